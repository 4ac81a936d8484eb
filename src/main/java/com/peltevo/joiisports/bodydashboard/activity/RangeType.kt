/*
 * The span of time a measurement history is asked for (PhysiologicalInfoHistoryActivity's
 * getMeasureHistory takes one, with the range's start and end).
 */
package com.peltevo.joiisports.bodydashboard.activity

enum class RangeType

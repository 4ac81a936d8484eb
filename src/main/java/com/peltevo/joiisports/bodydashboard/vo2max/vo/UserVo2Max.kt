/*
 * Holds one VO2 max record; fitness age and VO2 max can be null.
 */
package com.peltevo.joiisports.bodydashboard.vo2max.vo

import androidx.annotation.Keep

@Keep
data class UserVo2Max(val recordTime: Long, val measureType: Int,val fitnessAge:Int?,val vO2Max:Float?)

/*
 * The adjustment section of WorkoutData; nothing reads its values.
 */
package com.peltevo.joiiplan.data

import androidx.annotation.Keep

@Keep
class Adj

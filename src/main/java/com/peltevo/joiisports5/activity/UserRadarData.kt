/*
 * Mutable index and value pair, which @Keep shields from code shrinking.
 */
package com.peltevo.joiisports5.activity

import androidx.annotation.Keep

@Keep
data class UserRadarData(var index: Int, var value: Float)

/*
 * Holds one oximetry reading as a timestamp paired with a value of any numeric type.
 */
package com.peltevo.joiisports5.data.users.model

import androidx.annotation.Keep

@Keep
data class OximetryData(
    val time: Long,
    val value: Number
)

/*
 * Immutable company id, name and QR code string, kept from shrinking by @Keep.
 */
package com.peltevo.joiisports.data.wowgo

import androidx.annotation.Keep

@Keep
data class WowGoInfo(
    val companyId: Long,
    val companyName: String,
    val qrcode: String
)
{

}

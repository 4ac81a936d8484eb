/*
 * Groups four required strings: session id, login token, client device id and device info.
 */
package com.peltevo.joiisports.data.Users.model

data class QRCodeLoginData(
    val jsessionid: String,
    val loginToken: String,
    val clientDeviceId: String,
    val deviceInfo: String
)

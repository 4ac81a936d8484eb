/*
 * Data class of GOT and GPT values, measure type and times; each field nullable, defaulting to
 * null.
 */
package com.peltevo.joiisports5.data.users.model

import androidx.annotation.Keep

import java.util.Date

@Keep
data class UserLiverFunctionIndex(
    // 测量时间
    var measureTime:Date? = null,
    // GOT
    var GOT:Float? = null,
    // GPT
    var GPT:Float? = null,
    // 测量类型
    var measureType:Int? = null,
    // 上传时间
    var uploadTime:Date? = null,
) {

}

/*
 * Holds one kidney-function measurement, creatinine and eGFR, with its measure and upload times.
 * All fields default to null, so a missing value stays distinct from zero.
 */
package com.peltevo.joiisports5.data.users.model

import androidx.annotation.Keep
import java.util.Date

@Keep
data class UserKidneyFunction(
    var measureTime: Date? = null, //何时测
    var creatinine: Float? = null, //肌酐 Creatinine
    var eGFR: Float? = null, //肾小球滤过率 estimated Glomerular Filtration Rate
    var measureType: Int? = null,
    var uploadTime: Date? = null, //测量数据上传时间
)

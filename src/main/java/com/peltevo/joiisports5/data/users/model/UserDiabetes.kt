/*
 * Holds one diabetes lab measurement: fasting insulin, HbA1c and HOMA-IR, with its measure and
 * upload times. Every field is nullable and defaults to null, so a value that was not measured
 * stays absent instead of reading as zero.
 */
package com.peltevo.joiisports5.data.users.model

import androidx.annotation.Keep
import java.util.Date

@Keep
data class UserDiabetes(
    var measureTime: Date? = null, //何时测
    var fastingInsulin: Float? = null, //空腹胰岛素 Fasting Insulin
    var hbA1c: Float? = null, //糖化血红蛋白 Glycosylated Hemoglobin A1c
    var homaIr: Float? = null, //稳态模型胰岛素抵抗指数 Homeostatic Model Assessment of Insulin Resistance index
    var measureType: Int? = null,
    var uploadTime: Date? = null, //测量数据上传时间
)

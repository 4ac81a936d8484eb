package com.peltevo.joiisports5.data.users.model

import androidx.annotation.Keep

import java.util.Date

/**
 * PO2 血氧
 */
@Keep
class UserOximetry {
    // 最大值
    var maxPulseOximetry = 0f.toFloat()
    // 最大值出现时间戳
    var maxPo2Timestamp:Long = 0
    // 最小值
    var minPulseOximetry = 0f.toFloat()
    // 最小值出现时间戳
    var minPo2Timestamp:Long = 0
    // 血氧值
    var pulseOximetry = 0f.toFloat()
    // 时长
    var duration:Long = 0

    // 测量时间
    lateinit var measureTime:Date
    // 测量类型
    var measureType:Int = 0
}

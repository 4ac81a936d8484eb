/*
 * Holds a user's personal-best running results and running totals, which callers can overwrite in
 * place. Every result defaults to zero, and the last update is kept both as text and as a Long.
 */
package com.peltevo.joiisports5.data.users.model

import androidx.annotation.Keep

@Keep
data class UserBestRecord(
    var runningDistance: Float = 0.0f, // 有效跑步总距离
    var onekm: Float = 0.0f, // 1km 最佳成绩
    var threekm: Float = 0.0f, // 3km 最佳成绩
    var fivekm: Float = 0.0f, // 5km 最佳成绩
    var tenkm: Float = 0.0f, // 10km 最佳成绩
    var marathon: Float = 0.0f, // 全程马拉松 最佳成绩
    var halfMarathon: Float = 0.0f, // 半程马拉松 最佳成绩
    var effectTimeRecord: Float = 0.0f, // 有效时长最佳成绩
    var distanceRecord: Float = 0.0f, // 距离最佳成绩
    var elevationRecord: Float = 0.0f, // 爬升海拔最佳成绩
    var updateTime: String = "", // 上次更新时间
    var updateTimeLong: Long = 0L,
)

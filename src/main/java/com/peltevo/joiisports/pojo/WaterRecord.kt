/*
 * Turns a day's stored water log into timestamped records: the detail JSON maps clock-time keys to
 * amounts, each key is placed on the day given by dailyDate, and records come back newest first.
 */
package com.peltevo.joiisports.pojo

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.peltevo.joiisports.data.Users.model.UserWater
import java.util.Calendar
import java.util.Date

data class WaterRecord(
    val id: Long = 0,
    val amount: Int = 0,            // 每次喝水量
    val timestamp: Date = Date(),   // 喝水時間
    val timeKey: String = ""        // 原始時間 key（例如 "12:30:15"）
) {
    companion object {
        fun fromUserWaterDetail(userWater: UserWater): List<WaterRecord> {
            if (userWater.detail == null) {
                return emptyList()
            }

            val detailType = object : TypeToken<HashMap<String, Int>>() {}.type
            val detailMap = Gson().fromJson<HashMap<String, Int>>(userWater.detail, detailType)

            val calendar = Calendar.getInstance().apply { timeInMillis = userWater.dailyDate }

            return detailMap.map { (timeKey, amount) ->
                val parts = timeKey.split(":")

                // The shared Calendar is reset to dailyDate on every pass so fields set for one
                // key never carry into the next; milliseconds keep dailyDate's value, and e.g.
                // "12:30:15.250" sets hour 12, minute 30, second 15 and drops ".250".
                calendar.apply {
                    timeInMillis = userWater.dailyDate
                    set(Calendar.HOUR_OF_DAY, parts[0].toInt())
                    set(Calendar.MINUTE, parts[1].toInt())
                    set(Calendar.SECOND, parts[2].substringBefore(".").toInt())
                }

                // id is the epoch millis, so keys that differ only after the dot share both id and
                // timestamp.
                WaterRecord(
                    id = calendar.timeInMillis,
                    amount = amount,
                    timestamp = calendar.time,
                    timeKey = timeKey
                )
            }.sortedByDescending { it.timestamp }
        }
    }
}

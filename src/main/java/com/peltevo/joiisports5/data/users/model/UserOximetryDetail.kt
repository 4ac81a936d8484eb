/*
 * Stores one oximetry measurement as a start timestamp in milliseconds plus a JSON map from second
 * offsets to values, which getDetailData expands into timed points on demand.
 */
package com.peltevo.joiisports5.data.users.model

import androidx.annotation.Keep

import org.json.JSONObject

@Keep
class UserOximetryDetail {
    // 开始测量时间
    var measureTime:Long = 0
    // JSON：相对开始时间的秒数 -> 血氧值
    var offset: String = ""
    // 测量类型
    var measureType:Int = 0

    fun getDetailData():List<OximetryData> {
        var oxData =  ArrayList<OximetryData>()
        // Empty offset yields an empty list; a non-numeric key or a non-number value throws.
        if (offset.length > 0) {
            var offsetMap = JSONObject(offset)

            var keys = offsetMap.keys()
            while (keys.hasNext()) {
                var key = keys.next()
                var timeOffset = key.toLong()
                // Example: measureTime 1000000 and key "30" give 1030000 ms.
                val realMeasureTimeMS =  measureTime + timeOffset * 1000  //测量时间戳
                var value = offsetMap.get(key)
                oxData.add(OximetryData(realMeasureTimeMS, value as Number))
            }
        }

        return oxData
    }
}

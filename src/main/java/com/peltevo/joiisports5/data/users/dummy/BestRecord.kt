/*
 * Enumerates best-record categories, each carrying an item string identical to its constant name.
 */
package com.peltevo.joiisports5.data.users.dummy

enum class BestRecord(val item: String) {
    onekm("onekm"),
    threekm("threekm"),
    fivekm("fivekm"),
    tenkm("tenkm"),
    halfMarathon("halfMarathon"),
    marathon("marathon"),
    runningDistance("runningDistance"),
    effectTimeRecord("effectTimeRecord"),
    distanceRecord("distanceRecord"),
    elevationRecord("elevationRecord")
}

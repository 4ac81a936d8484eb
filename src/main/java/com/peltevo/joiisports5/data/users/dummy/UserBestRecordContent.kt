/*
 * Keeps one shared, process-wide list of best-record rows that callers fill with addItem, empty
 * with clearItem and read through getITEMS.
 */
package com.peltevo.joiisports5.data.users.dummy

object UserBestRecordContent {


    private val ITEMS: MutableList<UserBestRecordData> = ArrayList()

    private fun createItem(): UserBestRecordData {
        return UserBestRecordData()
    }

    fun addItem(item: UserBestRecordData) {
        ITEMS.add(item)
    }

    fun clearItem(){
        ITEMS.clear()
    }
    /**
     * Returns the live list rather than a copy, so any caller's edits reach every reader.
     */
    fun getITEMS(): MutableList<UserBestRecordData> {
        return ITEMS
    }

}

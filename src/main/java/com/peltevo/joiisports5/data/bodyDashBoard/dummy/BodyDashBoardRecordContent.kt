/*
 * Keeps one shared list of record rows that callers replace as a whole through setPage, and
 * defines the row type, which carries a header flag with a year or stored measurement data.
 */
package com.peltevo.joiisports5.data.bodyDashBoard.dummy

import androidx.annotation.Keep
import measure.MeasureType2
import com.peltevo.joiisports.bodydashboard.pojo.MeasureManualDataToStore

object BodyDashBoardRecordContent {

    val ITEMS: MutableList<BodyDashBoardRecordData> = ArrayList()


    private fun addItem(item: BodyDashBoardRecordData) {
        ITEMS.add(item)
    }

    private fun clearItem(){
        ITEMS.clear()
    }

    private fun createItem(): BodyDashBoardRecordData{
        return BodyDashBoardRecordData()
    }



    fun setPage(dummyItems: List<BodyDashBoardRecordData>){
        // Clearing before appending makes ITEMS equal dummyItems, in the same order.
        clearItem()

        dummyItems.forEach {
            addItem(it)
        }

    }

    /**
     * A no-argument instance is a non-header BMI row with null data and both flags off.
     */
    @Keep
    data class BodyDashBoardRecordData(
        val viewType: MeasureType2 = MeasureType2.BMI,
        val isHeader: Boolean = false,
        val yearNum: String = "",
        val data: MeasureManualDataToStore<*>? = null,
        val isShownAlert : Boolean = false,
        val isShownDetail : Boolean = false
    )


}

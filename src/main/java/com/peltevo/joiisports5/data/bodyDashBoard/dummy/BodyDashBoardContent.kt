/*
 * Keeps one shared list of dashboard card entries that callers replace as a whole through setPage,
 * and defines the entry type for each card, holding its measure type, title and image resources,
 * values, pointer angle and boundaries.
 */
package com.peltevo.joiisports5.data.bodyDashBoard.dummy

import androidx.annotation.Keep
import measure.MeasureType2
import com.peltevo.joiisports.pojo.BodyDashboardValue
import com.peltevo.joiisports.pojo.ExerciseHeartRate
import com.peltevo.joiisports5.R

object BodyDashBoardContent {

    /**
     * Exposed directly and mutable, so code outside setPage can also read or change it.
     */
    val ITEMS: MutableList<BodyDashBoardData> = ArrayList()

    private fun addItem(item: BodyDashBoardData) {
        ITEMS.add(item)
    }

    private fun clearItem(){
        ITEMS.clear()
    }

    private fun createItem(): BodyDashBoardData{
        return BodyDashBoardData()
    }


    fun setPage(dummyItems: List<BodyDashBoardData>){
        // Clearing first makes the list match dummyItems exactly, in order; an empty input leaves
        // it empty.
        clearItem()

        dummyItems.forEach {
            addItem(it)
        }

    }

    @Keep
    data class BodyDashBoardData(
        val viewType: MeasureType2 = MeasureType2.BMI,
        val showTitle: Int = R.string.bodydashboard_bmi,
        val subTitle: String = "",
        val bodydashboardViewImage: Int = R.drawable.cover_red,
        val currentValue: Float = 0f,
        val personalValue: ExerciseHeartRate = ExerciseHeartRate(),
        var degress: Float = 0f,
        var shownPointerBoundaryList: MutableList<Float> = ArrayList(),
        val isShowHintView: Boolean = false,
        val bodyStatus: BodyDashboardValue = BodyDashboardValue(),
        val isHide: Boolean = false
    )


}

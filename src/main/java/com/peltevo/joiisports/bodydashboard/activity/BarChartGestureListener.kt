/*
 * Listens for gestures on a bar chart and acts only on single taps. A tap switches the activity's
 * shown info to the measure type stored on the chart. The chart must carry a MeasureType2 tag
 * under R.id.tag_info, as createBarChartView tags its chart. Scale, translate, fling and the other
 * gestures are ignored.
 */
package com.peltevo.joiisports.bodydashboard.activity

import android.view.MotionEvent

import measure.MeasureType2

import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.listener.ChartTouchListener
import com.github.mikephil.charting.listener.OnChartGestureListener
import com.peltevo.joiisports.R

class BarChartGestureListener(private val chart: BarChart, private val activity: CollectionBodyInfoActivity) : OnChartGestureListener {
    override fun onChartGestureStart(me: MotionEvent, lastPerformedGesture: ChartTouchListener.ChartGesture) {

    }

    override fun onChartFling(me1: MotionEvent, me2: MotionEvent, velocityX: Float, velocityY: Float) {

    }

    override fun onChartGestureEnd(me: MotionEvent, lastPerformedGesture: ChartTouchListener.ChartGesture) {
    }

    override fun onChartLongPressed(me: MotionEvent) {

    }

    override fun onChartDoubleTapped(me: MotionEvent) {

    }

    override fun onChartSingleTapped(me: MotionEvent) {
        // The cast throws if the tag is missing or holds another type, so the tag must be set
        // before taps arrive.
        val map = chart.getTag(R.id.tag_info) as MeasureType2
        CollectionBodyInfoActivity.refreshInfoType(activity, map.code)
    }

    override fun onChartScale(me: MotionEvent, scaleX: Float, scaleY: Float) {}
    override fun onChartTranslate(me: MotionEvent, dX: Float, dY: Float) {}
}

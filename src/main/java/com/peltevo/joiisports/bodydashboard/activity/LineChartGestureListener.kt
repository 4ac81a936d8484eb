/*
 * Listens for gestures on a line chart and reacts only to single taps. A tap asks the activity to
 * refresh its info for the measure type tagged on the chart. The tag must be a MeasureType2 stored
 * under R.id.key_info_type, as createChartView tags its chart. Every other gesture callback does nothing.
 */
package com.peltevo.joiisports.bodydashboard.activity

import android.view.MotionEvent

import measure.MeasureType2

import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.listener.ChartTouchListener
import com.github.mikephil.charting.listener.OnChartGestureListener
import com.peltevo.joiisports.R

class LineChartGestureListener(private val chart: LineChart, private val activity: CollectionBodyInfoActivity) : OnChartGestureListener {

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
        // A missing tag or a tag of another type makes this cast throw, so the tag must be set
        // before taps arrive.
        val map = chart.getTag(R.id.key_info_type) as MeasureType2
        CollectionBodyInfoActivity.refreshInfoType(activity, map.code)
    }

    override fun onChartScale(me: MotionEvent, scaleX: Float, scaleY: Float) {
    }

    override fun onChartTranslate(me: MotionEvent, dX: Float, dY: Float) {
    }
}

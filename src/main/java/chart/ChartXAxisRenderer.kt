/*
 * The x axis of the app's trend charts: a label may hold several lines ("12/16\nMon"), each drawn
 * under the one before. With inputGoalPinnedList the first and last labels are kept inside the
 * chart's width, so the pinned days at the ends are not cut off.
 */
package chart

import android.graphics.Canvas
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.renderer.XAxisRenderer
import com.github.mikephil.charting.utils.MPPointF
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.Utils
import com.github.mikephil.charting.utils.ViewPortHandler

class ChartXAxisRenderer(
    viewPortHandler: ViewPortHandler,
    xAxis: XAxis,
    trans: Transformer,
    private val inputGoalPinnedList: Boolean
) : XAxisRenderer(viewPortHandler, xAxis, trans) {

    override fun drawLabel(c: Canvas, formattedLabel: String, x: Float, y: Float, anchor: MPPointF, angleDegrees: Float) {
        val lines = formattedLabel.split("\n")
        val lineHeight = mAxisLabelPaint.textSize * 1.2f
        for ((index, line) in lines.withIndex()) {
            var lineX = x
            if (inputGoalPinnedList) {
                val half = mAxisLabelPaint.measureText(line) / 2f
                lineX = lineX.coerceIn(half, maxOf(half, mViewPortHandler.chartWidth - half))
            }
            Utils.drawXAxisValue(c, line, lineX, y + index * lineHeight, mAxisLabelPaint, anchor, angleDegrees)
        }
    }
}

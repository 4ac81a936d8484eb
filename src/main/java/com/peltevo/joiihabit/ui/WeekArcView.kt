/*
 * Paints a 60-degree pie wedge with a mirrored gradient, rotated by angle about the center of a
 * square as wide as the view.
 */
package com.peltevo.joiihabit.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.peltevo.joiihabit.R

class WeekArcView : AppCompatImageView {
    private val myPaint = Paint()
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    var viewWidth = 0
    var viewHeight = 0
    var angle = 0f
    /**
     * super.onDraw is not called, so only the wedge appears. The drawing uses width for both
     * sides: width 200 gives a 200 by 200 square centered at (100,100).
     */
    override fun onDraw(canvas: Canvas) {
        viewWidth = measuredWidth
        viewHeight = measuredHeight
        val drawRect = RectF(0.toFloat(), 0.toFloat(), viewWidth.toFloat(), viewWidth.toFloat())
        // The gradient runs diagonally to a quarter of the width, (0,0) to (50,50) at width 200,
        // then mirrors back and forth.
        myPaint.shader = LinearGradient(
            0.toFloat(),
            0.toFloat(),
            viewWidth.toFloat() / 4,
            viewWidth.toFloat() / 4,
            context.resources.getColor(R.color.color_error_fg),
            context.resources.getColor(R.color.color_error_bg),
            Shader.TileMode.MIRROR
        )
        canvas.translate(0.toFloat(),0.toFloat())
        canvas.rotate(angle,viewWidth.toFloat() / 2,viewWidth.toFloat() / 2)
        // The wedge starts at 12 o'clock and sweeps 60 degrees clockwise, closed to the center;
        // angle 90 moves its start to 3 o'clock.
        canvas.drawArc(drawRect, 270f, 60f, true, myPaint)

    }
}

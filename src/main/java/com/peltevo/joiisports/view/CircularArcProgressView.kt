/*
 * Draws a filled circle with a pie wedge on top showing progress out of maxProgress. The setters
 * clamp progress to the range 0..maxProgress and force maxProgress to at least 1, then invalidate.
 * onDraw recomputes the geometry from the current view size on every draw and sweeps clockwise
 * from twelve o'clock.
 */
package com.peltevo.joiisports.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.view.View

class CircularArcProgressView(context: Context) : View(context) {
    private var progress = 0 // 當前進度
    private var maxProgress = 100 // 最大進度
    private var backgroundPaint: Paint = Paint() // 背景圓形的繪製畫筆
    private var progressPaint: Paint = Paint() // 進度扇形的繪製畫筆
    private var arcBounds: RectF = RectF() // 圓弧形狀的範圍

    // 取得最大進度
    fun getMaxProgress(): Int {
        return maxProgress
    }

    // 取得進度值
    fun getProgress(): Int {
        return progress
    }

    // 設置進度值
    fun setProgress(progress: Int) {
        // For example, with maxProgress 100, setProgress(150) stores 100 and setProgress(-5)
        // stores 0.
        this.progress = progress.coerceIn(0, maxProgress)
        invalidate() // 重繪視圖
    }

    // 設置最大進度
    fun setMaxProgress(maxProgress: Int) {
        // Keeping maxProgress at least 1 prevents a division by zero when onDraw computes the
        // sweep angle.
        this.maxProgress = maxProgress.coerceAtLeast(1) // 調整最大進度範圍
        if (this.progress > this.maxProgress) {
            this.progress = this.maxProgress
        }
        invalidate() // 重繪視圖
    }

    // 設置背景顏色
    override fun setBackgroundColor(color: Int) {
        backgroundPaint.color = color // 更新背景畫筆顏色
        invalidate() // 重繪視圖
    }

    // 設置進度顏色
    fun setProgressColor(color: Int) {
        progressPaint.color = color // 更新進度畫筆顏色
        invalidate() // 重繪視圖
    }

    // 在繪製前調整邊界
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val centerX = width / 2f
        val centerY = height / 2f
        // The radius is 90% of half the shorter side. For example, a 200x100 view gives a center
        // at (100, 50) and a radius of 45.
        val radius = (minOf(centerX, centerY) * 0.9f) // 計算圓的半徑

        // 更新圓弧形狀的範圍
        arcBounds.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius)

        // 繪製背景圓形
        canvas.drawCircle(centerX, centerY, radius, backgroundPaint)

        // 計算進度角度
        val sweepAngle = (progress.toFloat() / maxProgress) * 360f

        // 如果有進度，繪製進度扇形
        if (progress > 0) {
            // The arc starts at -90 degrees, which is twelve o'clock, and useCenter true closes it
            // into a wedge. For example, progress 25 of 100 gives a 90 degree quarter wedge.
            canvas.drawArc(arcBounds, -90f, sweepAngle, true, progressPaint) // 繪製進度扇形
        }
    }
}

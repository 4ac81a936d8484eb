/*
 * Draws progress as a filled wedge cut to the shape of a rounded rectangle that covers the view,
 * for use as an overlay. The constructor reads the initial progress, max progress and both colors
 * from XML attributes. onDraw rebuilds arcBounds and arcPath from the current size on every frame.
 * Below full progress, buildArcPath intersects a pie sector with the rounded rectangle; at full
 * progress, the rounded rectangle is drawn directly. Nothing is drawn at zero progress. The
 * setters clamp values and invalidate the view.
 */
package com.peltevo.joiisports.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.peltevo.joiisports.R
import kotlin.math.max

class OverlayArcProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private var progress = 0 // 當前進度
    private var maxProgress = 100 // 最大進度
    private val progressPaint: Paint // 繪製進度弧線的畫筆
    private val linePaint: Paint // 繪製直線的畫筆
    private val arcBounds = RectF() // 圓弧形狀的範圍
    /**
     * This path object is reused across draws and reset before each rebuild, so it always holds
     * only the current frame's shape.
     */
    private val arcPath = Path() // 使用 Path 確保中心點封閉

    init {
        // 初始化進度條畫筆
        progressPaint = Paint().apply {
            isAntiAlias = true // 開啟抗鋸齒
            color = ContextCompat.getColor(context, R.color.green3) // 設定預設顏色
            style = Paint.Style.FILL // 設定為填充
        }

        // 初始化直線畫筆
        linePaint = Paint().apply {
            isAntiAlias = true // 開啟抗鋸齒
            color = ContextCompat.getColor(context, R.color.whiteGrey) // 設定預設顏色
            style = Paint.Style.STROKE
            strokeWidth = 3f // 設定直線的寬度
            alpha = 100
        }

        // 從 XML 屬性中讀取進度值及最大進度
        context.theme.obtainStyledAttributes(attrs, R.styleable.OverlayArcProgressView, 0, 0).apply {
            try {
                progress = getInteger(R.styleable.OverlayArcProgressView_custom_progress, 0) // 獲取進度值
                maxProgress = getInteger(R.styleable.OverlayArcProgressView_custom_max_progress, 100) // 獲取最大進度
                progressPaint.color = getColor(
                    R.styleable.OverlayArcProgressView_progress_color,
                    ContextCompat.getColor(context, R.color.green3)
                ) // 設定進度條顏色
                linePaint.color = getColor(
                    R.styleable.OverlayArcProgressView_line_color,
                    ContextCompat.getColor(context, R.color.whiteGrey)
                ) // 設定直線顏色
            } finally {
                recycle()
            }
        }
    }

    // 使用扇形與圓角矩形交集繪製弧形
    private fun buildArcPath(centerX: Float, centerY: Float, sweepAngle: Float, cornerRadius: Float) {
        // 創建圓角矩形路徑
        val rectPath = Path().apply {
            addRoundRect(arcBounds, cornerRadius, cornerRadius, Path.Direction.CW)
        }

        // 創建扇形路徑
        val arcPathSector = Path().apply {
            // Using the larger side as the radius makes the sector reach past every corner of the
            // rectangle, so the intersection is bounded only by the rounded rectangle's edge.
            val radius = max(arcBounds.width(), arcBounds.height())
            // 確保扇形區域足夠大，以便與圓角矩形相交
            val extendedArcBounds = RectF(
                centerX - radius,
                centerY - radius,
                centerX + radius,
                centerY + radius // 擴大邊界
            )
            moveTo(centerX, centerY) // 移動到圓心
            // forceMoveTo false joins the arc to the line already drawn from the center, keeping
            // the sector a single closed shape.
            arcTo(extendedArcBounds, -90f, sweepAngle, false) // 添加扇形的圓弧
            lineTo(centerX, centerY) // 回到圓心
            close() // 封閉扇形
        }

        // 扇形和圓角矩形的交集
        arcPath.op(rectPath, arcPathSector, Path.Op.INTERSECT)
    }

    // 取得最大進度
    fun getMaxProgress(): Int {
        return maxProgress
    }

    // 取得當前進度
    fun getProgress(): Int {
        return progress
    }

    // 在繪製的時候來調整邊界
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // At zero progress, the view returns before touching arcBounds or arcPath.
        if (progress <= 0) return

        val centerX = width / 2f
        val centerY = height / 2f
        // Multiplying by the density converts 16 dp into pixels, so the corner radius looks the
        // same on every screen.
        val cornerRadius = 16f * context.resources.displayMetrics.density // 圓角半徑，單位為 dp

        // 設置邊界
        val padding = 2f * context.resources.displayMetrics.density // 邊界間距，單位為 dp
        // Both the left/top and right/bottom edges are inset by padding, so the rectangle has an
        // equal margin on every side.
        val rectWidth = width - padding
        val rectHeight = height - padding

        // 更新圓弧的範圍
        arcBounds.set(
            padding,
            padding,
            rectWidth,
            rectHeight
        ) // 使用圓角矩形范围

        // 計算進度的角度
        val sweepAngle = (progress.toFloat() / maxProgress) * 360f

        // 清除 Path
        arcPath.reset()

        // At full sweep, the intersection is skipped and the whole rounded rectangle is drawn. For
        // example, progress 30 of 120 gives 90 degrees, a wedge from twelve to three o'clock that
        // goes through buildArcPath.
        if (sweepAngle >= 360f) {
            // 如果進度達到 100%，直接使用 RoundRect
            arcPath.addRoundRect(arcBounds, cornerRadius, cornerRadius, Path.Direction.CW)
        } else {
            // 使用扇形與圓角矩形交集繪製弧形
            buildArcPath(centerX, centerY, sweepAngle, cornerRadius)
        }
        // 繪製進度條路徑
        canvas.drawPath(arcPath, progressPaint)
    }

    // 設置當前進度
    fun setProgress(progress: Int) {
        // Clamping uses the current maxProgress, so calling setMaxProgress first changes the upper
        // limit applied here.
        this.progress = progress.coerceIn(0, maxProgress) // 確保進度在 0 到最大進度之間
        invalidate() // 重繪視圖
    }

    // 設置最大進度
    fun setMaxProgress(maxProgress: Int) {
        this.maxProgress = maxProgress.coerceAtLeast(1) // 確保最大進度至少為 1
        if (this.progress > this.maxProgress) {
            this.progress = this.maxProgress // 如果當前進度超過最大進度，則調整為最大進度
        }
        invalidate() // 重繪視圖
    }

    // 設置進度條顏色
    fun setProgressColor(color: Int) {
        progressPaint.color = color // 更新進度條畫筆顏色
        invalidate() // 重繪視圖
    }

    // 設置直線顏色
    fun setLineColor(color: Int) {
        linePaint.color = color // 更新直線畫筆顏色
        invalidate() // 重繪視圖
    }
}

/*
 * Draws each day cell of a month calendar grid. Days outside the shown month or the allowed range
 * are shaded grey, every cell is outlined, and the day number sits in the cell's upper part. When
 * a day carries scheme data, a gradient progress arc with a value label is drawn in the lower part
 * of the cell. The calendar base class supplies the cell size, the text baseline and the text
 * paints. Scheme entries are read by position: index 1 holds a type tag, index 2 the label text
 * and index 3 a percentage.
 */
package com.peltevo.joiihabit.ui

import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.SweepGradient
import android.graphics.Typeface
import android.view.View
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.MonthView
import com.peltevo.joiihabit.R

class HabitMonthView(context: Context) : MonthView(context) {
    private val mRadio = dipToPx(getContext(), 9f).toFloat()
    //点的半径
    private var mRadius = 0
    private val mTextPaint = Paint()
    private val mSchemeBasicPaint = Paint()
    private val mbackgroundPaint = Paint()
    private val mOtherMonthbackgroundPaint = Paint()

    private val mPadding = dipToPx(getContext(),6f)
    private val mProgressPaint = Paint()

    private val mSchemeBaseLine: Float = mRadio - mSchemeBasicPaint.getFontMetrics().descent + (mSchemeBasicPaint.getFontMetrics().bottom - mSchemeBasicPaint.getFontMetrics().top) / 2 + dipToPx(getContext(), 1f)

    private var showTextColor: Int = 0
    private var showTextColor2: Int = 0
    private var isShowLunar = false

    private var padding = 0f

    init {
        val typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        mTextPaint.textSize = dipToPx(context, 8f).toFloat()
        mTextPaint.color = -0x1
        mTextPaint.isAntiAlias = true
        mTextPaint.setTypeface(typeface)
        mTextPaint.isFakeBoldText = true
        mSchemeBasicPaint.isAntiAlias = true
        mSchemeBasicPaint.style = Paint.Style.FILL
        mSchemeBasicPaint.textAlign = Paint.Align.CENTER
        mSchemeBasicPaint.isFakeBoldText = true
        mSchemeBasicPaint.strokeWidth = dipToPx(getContext(), 1f).toFloat()

        showTextColor = context.resources.getColor(R.color.gray_text)
        showTextColor2 = context.resources.getColor(R.color.white)

        mbackgroundPaint.color = context.resources.getColor(R.color.gray_text)
        mbackgroundPaint.style = Paint.Style.STROKE
        mOtherMonthbackgroundPaint.color = context.resources.getColor(R.color.gray_text)
        mOtherMonthbackgroundPaint.style = Paint.Style.FILL
        padding = dipToPx(context, 10f).toFloat()


        // The bold typeface is applied to the base class text paints so that every day number
        // renders bold.
        mSelectTextPaint.typeface = typeface
        mSchemeTextPaint.typeface = typeface
        mOtherMonthTextPaint.typeface = typeface
        mCurDayTextPaint.typeface = typeface
        mCurMonthTextPaint.typeface = typeface

        //set progress
        mProgressPaint.isAntiAlias = true
        mProgressPaint.style = Paint.Style.STROKE
        mProgressPaint.strokeWidth = dipToPx(context, 2.2f).toFloat()
        mProgressPaint.color = context.resources.getColor(R.color.green_done)

        // A software layer is needed because the BlurMaskFilter set on the progress paint is not
        // applied under hardware acceleration.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    /**
     * dp to int pixels
     *
     * @param context  context
     * @param dipValue value
     * @return pixels
     */
    private fun dipToPx(context: Context, dipValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Rounds to the nearest pixel by adding 0.5 before truncating; for example, 9 dp at
        // density 2.0 gives 18.5, which truncates to 18.
        return (dipValue * scale + 0.5f).toInt()
    }


    override fun onDrawSelected(canvas: Canvas, calendar: Calendar, x: Int, y: Int, hasScheme: Boolean): Boolean {
        // Returns false in both branches. For a selected day with scheme data, the arc is drawn
        // here and the text is left to onDrawText.
        return if (!hasScheme) {
           false
        } else {
            onDrawScheme(canvas, calendar, x, y)
            false
        }
    }


    override fun onDrawScheme(canvas: Canvas, calendar: Calendar, x: Int, y: Int) {

        mSchemeBasicPaint.color = calendar.schemeColor
        // Needs at least four scheme entries, or the indexing throws. A tag other than the three
        // below draws nothing, and all three tags draw the same way.
        val steps1 = calendar.schemes[1].scheme
        if (steps1 == "step") {
            val step1 = calendar.schemes[2].scheme
            val progress1 = calendar.schemes[3].scheme
            drawProgress(canvas, x, y, step1, progress1)
        } else if (steps1 == "distance") {
        val distance3 = calendar.schemes[2].scheme
        val progress3 = calendar.schemes[3].scheme
        drawProgress(canvas, x, y, distance3, progress3)
        } else if (steps1 == "calorie") {
        val calories5 = calendar.schemes[2].scheme
        val progress5 = calendar.schemes[3].scheme
        drawProgress(canvas, x, y, calories5, progress5)
        }

    }



    override fun onDrawText(canvas: Canvas, calendar: Calendar, x: Int, y: Int, hasScheme: Boolean, isSelected: Boolean) {
        // The text is centred horizontally, and cy starts a third of the cell height above the
        // cell top before mTextBaseLine is added.
        var cx = (x + mItemWidth / 2)
        val cy = (y - mItemHeight / 3)
        val isInRange = isInRange(calendar)
        if (isSelected) {
            //selected rectangle
            canvas.drawRect(x.toFloat(), y.toFloat(), (x + mItemWidth).toFloat(), (y + mItemHeight).toFloat(), mbackgroundPaint)
            // Today within the current month uses the current-day paint; every other selected day
            // uses the select paint, whatever its month or range.
            canvas.drawText(calendar.day.toString(), cx.toFloat(), cy + mTextBaseLine, if (calendar.isCurrentDay && calendar.isCurrentMonth) {
                           mCurDayTextPaint //当月选择日和实际日相同
                        } else {
                            if(calendar.isCurrentMonth  && isInRange){
                                mSelectTextPaint//当月选择日
                            }else{
                                mSelectTextPaint //非当月选择日
                            }


                        })


            if (isShowLunar) {
                canvas.drawText(calendar.lunar,
                        cx.toFloat(),
                        y.toFloat() + mTextBaseLine + mItemHeight / 10,
                        mSelectedLunarTextPaint)
            }
        }
        else {
            //非当前日范围，背景为灰色
            if (!(calendar.isCurrentDay && calendar.isCurrentMonth)){
                // The grey fill goes only on days that are not today and are not both in the
                // current month and inside the range.
                if(!(calendar.isCurrentMonth && isInRange)){
                    canvas.drawRect(x.toFloat(), y.toFloat(), (x + mItemWidth).toFloat(), (y + mItemHeight).toFloat(), mOtherMonthbackgroundPaint)
                }
            }

            //绘制边框
            canvas.drawRect(x.toFloat(), y.toFloat(), (x + mItemWidth).toFloat(), (y + mItemHeight).toFloat(), mbackgroundPaint)
            canvas.drawText(calendar.day.toString(), cx.toFloat(), cy + mTextBaseLine, if (calendar.isCurrentDay && calendar.isCurrentMonth) {
                    mCurDayTextPaint //当实际日
                } else {
                    // Apart from today, in-range days of the shown month get the current-month
                    // paint and all other days get the other-month paint.
                    if(calendar.isCurrentMonth  && isInRange){
                        mCurMonthTextPaint //当月可用日期
                    }else{
                        mOtherMonthTextPaint  //非当前月及超出日期范围的日期
                    }
                })

            //lunar text
            if (isShowLunar) {


                canvas.drawText(calendar.lunar,
                        cx.toFloat(),
                        y.toFloat() + mTextBaseLine + mItemHeight / 10,
                        if (calendar.isCurrentDay && isInRange) {
                            mCurDayLunarTextPaint //今天
                        } else {
                            if (calendar.isCurrentMonth) {
                                mCurMonthLunarTextPaint //在月份内
                            } else {
                                mOtherMonthLunarTextPaint //不在月份内
                            }
                        })
            }
        }


    }

    /**
       draw progress
     * @param canvas
     * @param x
     * @param y
     * @param step
     * @param progress
     */
    private fun drawProgress(canvas: Canvas, x: Int, y: Int, step: String, progress: String) {
        // The padding cancels out, so the centre is the cell's horizontal middle; with mItemWidth
        // 100, cx = x + 50.
        val cx = x + mPadding + (mItemWidth  / 2 - mPadding).toFloat()
        // The vertical centre sits two thirds of the way down the cell; with mItemHeight 120, cy =
        // y + 20 + 60 = y + 80.
        val cy =  y + mPadding + (mItemHeight / 6) + (mItemHeight  / 2 - mPadding).toFloat()
        // progress must parse as an integer, or toInt throws.
        val swipAngel = getAngle(progress.toInt())
        val  oval = RectF(cx - mRadius, cy - mRadius, cx + mRadius, cy + mRadius)
        val colors = intArrayOf(
                context.resources.getColor(R.color.gradient_start1),
                context.resources.getColor(R.color.gradient_start2),
                context.resources.getColor(R.color.gradient3),
                context.resources.getColor(R.color.gradient_end)
        )

        // The four colours are placed at 0, a quarter, a half and the full turn of the sweep
        // around the arc centre.
        val sweepGradient = SweepGradient(cx , cy ,colors,floatArrayOf(0f,0.25f,0.5f, 1f))
        mProgressPaint.shader =  sweepGradient
        mProgressPaint.maskFilter = BlurMaskFilter(3f, BlurMaskFilter.Blur.NORMAL)
        // A start angle of 270 degrees puts the arc's start at the top, and a positive sweep runs
        // clockwise.
        canvas.drawArc(oval, 270f, swipAngel.toFloat(), false, mProgressPaint);
        // The label baseline is a quarter radius below the centre, which keeps the text inside the
        // ring.
        canvas.drawText(step, cx, cy + mRadius/4,
            mCurMonthLunarTextPaint)

    }

    private fun getAngle(progress: Int): Int{
        // Maps a percentage to degrees: 25 gives 90 and 100 gives a full 360. Values above 100
        // exceed a full turn and are drawn as a closed circle.
        return (progress * 3.6).toInt()
    }
    private fun getTextWidth(text: String): Float{
        return mTextPaint.measureText(text)
    }

    override fun onPreviewHook() {
        // The radius is half the cell width less the padding; for example, a width of 100 with 12
        // px of padding gives 38.
        mRadius = mItemWidth / 2 - mPadding
    }
}

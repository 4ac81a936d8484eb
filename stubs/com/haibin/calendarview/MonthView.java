// Stand-in for haibin's CalendarView library (not served): the base of a month grid. It lays the
// shown month (this month at first) out in weeks from Sunday, with the neighbouring months' days
// filling the first and last week, and has the subclass draw each cell through onDrawSelected,
// onDrawScheme and onDrawText. A tap picks the day under it, redraws, and reports it as a click.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class MonthView extends View {
    /** The years a month view can show. */
    private static final int MIN_YEAR = 1900;
    private static final int MAX_YEAR = 2099;

    /**
     * Colours and sizes are fixed here, unlike the library, where these paints are set from the
     * calendar view's attributes.
     */
    protected final Paint mCurMonthTextPaint = textPaint(0xFF333333, 15);
    protected final Paint mOtherMonthTextPaint = textPaint(0xFFBBBBBB, 15);
    protected final Paint mCurDayTextPaint = textPaint(0xFFE53935, 15);
    protected final Paint mSelectTextPaint = textPaint(Color.WHITE, 15);
    protected final Paint mSchemeTextPaint = textPaint(0xFF333333, 15);
    protected final Paint mCurMonthLunarTextPaint = textPaint(0xFF777777, 10);
    protected final Paint mOtherMonthLunarTextPaint = textPaint(0xFFBBBBBB, 10);
    protected final Paint mCurDayLunarTextPaint = textPaint(0xFFE53935, 10);
    protected final Paint mSelectedLunarTextPaint = textPaint(Color.WHITE, 10);

    protected int mItemWidth;
    protected int mItemHeight;
    protected float mTextBaseLine;

    private final List<Calendar> days = new ArrayList<>();
    private Calendar selected;

    public MonthView(Context context) {
        super(context);
        mItemHeight = (int) dp(56);
        java.util.Calendar today = java.util.Calendar.getInstance();
        showMonth(today.get(java.util.Calendar.YEAR), today.get(java.util.Calendar.MONTH) + 1);
    }

    /** Draws a picked day; true lets onDrawScheme draw its marks as well. */
    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    /** Called before each drawing, once the cell size is known. */
    protected void onPreviewHook() {
    }

    /**
     * Checks only the year against fixed bounds, unlike the library, where the range comes from
     * the calendar view's configured minimum and maximum dates.
     */
    protected final boolean isInRange(Calendar calendar) {
        return calendar.getYear() >= MIN_YEAR && calendar.getYear() <= MAX_YEAR;
    }

    private void showMonth(int year, int month) {
        days.clear();
        java.util.Calendar today = java.util.Calendar.getInstance();
        java.util.Calendar cursor = java.util.Calendar.getInstance();
        cursor.clear();
        cursor.set(year, month - 1, 1);
        cursor.add(java.util.Calendar.DAY_OF_MONTH, -(cursor.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY));
        // Adds whole weeks only while the next week still starts inside the month, so the grid has
        // four to six rows. For example, a 28-day February that starts on a Sunday gets four rows.
        // The library by default always shows six weeks.
        do {
            for (int weekday = 0; weekday < 7; weekday++) {
                int y = cursor.get(java.util.Calendar.YEAR);
                int m = cursor.get(java.util.Calendar.MONTH) + 1;
                int d = cursor.get(java.util.Calendar.DAY_OF_MONTH);
                boolean isToday = y == today.get(java.util.Calendar.YEAR)
                        && cursor.get(java.util.Calendar.DAY_OF_YEAR) == today.get(java.util.Calendar.DAY_OF_YEAR);
                days.add(new Calendar(y, m, d, y == year && m == month, isToday));
                cursor.add(java.util.Calendar.DAY_OF_MONTH, 1);
            }
        } while (cursor.get(java.util.Calendar.MONTH) + 1 == month);
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int rows = days.size() / 7;
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : rows * (int) dp(56);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mItemWidth = w / 7;
        mItemHeight = h / Math.max(1, days.size() / 7);
        Paint.FontMetrics metrics = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - metrics.descent + (metrics.bottom - metrics.top) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        onPreviewHook();
        for (int i = 0; i < days.size(); i++) {
            Calendar calendar = days.get(i);
            int x = (i % 7) * mItemWidth;
            int y = (i / 7) * mItemHeight;
            boolean hasScheme = !calendar.getSchemes().isEmpty();
            boolean isSelected = calendar.isSameDay(selected);
            if (isSelected) {
                if (onDrawSelected(canvas, calendar, x, y, hasScheme) && hasScheme) {
                    onDrawScheme(canvas, calendar, x, y);
                }
            } else if (hasScheme) {
                onDrawScheme(canvas, calendar, x, y);
            }
            onDrawText(canvas, calendar, x, y, hasScheme, isSelected);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getAction() != MotionEvent.ACTION_UP || mItemWidth == 0 || mItemHeight == 0) {
            return super.onTouchEvent(event);
        }
        int column = Math.min(6, (int) event.getX() / mItemWidth);
        int index = (int) event.getY() / mItemHeight * 7 + column;
        if (index < 0 || index >= days.size() || !isInRange(days.get(index))) {
            return true;
        }
        selected = days.get(index);
        invalidate();
        performClick();
        return true;
    }

    private Paint textPaint(int color, float sp) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()));
        return paint;
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}

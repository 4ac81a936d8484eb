/*
 * Draws a pie-style progress chart: an outer disc, a slightly smaller middle disc, a wedge on the
 * middle disc sized by percent from the top, and an image in an inner circle once percent reaches
 * 100. onSizeChanged derives the three radii from the view width.
 */
package com.peltevo.joiisports.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.peltevo.joiisports.util.AppUtils;

public class CanvasPieChartView extends View {

    private int centerX = 0;
    private int centerY = 0;
    private float outerRadius, middleRadius, innerRadius;
    private float startAngle = -90.0f;
    private float percent;
    private Paint paint;
    private int gapWidth = 5;
    private int lineWidth = 2;
    private int textSize = 14;
    private int sliceColor, outerColor, middleColor, trackColor, borderColor;

    private Context context;

    /**
     * percent is on a 0 to 100 scale; the text size is converted from 14 units to pixels here
     * once.
     */
    public CanvasPieChartView(Context context, float percent) {
        super(context);
        this.percent = percent;
        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);
        sliceColor = this.context.getResources().getColor(2131100673);
        outerColor = this.context.getResources().getColor(2131100704);
        trackColor = this.context.getResources().getColor(2131100555);
        middleColor = this.context.getResources().getColor(2131100695);
        borderColor = this.context.getResources().getColor(2131100673);

        textSize = AppUtils.toPixels(this.context, textSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawColor(Color.TRANSPARENT);
        paint.setStyle(Paint.Style.FILL);


        // Outer Circle
        RectF outerOval = new RectF(centerX - outerRadius, centerY - outerRadius, centerX + outerRadius, centerY + outerRadius);
        paint.setColor(outerColor);
        canvas.drawArc(outerOval, 0, 360, true, paint);


        // Middle Circle
        RectF middleOval = new RectF(centerX - middleRadius, centerY - middleRadius, centerX + middleRadius, centerY + middleRadius);
        paint.setColor(middleColor);
        canvas.drawArc(middleOval, 0, 360, true, paint);

        // Sweep Value
        paint.setColor(sliceColor);
        // Converts percent to degrees; 25 gives 90, drawn clockwise from the top as a filled
        // wedge.
        float sweepAngle = percent / 100 * 360;
        canvas.drawArc(middleOval, startAngle + 0, sweepAngle, true, paint);

        // Inner Circle
        RectF innerOval = new RectF(centerX - innerRadius, centerY - innerRadius, centerX + innerRadius, centerY + innerRadius);
        // At 100 percent or more, the bitmap is decoded on every draw, scaled into the inner
        // circle, and recycled right after because no reference is kept.
        if (percent >= 100.f) {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), 2131231438);
            canvas.drawBitmap(bitmap, null, innerOval, null);
            bitmap.recycle();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2;
        centerY = h / 2;
        // With w = 200: outer 100, middle 96 and inner 81, so a 4 px rim of the outer color shows
        // around the middle disc.
        outerRadius = Math.round(centerX);
        middleRadius = outerRadius - 4;
        innerRadius = middleRadius - 15;
    }
}

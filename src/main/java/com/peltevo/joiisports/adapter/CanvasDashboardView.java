/*
 * Draws a dashboard gauge: one full background arc, then one arc per value whose length is scaled
 * between minValue and maxValue, each with its number as a label. onSizeChanged must run before
 * onDraw because it sets the center and radius used for every arc.
 */
package com.peltevo.joiisports.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import java.util.ArrayList;

public class CanvasDashboardView extends View {
    private float strokeWidth;
    private float startAngle;
    private int centerX, centerY;
    private float radius;
    private Paint paint;

    private float minValue; // 最小值
    private float maxValue; // 最大值
    private ArrayList<Float> values;
    private ArrayList<Integer> colors;
    private float sweepAngle; // 扫描角度

    public CanvasDashboardView(Context context, ArrayList values, ArrayList colors, float strokeWidth, float minValue, float maxValue, float startAngle, float sweepAngle) {
        super(context);

        this.paint = new Paint();
        this.strokeWidth = strokeWidth;
        this.values = values;
        this.colors = colors;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.startAngle = startAngle;
        this.sweepAngle = sweepAngle;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (values == null || values.size() == 0)
            return;

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        // The last color is kept for the full-length background arc, so colors needs one more
        // entry than values.
        paint.setColor(colors.get(colors.size() - 1));
        RectF oval = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        canvas.drawArc(oval, startAngle, sweepAngle, false, paint);

        Path path = new Path();
        path.addArc(oval, startAngle, sweepAngle);

        for (int i = 0; i < values.size(); i++) {
            // Value i, counted from the end of the list, takes the color at colors.size() - 2 - i,
            // so the last value gets the second-to-last color.
            paint.setColor(colors.get(colors.size() - i - 1 - 1));
            float value = values.get(values.size() - 1 - i);
            // Maps the value linearly onto the gauge; with sweepAngle 180, min 0, max 100 and
            // value 50 this gives 180 * 0.5 = 90 degrees, drawn from startAngle.
            float sweepValue = sweepAngle * ((value - minValue) / (maxValue - minValue));
            canvas.drawArc(oval, startAngle, sweepValue, false, paint);

            // Every label uses the same path with zero offsets, so each one starts at the
            // beginning of that arc.
            canvas.drawTextOnPath(String.valueOf(value), path, 0, 0, paint);
        }


    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2;
        centerY = h / 2;
        // Leaves a margin of 10% of the width but at least 10 px; w = 400 gives radius 160, and w
        // = 80 gives 40 - 10 = 30.
        radius = w / 2.0f - (w * 0.1f < 10.0f ? 10.0f : w * 0.1f);
    }
}

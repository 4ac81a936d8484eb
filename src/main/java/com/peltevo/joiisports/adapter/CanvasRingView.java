/*
 * Draws a segmented ring. Track-colored segments are laid end to end with gaps, and one
 * progress-colored segment is drawn for each element of the segments list. A background disc fills
 * the width behind them. onSizeChanged sets the radius and stroke width used in onDraw.
 */
package com.peltevo.joiisports.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.peltevo.joiisports.R;

import java.util.List;

public class CanvasRingView extends View {
    private float strokeWidth;
    private float startAngle;
    private float gapAngle, segmentSweep;
    private int centerX, centerY;
    private float radius;
    private Paint paint;
    private int segmentCount;
    private List segments;

    private int progressColor;
    private int trackColor;
    private int backgroundColor;

    public CanvasRingView(Context context, float gapAngle, float segmentSweep, float startAngle, int segmentCount, List segments) {
        super(context);

        this.gapAngle = gapAngle;
        this.segmentSweep = segmentSweep;
        this.startAngle = startAngle;

        this.segmentCount = segmentCount;
        this.segments = segments;

        paint = new Paint();
        paint.setAntiAlias(true);

        progressColor = context.getResources().getColor(R.color.fruit_orange);
        trackColor = context.getResources().getColor(R.color.track_color);
        backgroundColor = context.getResources().getColor(R.color.lighter_gray);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawColor(Color.TRANSPARENT);

        // radius is centerX * 0.66, so this disc is as wide as the view.
        float innerRadius = (radius / 0.66f);
        RectF oval = new RectF(centerX - innerRadius, centerY - innerRadius, centerX + innerRadius, centerY + innerRadius);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(backgroundColor);
        canvas.drawArc(oval, 0, 360, true, paint);


        // The ring is stroked at 0.66 of centerX with a stroke equally wide, so it covers about
        // 0.33 to 0.99 of centerX.
        RectF oval1 = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        float tempStart = 0.0f;
        // Segment k starts at startAngle + k * (segmentSweep + gapAngle); with -90, 30 and 6 the
        // starts are -90, -54, -18 and so on.
        for (int it = 0; it < segmentCount; it++) {
            paint.setColor(trackColor);
            canvas.drawArc(oval1, startAngle + tempStart, segmentSweep, false, paint);

            tempStart += segmentSweep + gapAngle;
        }

        // Only the size of the list matters. Element it is drawn at slot it, so with the
        // numbers above, the first element starts at -90.
        for (int it = 0; it < segments.size(); it++) {
            paint.setColor(progressColor);
            canvas.drawArc(oval1, startAngle + it * (segmentSweep + gapAngle), segmentSweep, false, paint);
        }


    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2;
        centerY = h / 2;
        radius = centerX * 0.66f;
        strokeWidth = centerX * 0.66f;

    }
}

/*
 * Draws a circular progress indicator for items.size() out of total. It draws a background disc, a
 * completed arc from the top, a remaining arc, and radial tick lines splitting the ring into total
 * segments. When total is above 10, it draws a filled disc with "count/total" text instead. The
 * constructor precomputes the arc angles, and onSizeChanged sets the radii that onDraw uses.
 */
package com.peltevo.joiisports.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.View;

import com.peltevo.joiisports.util.AppUtils;

import java.util.List;

public class CanvasFruitOrangeView extends View {


    private int centerX = 0, centerY = 0;
    private float radius = 0.0f, fillRadius, arcRadius;
    private float arcStrokeWidth = 0.0f;
    /**
     * startAngle starts at -90 so arcs begin at the top, and onDraw advances it while drawing.
     */
    private float startAngle = -90, completedValue = 0.0f, todoValue = 0.0f, segementValue = 0.0f;
    private Paint paint;
    private int completedColor;
    private int todoColor;
    private int emptyColor;
    private int fruitColor, textColor;

    private float tick = 3.0f;

    private List items;

    private int total;

    private Context context;

    public CanvasFruitOrangeView(Context context, int total, List items) {
        super(context);
        this.total = total;
        this.items = items;
        // With total 8 and 3 items this gives 135 degrees completed, 225 remaining, and 45 per
        // segment; total must not be zero for these angles to be finite.
        completedValue = (float) items.size() / total * 360;
        todoValue = (total - items.size()) / (float) total * 360;
        segementValue = 360f / total;
        this.context = context;

        paint = new Paint();
        paint.setAntiAlias(true);
        completedColor = this.context.getResources().getColor(2131100673);
        todoColor = this.context.getResources().getColor(2131100695);
        emptyColor = this.context.getResources().getColor(2131100704);
        fruitColor = this.context.getResources().getColor(2131100535);
        textColor = this.context.getResources().getColor(2131099687);

    }

    /**
     * Measures with a new Paint using the default typeface, so the bold typeface set on the
     * drawing paint is not reflected. The result is the tight bounding-box width in pixels.
     */
    private float measureTextWidth(String text, float fontSize) {
        Paint paint = new Paint();
        Rect bounds = new Rect();
        Typeface font = Typeface.DEFAULT;
        paint.setTypeface(font);

        // set the font size in pixels
        paint.setTextSize(fontSize);
        // measure the bounds of the text
        paint.getTextBounds(text, 0, text.length(), bounds);

        return bounds.width();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        try {
            super.onDraw(canvas);

            canvas.drawColor(Color.TRANSPARENT);

            // Reset on every draw because the completed sweep is added to it further down; without
            // the reset, repeated draws would shift the arcs.
            startAngle = -90;
            // radius is centerX * 0.66, so dividing by 0.66 gives a background disc as wide as the
            // view.
            float innerRadius = (radius / 0.66f);
        RectF oval = new RectF(centerX - innerRadius, centerY - innerRadius, centerX + innerRadius, centerY + innerRadius);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(emptyColor);
        canvas.drawArc(oval, 0, 360, true, paint);


            // More than 10 segments are not drawn as a ring; the view shows a filled disc with the
            // count instead.
            if (total > 10) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(fruitColor);
                RectF oval1 = new RectF(centerX - fillRadius, centerY - fillRadius, centerX + fillRadius, centerY + fillRadius);
                canvas.drawArc(oval1, 0, 360, true, paint);

                paint.setColor(textColor);
                paint.setStyle(Paint.Style.FILL);
                paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
                paint.setTextSize(AppUtils.toPixels(context, 10));
                // Baseline that centers the text vertically: half the height minus the average of
                // ascent and descent.
                int x = (int) (canvas.getHeight() / 2 - ((paint.descent() + paint.ascent()) / 2));
                String text = items.size() + "/" + total;
                // Centers the text horizontally from its measured width.
                canvas.drawText(text, (int) (canvas.getWidth() - measureTextWidth(text, paint.getTextSize())) / 2, x, paint);

                return;
            }

            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(arcStrokeWidth);
            paint.setColor(completedColor);
            RectF oval2 = new RectF(centerX - arcRadius, centerY - arcRadius, centerX + arcRadius, centerY + arcRadius);
            canvas.drawArc(oval2, startAngle, completedValue, false, paint);

            // The remaining arc starts where the completed arc ends, so the two together cover the
            // full circle.
            startAngle += completedValue;
            paint.setColor(todoColor);
            canvas.drawArc(oval2, startAngle, todoValue, false, paint);

            paint.setColor(emptyColor);
            paint.setStrokeWidth(tick);
            // Each pass saves and then rotates by one segment. With no restore inside the loop,
            // the rotations add up, so pass k draws its line from the center to the top edge at k
            // segments. After total passes the lines cover a full turn.
            for (int it = 0; it < total; it++) {
                canvas.save();
                canvas.rotate(segementValue, centerX, centerY);
                canvas.drawLine(centerX, centerY, centerX, 0, paint);
            }
            // Pops only the most recent save from the loop.
            canvas.restore();
        } catch (IllegalStateException e) {
            // Every IllegalStateException is caught; a log line is written only when the message
            // or its cause mentions an underflow in restore.
            if (e.getMessage() != null && (e.getMessage().contains("Underflow in restore") || (e.getCause() != null && e.getCause().getMessage() != null && e.getCause().getMessage().contains("Underflow in restore")))) {
                AppUtils.log("CanvasFruitOrangeView", "Caught a Canvas stack underflow! (java.lang.IllegalStateException: Underflow in restore)");
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2;
        centerY = h / 2;
        // With w = 200: radius 66, stroke 60, arc radius 64 (so the ring spans 34 to 94 from the
        // center), and fill radius 96.
        radius = centerX * 0.66f;
        arcStrokeWidth = centerX * 0.6f;
        arcRadius = radius - 2;
        fillRadius = centerX - 4;
    }
}

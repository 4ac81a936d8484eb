// Stands for MPAndroidChart (com.github.mikephil.charting), which no registry serves: the drawing
// helpers the charts and the app's axis renderers share.
package com.github.mikephil.charting.utils;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;

public final class Utils {
    private Utils() {
    }

    public static float convertDpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    /** The height of one line of the paint's text, from ascent to descent. */
    public static float calcTextHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    /**
     * Draws one line of text so that the point (anchor.x, anchor.y) of its box, in fractions of
     * its width and height, lies on (x, y); the text is turned by angleDegrees around that point.
     */
    public static void drawXAxisValue(Canvas c, String text, float x, float y, Paint paint, MPPointF anchor, float angleDegrees) {
        Paint.Align align = paint.getTextAlign();
        paint.setTextAlign(Paint.Align.LEFT);
        float width = paint.measureText(text);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float height = fm.descent - fm.ascent;
        float left = -width * anchor.x;
        float baseline = -height * anchor.y - fm.ascent;
        if (angleDegrees != 0f) {
            c.save();
            c.translate(x, y);
            c.rotate(angleDegrees);
            c.drawText(text, left, baseline, paint);
            c.restore();
        } else {
            c.drawText(text, x + left, y + baseline, paint);
        }
        paint.setTextAlign(align);
    }
}

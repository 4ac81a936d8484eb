/*
 * Draws a gauge from bitmaps: a background image, numeric labels rotated around the rim, a pointer
 * bitmap rotated to the value, and the value, unit and status text below the center. The labels
 * are boundary values, and the mode chooses the layout. BMI mode uses segments of unequal size,
 * and other modes use equal steps. SLEEP mode draws only the background and a centered pointer.
 * Drawing reads the area index, displayed value, unit, color and status from data. The pointer
 * angle comes from the value field instead.
 */
package com.peltevo.joiisports.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import measure.MeasureType2;

import com.peltevo.joiisports.pojo.BodyDashboardValue;
import com.peltevo.joiisports.util.AppUtils;

import java.util.ArrayList;

public class CanvasDashboardWithBackgroundView extends View {
    private int centerX, centerY;
    private float radius;
    private Paint paint;
    private float startAngle, endAngle;
    private ArrayList labels;
    private Bitmap backgroundBitmap;
    private Bitmap emptyBitmap;
    private Bitmap pointerBitmap;
    private MeasureType2 mode;

    /**
     * Value that places the pointer; the number printed under the gauge comes from data instead.
     */
    private float value;
    /**
     * The two end areas get one unit each and every middle area three, so there are 2 + (areaCount
     * - 2) * 3 units in all; 4 areas over 180 degrees gives 8 units of 22.5 degrees.
     */
    private float segmentAngle(int areaCount, float totalAngle) {
        return totalAngle / (2 + (areaCount - 2) * 3);
    }

    /**
     * Splits the total angle evenly into pointCount steps.
     */
    private float stepAngle(int pointCount, float totalAngle) {
        return totalAngle / pointCount;
    }

    /**
     * n labels bound n + 1 areas, and areaIndex counts them from 1. With labels [18.5, 24, 27],
     * total 180 and value 22 in area 2, the unit is 22.5 and the range 67.5. The angle is 22.5 +
     * 3.5 / 5.5 * 67.5, about 65.5 degrees.
     */
    private float bmiPointerAngle(float value, ArrayList valueList, int areaIndex, float totalAngle) {
        float areaAngle = segmentAngle(valueList.size() + 1, totalAngle);
        float rangeAngle = areaAngle * 3;

        if (areaIndex == 1) {
            float value1 = (Float) valueList.get(0);
            // The first area has no lower label, so it is taken to span 5 below the first label,
            // and smaller values are clamped to that start.
            float minValue = value1 - 5.0f;
            float finalValue = value < minValue ? minValue : value;
            return (finalValue - minValue) / (value1 - minValue) * areaAngle;
        } else if (areaIndex == valueList.size() + 1) {
            float valueN = (Float) valueList.get(areaIndex - 2);
            // The last area spans 5 above the last label, and larger values stop at the end of the
            // gauge.
            float maxValue = valueN + 5.0f;
            float finalValue = value > maxValue ? maxValue : value;
            return areaAngle + (areaIndex - 2) * rangeAngle + (finalValue - valueN) / (maxValue - valueN) * areaAngle;
        } else {
            float valueMin = (Float) valueList.get(areaIndex - 2);
            float valueMax = (Float) valueList.get(areaIndex -1);
            return areaAngle + (areaIndex - 2) * rangeAngle + (value - valueMin) / (valueMax - valueMin) * rangeAngle;
        }
    }

    /**
     * n labels give n - 1 equal steps, and area k lies between labels k - 1 and k; labels [0, 10,
     * 20, 30] over 180 degrees with value 15 in area 2 gives 60 + 5 / 10 * 60 = 90. A result below
     * zero is clamped to 0.
     */
    private float ratioPointerAngle(float value, ArrayList valueList, int areaIndex, float totalAngle) {
        float stepAngle = stepAngle(valueList.size() - 1, totalAngle);
        float angle = (areaIndex - 1) * stepAngle + (value - (Float) valueList.get(areaIndex - 1)) / ((Float) valueList.get(areaIndex) - (float) valueList.get(areaIndex - 1)) * stepAngle;
        return angle < 0.0f ? 0.0f : angle;
    }

    /**
     * Supplies the area index, displayed value, unit, value color and status text read in onDraw.
     */
    private BodyDashboardValue data;

    private Context context;
    public CanvasDashboardWithBackgroundView(Context context, ArrayList labels, MeasureType2 mode, float value, float startAngle, float endAngle) {
        super(context);
        this.context = context;
        this.labels = labels;
        this.mode = mode;
        this.value = value;
        this.startAngle = startAngle;
        this.endAngle = endAngle;
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF oval = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        if (mode == MeasureType2.SLEEP) {
            canvas.drawBitmap(backgroundBitmap, null, oval, paint);
            // SLEEP mode puts the pointer image in a square half the radius wide around the
            // center, with no labels or text.
            RectF ofval2 = new RectF(centerX - radius / 2, centerY - radius / 2, centerX + radius / 2, centerY + radius / 2);
            canvas.drawBitmap(pointerBitmap, null, ofval2, paint);
        } else {
            canvas.drawBitmap(backgroundBitmap, null, oval, paint);

            // Labels sit on a circle at five sevenths of the radius, inside the background image.
            RectF ofval2 = new RectF(centerX - radius * 5f / 7f, centerY - radius * 5f / 7f, centerX + radius * 5f / 7f, centerY + radius * 5f / 7f);
            paint.setTextSize(AppUtils.toPixels(context, 10));
            canvas.save();

            Path path = new Path();
            // A short 20 degree arc at the left of that circle; each label is drawn on this same
            // path after rotating the canvas about the center.
            path.addArc(ofval2, 170.0f, 20.0f);

            if (mode == MeasureType2.BMI) {
                // Rotating one unit before the first label and three units before each later one
                // puts the labels on the area boundaries that bmiPointerAngle uses.
                float angleUnit = segmentAngle(labels.size() + 1, endAngle - startAngle);
                float angleUnitByArea = angleUnit * 3;

                for (int it = 0; it < labels.size(); it++) {
                    if (it == 0)
                        canvas.rotate(angleUnit, centerX, centerY);
                    else
                        canvas.rotate(angleUnitByArea, centerX, centerY);

                    canvas.drawTextOnPath(format.ChartNumberFormats.getNumberFormat().format(labels.get(it)), path, 0, 0, paint);
                }
            } else {
                float angleUnit = stepAngle(labels.size() - 1, endAngle - startAngle);

                // Drawing before rotating leaves the first label unrotated and places label k at k
                // equal steps.
                for (int it = 0; it < labels.size(); it++) {
                    canvas.drawTextOnPath(format.ChartNumberFormats.getNumberFormat().format(labels.get(it)), path, 0, 0, paint);
                    canvas.rotate(angleUnit, centerX, centerY);
                }
            }
            // Undoes all label rotations before the pointer is placed.
            canvas.restore();

            canvas.save();
            // Starts the pointer at the gauge start, and the computed angle is then added on top.
            canvas.rotate(-startAngle, centerX, centerY);

            float angle = mode == MeasureType2.BMI ? bmiPointerAngle(value, labels, data.getValueInWhichArea(), endAngle - startAngle) : ratioPointerAngle(value, labels, data.getValueInWhichArea(), endAngle - startAngle);
            canvas.rotate(angle, centerX, centerY);

            // The pointer image spans from half the radius above the center to an eighth below it,
            // a quarter radius wide, so it points up before rotation.
            RectF ofval3 = new RectF(centerX - radius / 8, centerY - radius / 2, centerX + radius / 8, centerY + radius / 8);
            canvas.drawBitmap(pointerBitmap, null, ofval3, paint);
            canvas.restore();

            String unit = data.getValueUnit();
            // A value of zero is shown as a dash placeholder instead of a number.
            String valueStr = data.getValue() == 0 ? "- -" : format.ChartNumberFormats.getNumberFormat().format(data.getValue());
            paint.setTextSize(AppUtils.toPixels(context, 10));
            // The unit is measured at 10 and the value at 20, so together they are centered
            // horizontally with textX.
            float unitLen = paint.measureText(unit);
            paint.setColor(context.getResources().getColor(data.getValueColor()));
            paint.setTextSize(AppUtils.toPixels(context, 20));
            float valueLen = paint.measureText(valueStr);
            float textY = (centerY + radius / 2);
            float textX = (centerX - (unitLen + valueLen) / 2);
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(valueStr, textX, textY, paint);
            paint.setColor(context.getResources().getColor(2131099840));
            paint.setTextSize(AppUtils.toPixels(context, 10));
            // The unit follows the value 5 px to the right on the same baseline.
            canvas.drawText(unit, textX + valueLen + 5.0f, textY, paint);

            paint.setTextSize(AppUtils.toPixels(context, 16));
            paint.setColor(context.getResources().getColor(2131100536));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(data.getValueStatus(), centerX, centerY + radius * 3f / 4f, paint);
        }

        // At a zero value the empty overlay covers everything drawn before it, in every mode.
        if (data.getValue() == 0)
            canvas.drawBitmap(emptyBitmap, null, oval, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2;
        centerY = h / 2;
        // Uses the smaller half-dimension so the circular drawing fits the view.
        radius = w > h ? centerY : centerX;
    }
}

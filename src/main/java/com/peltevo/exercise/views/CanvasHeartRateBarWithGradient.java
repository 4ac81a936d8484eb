/*
 * Draws a horizontal heart-rate bar on a SurfaceView. onSizeChanged maps the range from the
 * clamped resting rate up to the zone 3 threshold onto the bar width, storing a pixel width for
 * each zone and the gradient stop positions. drawHeartRateBar reads those fields on every frame to
 * paint the gradient bar, the threshold labels and a circular marker showing the current value.
 * Drawing therefore depends on onSizeChanged having run and on exerciseHeartRate being set.
 * surfaceCreated keeps the holder and paints a first frame at rate 0.
 */
package com.peltevo.exercise.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.peltevo.exercise.pojo.ExerciseHeartRate;

import com.peltevo.joiisports.util.AppUtils;

public class CanvasHeartRateBarWithGradient extends SurfaceView implements SurfaceHolder.Callback {
    private Context context;
    private SurfaceHolder holder;
    private Paint paint;

    private int barWidth;
    private int barHeight;
    private int leftOffset;
    private int barTop;

    /**
     * Pixel width of the span from the resting rate to zone 0; together with the zone widths
     * below, it adds up to barWidth.
     */
    private float minZoneWidth;
    private float zone0Width;
    private float zone1Width;
    private float zone15Width;
    private float zone2Width;
    private float[] gradientPositions;
    /**
     * Stops for the marker's radial gradient: zoneColors[0] at the centre fading to zoneColors[1]
     * at the rim.
     */
    private float[] radialPositions = {0, 1};

    private int horizontalPadding; // left and right end

    private int backgroundColor;
    private int textColor;

    private float topTextOffset;
    private float bottomTextOffset;

    private float restLabelOffset;
    private float zone0LabelOffset;
    private float zone1LabelOffset;
    private float zone15LabelOffset;
    private float zone2LabelOffset;
    private float zone3LabelOffset;


    /**
     * Must hold one color per entry of gradientPositions, five in all, because LinearGradient
     * requires colors and positions of equal length.
     */
    private int[] gradientColors;

    private int[] zoneColors; //two colors for current zone

    private int zone0StartColor;
    private int zone0EndColor;
    private int zone1StartColor;
    private int zone1EndColor;
    private int zone15StartColor;
    private int zone15EndColor;
    private int zone2StartColor;
    private int zone2EndColor;

    private int belowZone0StartColor;
    private int belowZone0EndColor;

    /**
     * Clamped in onSizeChanged: a stored resting rate of 72 becomes 60, 35 becomes 40, and null
     * becomes 0 and then 40.
     */
    private int clampedRestHeartRate; // make sure it is in the range of 40-60

    private ExerciseHeartRate exerciseHeartRate;

    public void drawHeartRateBar(int curHeartRate) {
        // lockCanvas returns null when the surface is not available, so the frame is skipped; no
        // unlock is needed then because nothing was locked.
        Canvas canvas = holder.lockCanvas();
        if (canvas == null) {
            return;
        }
        // clean up
        canvas.drawColor(backgroundColor);
        // gradient horizontal
        Shader shader = new LinearGradient(leftOffset, 0, leftOffset + barWidth, 0, gradientColors, gradientPositions, Shader.TileMode.CLAMP);
        // The stops fall at the zone 1, zone 1.5 and zone 2 boundaries as fractions of the bar
        // width.
        paint.setShader(shader);
        // draw it
           canvas.drawRect(leftOffset, barTop, leftOffset + barWidth, barTop + barHeight, paint);
        // remove the shader for the labels
        paint.setShader(null);
        // draw corresponse text for it
        paint.setColor(textColor);
        paint.setTextSize(AppUtils.spToPx(context, 14));

        // dXOffset walks the zone boundaries from left to right. With leftOffset 20, minZoneWidth
        // 200 and every zone width 100, the labels go at x 220, 320, 420, 520 and 620, each minus
        // its own offset.
        float dXOffset = leftOffset + minZoneWidth;

        // The resting-rate and zone 3 labels sit above the bar at its two ends; the zone 0 to zone
        // 2 labels sit below it.
        canvas.drawText(String.valueOf(clampedRestHeartRate), leftOffset - restLabelOffset, barTop - topTextOffset, paint);
        canvas.drawText(exerciseHeartRate.getZone0Hr().toString(), dXOffset - zone0LabelOffset, barTop + barHeight + bottomTextOffset, paint);

        dXOffset += zone0Width;
        canvas.drawText(exerciseHeartRate.getZone1Hr().toString(), dXOffset - zone1LabelOffset, barTop + barHeight + bottomTextOffset, paint);

        dXOffset += zone1Width;
        canvas.drawText(exerciseHeartRate.getZone15Hr().toString(), dXOffset - zone15LabelOffset, barTop + barHeight + bottomTextOffset, paint);

        // fill the zone 1.5 segment with the text color
        canvas.drawRect(dXOffset, barTop, dXOffset + zone15Width, barTop + barHeight, paint);
        dXOffset += zone15Width;
        canvas.drawText(exerciseHeartRate.getZone2Hr().toString(), dXOffset - zone2LabelOffset, barTop + barHeight + bottomTextOffset, paint);

        dXOffset += zone2Width;
        canvas.drawText(exerciseHeartRate.getZone3Hr().toString(), dXOffset - zone3LabelOffset, barTop - topTextOffset, paint);

        // The marker position is clamped to the range from rest to zone 3 so it stays on the bar,
        // while the text still shows the raw rate. A rate of 30 puts the marker at the left end
        // but still prints 30.
        int toShowHeartRate = curHeartRate;
        if(curHeartRate < clampedRestHeartRate) {
            toShowHeartRate = clampedRestHeartRate;
        }
        if(toShowHeartRate > exerciseHeartRate.getZone3Hr()) {
            toShowHeartRate = exerciseHeartRate.getZone3Hr();
        }
        // Thresholds are tested from highest to lowest, so the first match is the highest zone
        // reached. With zone 1.5 at 130 and zone 2 at 150, a rate of 130 picks the zone 1.5 color
        // pair.
        if (toShowHeartRate >= exerciseHeartRate.getZone2Hr()) {
           zoneColors[0] = zone2StartColor;
           zoneColors[1] = zone2EndColor;
        }
        else if (toShowHeartRate >= exerciseHeartRate.getZone15Hr()) {
            zoneColors[0] = zone15StartColor;
            zoneColors[1] = zone15EndColor;
        }
        else if (toShowHeartRate >= exerciseHeartRate.getZone1Hr()) {
            zoneColors[0] = zone1StartColor;
            zoneColors[1] = zone1EndColor;
        }
        else if (toShowHeartRate >= exerciseHeartRate.getZone0Hr()) {
            zoneColors[0] = zone0StartColor;
            zoneColors[1] = zone0EndColor;
        }else {
            zoneColors[0] = belowZone0StartColor;
            zoneColors[1] = belowZone0EndColor;
        }

        paint.setTextSize(AppUtils.spToPx(context, 20));
        paint.setColor(zoneColors[0]);
        // value display
        float curHeartRateOffset = (float)(toShowHeartRate - clampedRestHeartRate)
                    / (exerciseHeartRate.getZone3Hr() - clampedRestHeartRate) * barWidth;
        // The offset above scales the clamped rate to pixels: with rest 50, zone 3 at 170,
        // barWidth 600 and a rate of 130, it is (130 − 50) / 120 × 600 = 400.
        float curHeartRateTextWidth = paint.measureText(String.valueOf(curHeartRate));
        canvas.drawText(String.valueOf(curHeartRate), leftOffset + curHeartRateOffset - curHeartRateTextWidth / 2, barTop - barHeight * 2, paint);
        // bounding circle
        RadialGradient radialShader = new RadialGradient(leftOffset + curHeartRateOffset,  barTop + barHeight / 2, barHeight * 2,
                zoneColors, radialPositions, Shader.TileMode.CLAMP);
        // This shader stays on the paint after the frame ends; the next call replaces it before
        // drawing the bar and clears it before drawing the labels.
        paint.setShader(radialShader);
        canvas.drawCircle(leftOffset + curHeartRateOffset,  barTop + barHeight / 2, barHeight * 2, paint);

        holder.unlockCanvasAndPost(canvas);
    }

    /**
     * Recomputes the layout from the new size. With h 240 the bar is 20 px tall with its top at y
     * 120, the value text sits at y 80 and the marker radius is 40.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        leftOffset = horizontalPadding;
        barWidth = w - leftOffset * 2;
        barHeight = h / 12;
        barTop = h/2;

        clampedRestHeartRate = exerciseHeartRate.getRestHeartRate() == null ? 0 :  exerciseHeartRate.getRestHeartRate();
        if(clampedRestHeartRate<40) {
            clampedRestHeartRate = 40;
        }else if(clampedRestHeartRate>60) {
            clampedRestHeartRate = 60;
        }

        // Every width and stop divides by this span, so the thresholds must rise from the clamped
        // rest rate to zone 3 for it to be positive.
        float zoom = exerciseHeartRate.getZone3Hr() - clampedRestHeartRate;

        // With rest 50, zone 0 to zone 3 at 90, 110, 130, 150 and 170, and barWidth 600, zoom is
        // 120. minZoneWidth is then 40 / 120 × 600 = 200, and each zone width is 100.
        minZoneWidth = (float)(exerciseHeartRate.getZone0Hr() - clampedRestHeartRate) / zoom * barWidth;
        zone0Width = (float)(exerciseHeartRate.getZone1Hr() - exerciseHeartRate.getZone0Hr()) / zoom * barWidth;
        zone1Width = (float)(exerciseHeartRate.getZone15Hr() - exerciseHeartRate.getZone1Hr()) / zoom * barWidth;
        zone15Width = (float)(exerciseHeartRate.getZone2Hr() - exerciseHeartRate.getZone15Hr()) / zoom * barWidth;
        zone2Width = (float)(exerciseHeartRate.getZone3Hr() - exerciseHeartRate.getZone2Hr()) / zoom * barWidth;

        // The same example gives stops of 0, 0.5, about 0.667, about 0.833 and 1.
        gradientPositions = new float[] {0, (float)(exerciseHeartRate.getZone1Hr() - clampedRestHeartRate) / zoom,
                (float)(exerciseHeartRate.getZone15Hr() - clampedRestHeartRate) / zoom,
                (float)(exerciseHeartRate.getZone2Hr() - clampedRestHeartRate) / zoom, 1};

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.holder = holder;

        // A rate of 0 is clamped up to the resting rate, so the first frame puts the marker at the
        // left end of the bar.
        drawHeartRateBar(0);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    protected CanvasHeartRateBarWithGradient() {
        super(null);
    }
}

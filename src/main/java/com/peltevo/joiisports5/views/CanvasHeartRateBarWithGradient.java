/*
 * Draws a horizontal heart-rate zone bar with a live bpm marker on a transparent SurfaceView that
 * is layered on top of the other views. The constructor measures label text and loads the zone
 * colors. onSizeChanged turns the ExerciseHeartRate zone boundaries into pixel widths and gradient
 * stops. drawHeartRate repaints the whole surface from those fields on every call. surfaceCreated
 * draws once with bpm 0, so the marker starts at the left end in the rest colors.
 */
package com.peltevo.joiisports5.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.peltevo.exercise.pojo.ExerciseHeartRate;
import com.peltevo.joiisports.util.AppUtils;
import com.peltevo.joiisports5.R;


public class CanvasHeartRateBarWithGradient extends SurfaceView implements SurfaceHolder.Callback {
    private Context context;
    private Paint paint;
    private int barLeft;
    private int barTop;
    private int barWidth;
    private int barHeight;
    /**
     * Lower end of the bpm scale. onSizeChanged replaces this starting value with one derived from
     * the resting rate.
     */
    private int minHeartRate = 40;
    private int sidePadding = 40;

    /**
     * Pixel widths of each band between minHeartRate and zone3, set in onSizeChanged.
     * drawHeartRate adds them up from left to right to place the zone labels.
     */
    private float preZone0Width;
    private float zone0Width;
    private float zone1Width;
    private float zone15Width;
    private float zone2Width;

    private int restColor;
    private int restEndColor;
    private int zone0Color;
    private int zone0EndColor;
    private int zone1Color;
    private int zone1EndColor;
    private int zone15Color;
    private int zone15EndColor;
    private int zone2Color;
    private int zone2EndColor;

    private int textColor;
    private int accentColor;

    /**
     * Stops for barColors along the bar, as fractions of the minHeartRate to zone3 range. This
     * stays null until onSizeChanged runs.
     */
    private float[] gradientPositions;
    private int[] barColors;
    /**
     * Two-color radial fill for the marker. On each draw it is overwritten in place with the
     * colors of the zone the marker falls in.
     */
    private int[] markerColors;
    /**
     * The marker is solid in its first color out to half its radius, then fades to the second
     * color at the rim.
     */
    private float[] markerStops;
    private float zeroTextWidth;
    private float zone0TextHalfWidth;
    private float zone1TextHalfWidth;
    private float zone15TextHalfWidth;
    private float zone2TextHalfWidth;
    private float mhrTextHalfWidth;
    /**
     * descent minus ascent gives the full line height at 14sp, because ascent is negative. Zone
     * labels use it to sit one line below the bottom of the bar.
     */
    private float textDownMargin;
    private float textTopMargin;

    private ExerciseHeartRate exerciseHeartRate;


    private SurfaceHolder surfaceHolder;

    public CanvasHeartRateBarWithGradient(Context context, ExerciseHeartRate exerciseHeartRate) {
        super(context);
        AppUtils.log("CanvasHeartRateBar", "CanvasHeartRateBar instance");
        this.context = context;
        this.exerciseHeartRate = exerciseHeartRate;

        // Drawing above the window with a transparent pixel format lets cleared areas show the
        // views behind.
        setZOrderOnTop(true);
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setFormat(PixelFormat.TRANSPARENT);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(AppUtils.spToPx(context, 14));
        // Widths are measured at 14sp, the size the zone numbers are drawn in, so that each label
        // can be centered on its boundary.
        zeroTextWidth = paint.measureText("0");
        zone0TextHalfWidth = paint.measureText(String.valueOf(exerciseHeartRate.getZone0Hr())) / 2.0f;
        zone1TextHalfWidth = paint.measureText(String.valueOf(exerciseHeartRate.getZone1Hr())) / 2.0f;
        zone15TextHalfWidth = paint.measureText(String.valueOf(exerciseHeartRate.getZone15Hr())) / 2.0f;
        zone2TextHalfWidth = paint.measureText(String.valueOf(exerciseHeartRate.getZone2Hr())) / 2.0f;
        mhrTextHalfWidth = paint.measureText("MHR") / 2.0f;
        textTopMargin = paint.descent();
        textDownMargin = paint.descent() - paint.ascent();
        AppUtils.log("CanvasHeartRateBar", "topTextMargin: " + textTopMargin
                + ", downTextMargin: " + textDownMargin);

        //Initial gradient
        textColor = context.getResources().getColor(R.color.white_E6);
        restColor = context.getResources().getColor(R.color.grey_33);
        zone0Color = context.getResources().getColor(R.color.blue_42);
        zone1Color = context.getResources().getColor(R.color.blue_48);
        zone15Color = context.getResources().getColor(R.color.red_E4);
        zone2Color = context.getResources().getColor(R.color.red_DA);
        restEndColor = context.getResources().getColor(R.color.grey_cc);
        zone0EndColor = context.getResources().getColor(R.color.blue_5a);
        zone1EndColor = context.getResources().getColor(R.color.blue_4f);
        zone15EndColor = context.getResources().getColor(R.color.red_ec);
        zone2EndColor = context.getResources().getColor(R.color.red_e9);
        accentColor = context.getResources().getColor(R.color.grey_cc);

        barColors = new int[]{restColor, zone0Color, zone1Color, zone15Color, zone2Color};
        markerColors = new int[]{restColor, restEndColor};
        markerStops = new float[]{0.5f, 1f};
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        barLeft = sidePadding;
        // The bar spans the width minus 40px on each side. It is one twelfth of the view height
        // tall, and its top sits at half the height.
        barWidth = (w - barLeft * 2);
        barHeight = h / 12;
        barTop = h * 6 / 12;

        // Resting rate 75 gives 55 and is kept. A null rate gives -20, which becomes 40. Resting
        // rate 100 gives 80, which becomes 70.
        minHeartRate = (exerciseHeartRate.getRestHeartRate() == null ? 0 : exerciseHeartRate.getRestHeartRate()) - 20;
        // Keep the lower end of the scale between 40 and 70 bpm
        if (minHeartRate < 40) {
            minHeartRate = 40;
        } else if (minHeartRate > 70) {
            minHeartRate = 70;
        }

        float totalHeartRate = exerciseHeartRate.getZone3Hr() - minHeartRate;
        // Example: zones 100/120/140/160/180, minHeartRate 40 and barWidth 1000 give a total of
        // 140. preZone0Width is then 60/140*1000 ≈ 428.6, and each later band is 20/140*1000 ≈
        // 142.9.
        preZone0Width = (exerciseHeartRate.getZone0Hr() - minHeartRate) / totalHeartRate * barWidth;
        zone0Width = (exerciseHeartRate.getZone1Hr() - exerciseHeartRate.getZone0Hr()) / totalHeartRate * barWidth;
        zone1Width = (exerciseHeartRate.getZone15Hr() - exerciseHeartRate.getZone1Hr()) / totalHeartRate * barWidth;
        zone15Width = (exerciseHeartRate.getZone2Hr() - exerciseHeartRate.getZone15Hr()) / totalHeartRate * barWidth;
        zone2Width = (exerciseHeartRate.getZone3Hr() - exerciseHeartRate.getZone2Hr()) / totalHeartRate * barWidth;

        // With the numbers above, the stops are 0, 0.571, 0.714, 0.857 and 1. The rest color sits
        // at the left end and reaches zone0Color at the zone1 boundary, and so on up to zone2Color
        // at the right end.
        gradientPositions = new float[]{0.0f, (exerciseHeartRate.getZone1Hr() - minHeartRate) / totalHeartRate,
                (exerciseHeartRate.getZone15Hr() - minHeartRate) / totalHeartRate,
                (exerciseHeartRate.getZone2Hr() - minHeartRate) / totalHeartRate, 1.0f};

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        AppUtils.log("CanvasHeartRateBar", "CanvasHeartRateBar surfaceChanged");

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        AppUtils.log("CanvasHeartRateBar", "CanvasHeartRateBar surfaceCreated");
        surfaceHolder = holder;
        // First paint with bpm 0, which is clamped to minHeartRate in drawHeartRate. This relies
        // on the sizes from onSizeChanged already being set.
        drawHeartRate(0);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        AppUtils.log("CanvasHeartRateBar", "CanvasHeartRateBar surfaceDestroyed");
    }

    public void drawHeartRate(int bpm) {
        // lockCanvas returns null when the surface is not ready, and the draw is then skipped.
        Canvas canvas = surfaceHolder.lockCanvas();
        if (canvas == null) {
            return;
        }

        // Wipes the previous frame to fully transparent before every field is drawn again.
        canvas.drawColor(-0, PorterDuff.Mode.CLEAR);
        //Draw heart rate bar
        Shader gradient = new LinearGradient(barLeft, 0, barLeft + barWidth, 0, barColors, gradientPositions, Shader.TileMode.CLAMP);
        paint.setShader(gradient);
        canvas.drawRect(barLeft, barTop, barLeft + barWidth, barTop + barHeight, paint);
        paint.setShader(null);

        //Draw heart rate scale
        paint.setColor(textColor);
        paint.setTextSize(AppUtils.spToPx(context, 8));
        float zone0 = barLeft + preZone0Width;
        // "HR" is drawn at 8sp above the left corner of the bar, shifted left by the width of "0".
        canvas.drawText("HR", barLeft - zeroTextWidth, barTop - textTopMargin, paint);
        paint.setTextSize(AppUtils.spToPx(context, 14));
        // The baseline lies one line height below the bar. Subtracting half the label width
        // centers each number on its zone boundary.
        canvas.drawText(exerciseHeartRate.getZone0Hr().toString(), zone0 - zone0TextHalfWidth, barTop + barHeight + textDownMargin, paint);
        float zone1 = zone0 + zone0Width;
        canvas.drawText(exerciseHeartRate.getZone1Hr().toString(), zone1 - zone1TextHalfWidth, barTop + barHeight + textDownMargin, paint);
        float zone15 = zone1 + zone1Width;
        canvas.drawText(exerciseHeartRate.getZone15Hr().toString(), zone15 - zone15TextHalfWidth, barTop + barHeight + textDownMargin, paint);
        float zone2 = zone15 + zone15Width;
        canvas.drawText(exerciseHeartRate.getZone2Hr().toString(), zone2 - zone2TextHalfWidth, barTop + barHeight + textDownMargin, paint);
        paint.setTextSize(AppUtils.spToPx(context, 8));
        canvas.drawText("MHR", zone2 + zone2Width - mhrTextHalfWidth, barTop - textTopMargin, paint);

        //Draw marker
        int markerHR = Math.max(minHeartRate, bpm);
        markerHR = Math.min(exerciseHeartRate.getZone3Hr(), markerHR);
        // The highest boundary is checked first, so each bpm takes the zone whose lower bound it
        // has reached. For example, 150 is at least 140 but below 160, so it takes the zone15
        // colors.
        if (markerHR >= exerciseHeartRate.getZone2Hr()) {
            markerColors[0] = zone2Color;
            markerColors[1] = zone2EndColor;
        } else if (markerHR >= exerciseHeartRate.getZone15Hr()) {
            markerColors[0] = zone15Color;
            markerColors[1] = zone15EndColor;
        } else if (markerHR >= exerciseHeartRate.getZone1Hr()) {
            markerColors[0] = zone1Color;
            markerColors[1] = zone1EndColor;
        } else if (markerHR >= exerciseHeartRate.getZone0Hr()) {
            markerColors[0] = zone0Color;
            markerColors[1] = zone0EndColor;
        } else {
            markerColors[0] = restColor;
            markerColors[1] = restEndColor;
        }

        paint.setTextSize(AppUtils.spToPx(context, 20));
        paint.setColor(markerColors[0]);
        // This offset is measured from the left edge of the bar. With the numbers above, 150 gives
        // (150-40)/140*1000 ≈ 785.7. The text above the bar shows the raw bpm, even when the
        // marker position is clamped.
        float bpmX = ((float) (markerHR - minHeartRate) / (exerciseHeartRate.getZone3Hr() - minHeartRate) * barWidth);
        float bpmTextWidth = paint.measureText(String.valueOf(bpm));
        canvas.drawText(String.valueOf(bpm), barLeft + bpmX - bpmTextWidth / 2, barTop - (int) (barHeight * 2.5), paint);
        RadialGradient gradient1 = new RadialGradient(
                barLeft + bpmX, barTop + barHeight / 2, barHeight * 2,
                markerColors,
                markerStops,
                Shader.TileMode.CLAMP);
        paint.setShader(gradient1);
        // The circle has a radius of twice the bar height and is centered vertically on the bar.
        canvas.drawCircle(barLeft + bpmX, barTop + barHeight / 2, barHeight * 2, paint);

        // Posts the frame. Every successful lockCanvas must be paired with this call.
        surfaceHolder.unlockCanvasAndPost(canvas);
    }
}

/*
 * Draws a day's stress breakdown as a ring on a transparent SurfaceView, with one arc each for
 * high, medium, low and rest seconds, sized by their share of the total and running clockwise from
 * the top. onSizeChanged sets the center, radii and stroke width that both draw methods read.
 * surfaceCreated then draws the empty ring if no data was given, or the stress ring if it was.
 * getCenterView and getNoDataCenterView build separate views that show the per-level durations or
 * a no-data tip, and the caller places them.
 */
package com.peltevo.joiisports5.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltevo.joiisports5.R;
import com.peltevo.joiisports5.data.users.model.UserDailyStressDetails;

import format.ChartNumberFormats;

public class CanvasStressView extends SurfaceView implements SurfaceHolder.Callback {

    // Drawing View
    private Paint paint;
    private SurfaceHolder surfaceHolder;

    // Layout
    private Context context;
    private UserDailyStressDetails stressDetails;

    private RelativeLayout centerLayout;

    // Colors
    private int emptyColor;
    private int highColor, mediumColor, lowColor, restColor;

    // Canvas
    private int centerX, centerY;
    private float outerRadius, ringRadius;
    private float strokeWidth;
    private float startAngle = -90;
    /**
     * Sweeps and gaps are in degrees and are recomputed on every drawStressRing call.
     */
    private float highSweep = 0, mediumSweep, lowSweep = 0, restSweep = 0;
    /**
     * Caps each segment's gap at maxGapSize / 4, which is 10 degrees.
     */
    private float maxGapSize = 40;
    private float highGap = 0, mediumGap = 0, lowGap = 0, restGap = 0;

    public CanvasStressView(Context context, UserDailyStressDetails stressData)
    {
        super(context);

        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        // A transparent pixel format lets the surface blend with what lies behind it instead of
        // being opaque.
        surfaceHolder.setFormat(PixelFormat.TRANSPARENT);

        this.context = context;
        stressDetails = stressData;

        centerLayout = new RelativeLayout(context);

        paint = new Paint();
        paint.setAntiAlias(true);

        // The five colors are read once here, and both draw methods reuse them for every draw.
        emptyColor = context.getResources().getColor(R.color.white_ver1);
        highColor = context.getResources().getColor(R.color.red_ver1);
        mediumColor = context.getResources().getColor(R.color.yellow_ver1);
        lowColor = context.getResources().getColor(R.color.green_light);
        restColor = context.getResources().getColor(R.color.blue_ver1);
    }

    public void drawEmptyRing()
    {
        // Every draw needs context for its color lookups, so drawing is skipped without it.
        if(context == null)
        {
            return;
        }

        // Locking with a null rectangle gives the whole surface, so everything is repainted from
        // the background up.
        Canvas canvas = surfaceHolder.lockCanvas(null);
        // no canvas until the surface is created (the screen draws on first data)
        if (canvas == null) return;
        canvas.drawColor(context.getResources().getColor(R.color.white_ver1));

        RectF outerOval = new RectF(centerX - outerRadius, centerY - outerRadius, centerX + outerRadius, centerY + outerRadius);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(emptyColor);
        // With useCenter set to true and a FILL style, a full 360-degree arc is a solid disc.
        canvas.drawArc(outerOval, 0, 360, true, paint);
        // A 10 px wide strip runs from the top edge down to the center, in the empty color.
        canvas.drawRect(centerX - 5, 0, centerX + 5, centerY, paint);

        RectF innerOval = new RectF(centerX - ringRadius, centerY - ringRadius, centerX + ringRadius, centerY + ringRadius);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(context.getResources().getColor(R.color.gray_light_2));
        // A full gray circle at the ring radius is the track shown when there is no data.
        canvas.drawArc(innerOval, 0, 360, false, paint);

        surfaceHolder.unlockCanvasAndPost(canvas);
    }

    public void drawStressRing(UserDailyStressDetails stressData)
    {
        if(context == null)
        {
            return;
        }

        stressDetails = stressData;

        // The sum is a float, so each share below is a fractional division. For example, 3600,
        // 1800, 1800 and 0 seconds give sum 7200 and sweeps of 180, 90, 90 and 0 degrees.
        float sum = stressDetails.getHighTimeSec() + stressDetails.getMediumTimeSec() + stressDetails.getLowTimeSec() + stressDetails.getRestTimeSec();


        highSweep = ((float)stressDetails.getHighTimeSec() / sum) * (float)360;
        mediumSweep = ((float)stressDetails.getMediumTimeSec() / sum) * (float)360;
        lowSweep = ((float)stressDetails.getLowTimeSec() / sum) * (float)360;
        restSweep = ((float)stressDetails.getRestTimeSec() / sum) * (float)360;

        // Each gap is the smaller of sweep / 4 and 10. A 180-degree sweep gets a 10-degree gap,
        // and an 8-degree sweep gets a 2-degree gap, so small segments keep three quarters of
        // their length.
        highGap = highSweep < maxGapSize ? highSweep / 4 : maxGapSize / 4;
        mediumGap = mediumSweep < maxGapSize ? mediumSweep / 4 : maxGapSize / 4;
        lowGap = lowSweep < maxGapSize ? lowSweep / 4 : maxGapSize / 4;
        restGap = restSweep < maxGapSize ? restSweep / 4 : maxGapSize / 4;

        Canvas canvas = surfaceHolder.lockCanvas(null);
        // no canvas until the surface is created (the screen draws on first data)
        if (canvas == null) return;
        canvas.drawColor(context.getResources().getColor(R.color.white_ver1));

        RectF outerOval = new RectF(centerX - outerRadius, centerY - outerRadius, centerX + outerRadius, centerY + outerRadius);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(emptyColor);
        canvas.drawArc(outerOval, 0, 360, true, paint);
        // This strip is 30 px wide, unlike the 10 px strip in the empty ring.
        canvas.drawRect(centerX - 15, 0, centerX + 15, centerY, paint);

        RectF innerOval = new RectF(centerX - ringRadius, centerY - ringRadius, centerX + ringRadius, centerY + ringRadius);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);

        // Segments with zero seconds are skipped entirely.
        if(highSweep > 0)
        {
            paint.setColor(highColor);
            // Each arc starts half its gap into its slot and is shortened by the whole gap, which
            // splits the gap evenly between both ends. With high at 180 degrees, it is drawn from
            // -85 for 170 degrees.
            canvas.drawArc(innerOval, startAngle + (highGap / 2), highSweep - highGap, false, paint);
        }
        if(mediumSweep > 0)
        {
            paint.setColor(mediumColor);
            // Each slot begins after the sum of the earlier sweeps. With high 180 and medium 90,
            // medium starts at -90 + 180 + 5 = 95 and sweeps 80.
            canvas.drawArc(innerOval, (startAngle + (highSweep)) + (mediumGap / 2), mediumSweep - mediumGap, false, paint);
        }
        if(lowSweep > 0)
        {
            paint.setColor(lowColor);
            canvas.drawArc(innerOval, (startAngle + (highSweep + mediumSweep)) + (lowGap / 2), lowSweep - lowGap, false, paint);
        }
        if(restSweep > 0)
        {
            paint.setColor(restColor);
            canvas.drawArc(innerOval, (startAngle + (highSweep + mediumSweep + lowSweep)) + (restGap / 2), restSweep - restGap, false, paint);
        }

        surfaceHolder.unlockCanvasAndPost(canvas);
    }

    public View getCenterView()
    {
        // The layout is inflated without a parent. Its values come from stressDetails, which is
        // set by the constructor or by the last drawStressRing call.
        View centerView = LayoutInflater.from(context).inflate(R.layout.stress_layout_center, null);

        TextView highText = centerView.findViewById(R.id.textView_center_high);
        TextView mediumText = centerView.findViewById(R.id.textView_center_mid);
        TextView lowText = centerView.findViewById(R.id.textView_center_low);
        TextView restText = centerView.findViewById(R.id.textView_center_rest);

        highText.setText(ChartNumberFormats.formatSeconds(stressDetails.getHighTimeSec()));
        mediumText.setText(ChartNumberFormats.formatSeconds(stressDetails.getMediumTimeSec()));
        lowText.setText(ChartNumberFormats.formatSeconds(stressDetails.getLowTimeSec()));
        restText.setText(ChartNumberFormats.formatSeconds(stressDetails.getRestTimeSec()));

        return centerView;
    }

    public View getNoDataCenterView()
    {
        TextView noDataText = new TextView(context);
        noDataText.setText(context.getString(R.string.signal_instability_tips));
        noDataText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        noDataText.setTextColor(context.getResources().getColor(R.color.gray_ver1));
        return noDataText;
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldw, int oldh) {
        super.onSizeChanged(width, height, oldw, oldh);

        centerX = width / 2;
        centerY = height / 2;

        // Both radii are 80% of the smaller half-dimension. A 400x300 view gives center (200,150),
        // radius 120 and stroke 12.
        outerRadius = (centerX > centerY ? centerY : centerX) * 0.8f;
        ringRadius = (centerX > centerY ? centerY : centerX) * 0.8f;

        strokeWidth = ringRadius / 10;

        // The stroke never drops below 2 px, even on tiny views.
        if (strokeWidth < 2)
            strokeWidth = 2;

        // Sizes centerLayout to the square that bounds the ring, centered on the view.
        centerLayout.measure(Math.round(ringRadius * 2), Math.round(ringRadius * 2));
        centerLayout.layout(Math.round(centerX - ringRadius), Math.round(centerY - ringRadius), Math.round(centerX + ringRadius), Math.round(centerY + ringRadius));
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder)
    {
        // A null stressDetails, as passed to the constructor, selects the gray empty ring.
        if(stressDetails == null)
        {
            drawEmptyRing();
        }
        else
        {
            drawStressRing(stressDetails);
        }
    }

    /**
     * The surface is not redrawn here, because the geometry already comes from onSizeChanged.
     */
    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

    }
}

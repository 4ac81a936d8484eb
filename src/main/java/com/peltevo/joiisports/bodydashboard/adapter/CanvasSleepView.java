/*
 * Draws one night's sleep as a ring chart on a SurfaceView and builds the matching legend rows.
 * onSizeChanged works out the center, radii and stroke width. surfaceCreated then draws once: an
 * empty grey ring when no data is held, a three-part awake/REM/NREM ring when setMindUp(true) was
 * called beforehand, or a four-part awake/REM/light/deep ring otherwise. Each draw method stores
 * its data in sleepData and recomputes the sweep and gap fields. createLegendRow later reads that
 * same sleepData and the stage colours, so its percentages and colours match the ring.
 */
package com.peltevo.joiisports.bodydashboard.adapter;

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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltevo.healthcenter.api.user.UserSleepApi;
import com.peltevo.joiisports.R;

public class CanvasSleepView
    extends SurfaceView
    implements SurfaceHolder.Callback
{
    private int centerColor;
    private int centerX;
    private int centerY;
    private Context context;
    /**
     * For each stage, the sweep is its share of 360 degrees and the gap is trimmed from that
     * sweep, half at each end, leaving a blank between neighbouring segments.
     */
    private float deepGap = 0.0F;
    private float deepSweep = 0.0F;
    private int deepColor;
    private SurfaceHolder holder;
    private float lightGap = 0.0F;
    private float lightSweep = 0.0F;
    private int lightColor;
    /**
     * Chooses the background and centre colours and the ring radius factor, 0.8 or 0.66 of the
     * shorter half side.
     */
    private boolean lightTheme = true;
    private RelativeLayout layout;
    /**
     * Degrees used to bound each segment's gap: maxGap/4 in the four-stage ring and maxGap/3 in
     * the three-stage ring.
     */
    private float maxGap = 40.0F;
    /**
     * Read only in surfaceCreated, so it must be set before the surface is created to change which
     * ring is drawn.
     */
    private boolean mindUp = false;
    private float nremGap = 0.0F;
    private float nremSweep = 0.0F;
    private float outerRadius;
    private Paint paint;
    private float remGap = 0.0F;
    private int remColor;
    private float remSweep;
    private float ringRadius;
    private UserSleepApi sleepData;
    /**
     * On an Android canvas, 0 degrees is 3 o'clock and angles grow clockwise, so -90 puts the
     * first segment at 12 o'clock.
     */
    private float startAngle = -90.0F;
    private float awakeGap = 0.0F;
    private float awakeSweep = 0.0F;
    private int awakeColor;
    private float strokeWidth;

    public CanvasSleepView(Context context, UserSleepApi sleepData)
    {
        super(context);
        this.holder = getHolder();
        this.holder.addCallback(this);
        // Requests a transparent surface pixel format.
        this.holder.setFormat(PixelFormat.TRANSPARENT);
        this.context = context;
        this.sleepData = sleepData;
        this.layout = new RelativeLayout(context);
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        // The centre colour is fixed here from lightTheme and reused by every draw method.
        this.centerColor = context.getResources().getColor(lightTheme ? R.color.white : R.color.white_unlight);
        this.awakeColor = context.getResources().getColor(R.color.sleep_awake);
        this.remColor = context.getResources().getColor(R.color.sleep_rem);
        this.lightColor = context.getResources().getColor(R.color.sleep_light);
        this.deepColor = context.getResources().getColor(R.color.sleep_deep);
    }

    /**
     * Repaints the whole surface as a filled centre disc and a full grey ring, using the geometry
     * that onSizeChanged stored.
     */
    public void drawEmptyState()
    {
        Canvas canvas = this.holder.lockCanvas(null);
        canvas.drawColor(this.context.getResources().getColor(lightTheme ? R.color.white : R.color.theme_unlight));
        RectF rect = new RectF(this.centerX - this.outerRadius, this.centerY - this.outerRadius, this.centerX + this.outerRadius, this.centerY + this.outerRadius);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(this.centerColor);
        canvas.drawArc(rect, 0.0F, 360.0F, true, this.paint);
        // Vertical bar in the centre colour, 10 px wide, from the top edge down to the centre.
        canvas.drawRect(this.centerX - 5, 0.0F, this.centerX + 5, this.centerY, this.paint);
        rect = new RectF(this.centerX - this.ringRadius, this.centerY - this.ringRadius, this.centerX + this.ringRadius, this.centerY + this.ringRadius);
        // The Paint is shared across all draw methods, so style, cap and width are set again
        // before each use.
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        this.paint.setStrokeWidth(this.strokeWidth);
        this.paint.setColor(this.context.getResources().getColor(R.color.theme_unlight));
        canvas.drawArc(rect, 0.0F, 360.0F, false, this.paint);
        this.holder.unlockCanvasAndPost(canvas);
    }

    public void drawSleepStages(UserSleepApi sleepData)
    {
        this.sleepData = sleepData;
        // A null REM time is replaced on the passed object itself, so later legend reads of
        // sleepData see 0. Awake, light and deep are not checked.
        if (sleepData.getTimeREM() == null) {
            sleepData.setTimeREM(Integer.valueOf(0));
        }
        // Example: awake 30, REM 90, light 240 and deep 120 minutes give a total of 480, so the
        // sweeps are 22.5, 67.5, 180 and 90 degrees.
        float total = sleepData.getTimeAwake().intValue() + sleepData.getTimeREM().intValue() + sleepData.getTimeLight().intValue() + sleepData.getTimeDeep().intValue();
        this.awakeSweep = (sleepData.getTimeAwake().intValue() / total * 360.0F);
        this.remSweep = (sleepData.getTimeREM().intValue() / total * 360.0F);
        this.lightSweep = (sleepData.getTimeLight().intValue() / total * 360.0F);
        this.deepSweep = (sleepData.getTimeDeep().intValue() / total * 360.0F);
        // A sweep below maxGap/4 (10 degrees) loses a quarter of itself, and any larger sweep
        // loses 10. An 8-degree sweep draws 6 degrees; the 22.5-degree awake sweep draws 12.5.
        this.awakeGap = (this.awakeSweep < this.maxGap / 4.0F ? this.awakeSweep / 4.0F : this.maxGap / 4.0F);
        this.remGap = (this.remSweep < this.maxGap / 4.0F ? this.remSweep / 4.0F : this.maxGap / 4.0F);
        this.lightGap = (this.lightSweep < this.maxGap / 4.0F ? this.lightSweep / 4.0F : this.maxGap / 4.0F);
        this.deepGap = (this.deepSweep < this.maxGap / 4.0F ? this.deepSweep / 4.0F : this.maxGap / 4.0F);
        // Locking with a null rect covers the whole surface, so every call repaints the full
        // chart.
        Canvas canvas = this.holder.lockCanvas(null);
        canvas.drawColor(this.context.getResources().getColor(lightTheme ? R.color.white : R.color.theme_unlight));
        RectF rect = new RectF(this.centerX - this.outerRadius, this.centerY - this.outerRadius, this.centerX + this.outerRadius, this.centerY + this.outerRadius);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(this.centerColor);
        canvas.drawArc(rect, 0.0F, 360.0F, true, this.paint);
        canvas.drawRect(this.centerX - 15, 0.0F, this.centerX + 15, this.centerY, this.paint);
        rect = new RectF(this.centerX - this.ringRadius, this.centerY - this.ringRadius, this.centerX + this.ringRadius, this.centerY + this.ringRadius);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        this.paint.setStrokeWidth(this.strokeWidth);
        // Stages with no time are skipped entirely.
        if (this.awakeSweep > 0.0F)
        {
            this.paint.setColor(this.awakeColor);
            // Offsetting the start by half the gap and shortening the sweep by the whole gap
            // centres the arc in its slot; with the example above, awake runs from -85 for 12.5
            // degrees.
            canvas.drawArc(rect, this.startAngle + this.awakeGap / 2.0F, this.awakeSweep - this.awakeGap, false, this.paint);
        }
        if (this.remSweep > 0.0F)
        {
            this.paint.setColor(this.remColor);
            // Each slot starts after the full, untrimmed sweeps before it, so the slots tile the
            // circle exactly.
            canvas.drawArc(rect, this.startAngle + this.awakeSweep + this.remGap / 2.0F, this.remSweep - this.remGap, false, this.paint);
        }
        if (this.lightSweep > 0.0F)
        {
            this.paint.setColor(this.lightColor);
            canvas.drawArc(rect, this.startAngle + this.awakeSweep + this.remSweep + this.lightGap / 2.0F, this.lightSweep - this.lightGap, false, this.paint);
        }
        if (this.deepSweep > 0.0F)
        {
            this.paint.setColor(this.deepColor);
            canvas.drawArc(rect, this.startAngle + this.awakeSweep + this.remSweep + this.lightSweep + this.deepGap / 2.0F, this.deepSweep - this.deepGap, false, this.paint);
        }
        this.holder.unlockCanvasAndPost(canvas);
    }

    /**
     * Three-stage variant of drawSleepStages. Example: awake 60, REM 90 and NREM 330 give sweeps
     * of 45, 67.5 and 247.5 degrees, all at least maxGap/3, so each loses about 13.3 degrees.
     */
    public void drawNremSleepStages(UserSleepApi sleepData)
    {
        this.sleepData = sleepData;
        // Both REM and NREM are nulled to 0 on the caller's object.
        if (sleepData.getTimeREM() == null) {
            sleepData.setTimeREM(Integer.valueOf(0));
        }
        if (sleepData.getTimeNREM() == null) {
            sleepData.setTimeNREM(Integer.valueOf(0));
        }
        float total = sleepData.getTimeAwake().intValue() + sleepData.getTimeREM().intValue() + sleepData.getTimeNREM().intValue();
        this.awakeSweep = (sleepData.getTimeAwake().intValue() / total * 360.0F);
        this.remSweep = (sleepData.getTimeREM().intValue() / total * 360.0F);
        this.nremSweep = (sleepData.getTimeNREM().intValue() / total * 360.0F);
        this.awakeGap = (this.awakeSweep < this.maxGap / 3.0F ? this.awakeSweep / 3.0F : this.maxGap / 3.0F);
        this.remGap = (this.remSweep < this.maxGap / 3.0F ? this.remSweep / 3.0F : this.maxGap / 3.0F);
        this.nremGap = (this.nremSweep < this.maxGap / 3.0F ? this.nremSweep / 3.0F : this.maxGap / 3.0F);
        Canvas canvas = this.holder.lockCanvas(null);
        canvas.drawColor(this.context.getResources().getColor(lightTheme ? R.color.white : R.color.theme_unlight));
        RectF rect = new RectF(this.centerX - this.outerRadius, this.centerY - this.outerRadius, this.centerX + this.outerRadius, this.centerY + this.outerRadius);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(this.centerColor);
        canvas.drawArc(rect, 0.0F, 360.0F, true, this.paint);
        canvas.drawRect(this.centerX - 15, 0.0F, this.centerX + 15, this.centerY, this.paint);
        rect = new RectF(this.centerX - this.ringRadius, this.centerY - this.ringRadius, this.centerX + this.ringRadius, this.centerY + this.ringRadius);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        this.paint.setStrokeWidth(this.strokeWidth);
        if (this.awakeSweep > 0.0F)
        {
            this.paint.setColor(this.awakeColor);
            canvas.drawArc(rect, this.startAngle + this.awakeGap / 2.0F, this.awakeSweep - this.awakeGap, false, this.paint);
        }
        if (this.remSweep > 0.0F)
        {
            this.paint.setColor(this.remColor);
            canvas.drawArc(rect, this.startAngle + this.awakeSweep + this.remGap / 2.0F, this.remSweep - this.remGap, false, this.paint);
        }
        if (this.nremSweep > 0.0F)
        {
            // NREM is painted in the light-sleep colour, matching the light value cell that the
            // legend uses for NREM.
            this.paint.setColor(this.lightColor);
            canvas.drawArc(rect, this.startAngle + this.awakeSweep + this.remSweep + this.nremGap / 2.0F, this.nremSweep - this.nremGap, false, this.paint);
        }
        this.holder.unlockCanvasAndPost(canvas);
    }

    /**
     * Inflates one legend row. The first two strings fill the title and tv_syntonize, and the
     * third goes to tv_suggest in four-stage mode only. showHeader shows the header in
     * four-stage mode; nremMode selects the three-stage NREM mode. sleepData must already be
     * set.
     */
    public View createLegendRow(String title, String syntonizeText, String suggestText, boolean showHeader, boolean nremMode)
    {
        View view = LayoutInflater.from(this.context).inflate(R.layout.view_sleep_legend_single, null);
        TextView awakeValue = (TextView) view.findViewById(R.id.tv_awake_value);
        TextView remValue = (TextView) view.findViewById(R.id.tv_rem_value);
        TextView lightValue = (TextView) view.findViewById(R.id.tv_light_value);
        TextView deepValue = (TextView) view.findViewById(R.id.tv_deep_value);
        TextView titleView = (TextView) view.findViewById(R.id.tv_title);
        TextView syntonizeView = (TextView) view.findViewById(R.id.tv_syntonize);
        TextView suggestView = (TextView) view.findViewById(R.id.tv_suggest);
        // Null when the deep value's parent isn't a View; otherwise it is the view hidden in NREM
        // mode.
        View deepValueParent = deepValue.getParent() instanceof View ? (View) deepValue.getParent() : null;
        LinearLayout header = (LinearLayout) view.findViewById(R.id.ll_header);
        titleView.setText(title);
        syntonizeView.setText(syntonizeText);
        int nrem = 0;
        // A REM time that no draw method has replaced yet counts as 0.
        int rem = this.sleepData.getTimeREM() != null ? this.sleepData.getTimeREM() : 0;
        if (nremMode)
        {
            header.setVisibility(View.VISIBLE);
            // the NREM layout has no deep-sleep entry
            if (deepValueParent != null) {
                deepValueParent.setVisibility(View.GONE);
            }
            if (this.sleepData.getTimeNREM() != null) {
                nrem = this.sleepData.getTimeNREM();
            }
            // Percentages in NREM mode are over awake + REM + NREM, with NREM shown in the light
            // value cell.
            float total = this.sleepData.getTimeAwake().intValue() + rem + nrem;
            // Each value is rounded on its own, so the total can differ from 100: 60/90/330 of 480
            // gives 13%, 19% and 69%.
            awakeValue.setText(Math.round(this.sleepData.getTimeAwake().intValue() * 100.0F / total) + "%");
            remValue.setText(Math.round(rem * 100.0F / total) + "%");
            lightValue.setText(Math.round(nrem * 100.0F / total) + "%");
        }
        else
        {
            suggestView.setText(suggestText);
            if (showHeader) {
                header.setVisibility(View.VISIBLE);
            } else {
                header.setVisibility(View.GONE);
            }
            // Four-stage example: 30/90/240/120 of 480 gives 6% (6.25 rounded), 19%, 50% and 25%.
            float total = this.sleepData.getTimeAwake().intValue() + rem + this.sleepData.getTimeLight().intValue() + this.sleepData.getTimeDeep().intValue();
            awakeValue.setText(Math.round(this.sleepData.getTimeAwake().intValue() * 100.0F / total) + "%");
            remValue.setText(Math.round(rem * 100.0F / total) + "%");
            lightValue.setText(Math.round(this.sleepData.getTimeLight().intValue() * 100.0F / total) + "%");
            deepValue.setText(Math.round(this.sleepData.getTimeDeep().intValue() * 100.0F / total) + "%");
        }
        // The text colours match the ring segments; the deep colour is applied even when its cell
        // is hidden.
        awakeValue.setTextColor(this.awakeColor);
        remValue.setTextColor(this.remColor);
        lightValue.setTextColor(this.lightColor);
        deepValue.setTextColor(this.deepColor);
        return view;
    }

    /**
     * Placeholder text view for when there is no record, 14dp (unit 1 is COMPLEX_UNIT_DIP).
     */
    public View getNoDataCenterView()
    {
        TextView textView = new TextView(this.context);
        textView.setText(this.context.getString(R.string.no_record));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
        textView.setTextColor(this.context.getResources().getColor(lightTheme ? R.color.symbol : R.color.content));
        return textView;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: at 1080x800 the centre is (540, 400) and the shorter half side is 400, giving
        // an outer radius of 320, a ring radius of 320 or 264, and a stroke of 32 or 26.4.
        this.centerX = (w / 2);
        this.centerY = (h / 2);
        float ringFactor = this.lightTheme ? 0.8F : 0.66F;
        this.outerRadius = ((this.centerX > this.centerY ? this.centerY : this.centerX) * 0.8F);
        this.ringRadius = ((this.centerX > this.centerY ? this.centerY : this.centerX) * ringFactor);
        this.strokeWidth = (this.ringRadius / 10.0F);
        // A floor of 2 px keeps the ring visible on very small views.
        if (this.strokeWidth < 2.0F) {
            this.strokeWidth = 2.0F;
        }
        // Sizes and places the internal RelativeLayout on the ring's bounding square.
        this.layout.measure(Math.round(this.ringRadius * 2.0F), Math.round(this.ringRadius * 2.0F));
        this.layout.layout(Math.round(this.centerX - this.ringRadius), Math.round(this.centerY - this.ringRadius), Math.round(this.centerX + this.ringRadius), Math.round(this.centerY + this.ringRadius));
    }

    public void setMindUp(boolean mindUp)
    {
        this.mindUp = mindUp;
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {}

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder)
    {
        if (this.sleepData == null)
        {
            drawEmptyState();
            return;
        }
        if (this.mindUp) {
            drawNremSleepStages(this.sleepData);
        } else {
            drawSleepStages(this.sleepData);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {}
}

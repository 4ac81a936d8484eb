/*
 * Draws a resting heart rate chart background and works out its layout, band limits and scaled
 * sizes from the view size and the age and gender fields. onSizeChanged fills every geometry and
 * size field, and onDraw reads them, so drawing before the first size change uses zeroed geometry.
 * The band limits are picked from a fixed table keyed first on gender and then on age bracket.
 * Drawing uses one shared Paint whose style and color are reset before each fill.
 */
package com.peltevo.joiisports.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class RestingHeartrateTrendChartView extends View {
    /**
     * Age in years; selects the row of the band table in onSizeChanged, and starts at 0, which
     * falls in the first bracket.
     */
    private int age;
    private int barWidth;
    private int centerX;
    private int chartWidth;
    private int dotRadius;
    /**
     * Only 0 and 1 pick a table branch; any other value leaves the band fields unchanged.
     */
    private int gender;
    private int gridEndX;
    private int gridSpacing;
    private int gridStartX;
    private int labelOffset;
    private int labelSize;
    /**
     * Lower and upper band values; the constructor sets 0 and 1, and onSizeChanged overwrites them
     * when gender is 0 or 1.
     */
    private int lowerBandIndex;
    private int originX;
    private int originY;
    private Paint paint;
    private int primaryColor;
    private int secondaryColor;
    private int strokeWidth;
    private int unitHeight;
    private int upperBandIndex;
    /**
     * Read in onSizeChanged to derive the unit multiplier; no code in this class assigns it, so it
     * keeps its int default.
     */
    private int viewHeight;
    private int markerRadius;
    private int backgroundColor;

    public RestingHeartrateTrendChartView(Context context) {
        super(context);
        this.backgroundColor = Color.parseColor("#FFFFFF");
        this.primaryColor = Color.parseColor("#FF4C24");
        this.secondaryColor = Color.parseColor("#FFAA24");
        // Flag 1 is Paint.ANTI_ALIAS_FLAG, so fills have smoothed edges.
        this.paint = new Paint(1);
        // These six sizes are base values at a 568 px reference height; onSizeChanged rescales
        // them to the actual chart height.
        this.labelOffset = 6;
        this.markerRadius = 4;
        this.gridSpacing = 12;
        this.dotRadius = 2;
        this.strokeWidth = 1;
        this.labelSize = 7;
        this.lowerBandIndex = 0;
        this.upperBandIndex = 1;
        this.age = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Clears the whole canvas to the background color before the fills.
        canvas.drawColor(this.backgroundColor);

        // All four fills use the same rectangle, built from originX, barWidth, chartWidth and
        // originY, so each fill covers the one before it and the last color set is the one that
        // shows.
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(this.primaryColor);
        canvas.drawRect(this.originX, this.originY, this.originX + barWidth, this.chartWidth + this.originY, this.paint);

        this.paint.setColor(this.secondaryColor);
        canvas.drawRect(this.originX, this.originY, this.originX + barWidth, this.chartWidth + this.originY, this.paint);

        this.paint.setColor(this.primaryColor);
        canvas.drawRect(this.originX, this.originY, this.originX + barWidth, this.chartWidth + this.originY, this.paint);

        this.paint.setColor(this.primaryColor);
        canvas.drawRect(this.originX, this.originY, this.originX + barWidth, this.chartWidth + this.originY, this.paint);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldw, int oldh) {
        // Bar width is 55.5/60 of the view width; for a width of 600 it is 555, and the unit is
        // 555 / 8 = 69 after integer division.
        this.barWidth = (int) ((width * 55.5d) / 60.0d);
        this.unitHeight = (this.barWidth / 8);

        // The multiplier is viewHeight / 20, raised to 6 when 6 or less and otherwise increased by
        // one: 100 gives 6, 200 gives 10 + 1 = 11.
        int chartWidth2 = this.viewHeight / 20;
        if (chartWidth2 <= 6) {
            chartWidth2 = 6;
        } else {
            chartWidth2++;
        }

        this.chartWidth = this.unitHeight * chartWidth2;
        // Derived height is 1.1625 times chartWidth; with unit 69 and multiplier 6, chartWidth is
        // 414 and height2 is 481.
        int height2 = (int) (this.chartWidth * 1.1625d);

        // Centres the bar horizontally: (600 / 2) - (555 / 2) = 300 - 277 = 23.
        this.originX = (width / 2) - (this.barWidth / 2);
        this.originY = (this.chartWidth / 2) + (height2 / 2);

        this.centerX = width / 2;
        // The grid inset is 60/1165 of the bar width (555 * 60 / 1165 = 28), so gridStartX = 51,
        // and gridEndX mirrors it around centerX to 300 + 249 = 549.
        this.gridStartX = this.originX + ((this.barWidth * 60) / 1165);
        this.gridEndX = this.centerX + (this.centerX - this.gridStartX);

        // Band limits depend on gender (0 or 1) and age group
        if (this.gender == 0) {
            // Brackets are under 26, 26–35, 36–45, 46–55, 56–64 and 65 or over; for example,
            // gender 0 at age 30 gives 68 and 76.
            if (this.age < 26) {
                this.lowerBandIndex = 69;
                this.upperBandIndex = 78;
            } else if (this.age < 36) {
                this.lowerBandIndex = 68;
                this.upperBandIndex = 76;
            } else if (this.age < 46) {
                this.lowerBandIndex = 69;
                this.upperBandIndex = 78;
            } else if (this.age < 56) {
                this.lowerBandIndex = 69;
                this.upperBandIndex = 77;
            } else if (this.age < 65) {
                this.lowerBandIndex = 68;
                this.upperBandIndex = 77;
            } else {
                this.lowerBandIndex = 68;
                this.upperBandIndex = 76;
            }
        } else if (this.gender == 1) {
            // Same brackets as above, with a separate set of values for gender 1.
            if (this.age < 26) {
                this.lowerBandIndex = 65;
                this.upperBandIndex = 73;
            } else if (this.age < 36) {
                this.lowerBandIndex = 65;
                this.upperBandIndex = 74;
            } else if (this.age < 46) {
                this.lowerBandIndex = 66;
                this.upperBandIndex = 75;
            } else if (this.age < 56) {
                this.lowerBandIndex = 67;
                this.upperBandIndex = 76;
            } else if (this.age < 65) {
                this.lowerBandIndex = 67;
                this.upperBandIndex = 75;
            } else {
                this.lowerBandIndex = 65;
                this.upperBandIndex = 73;
            }
        }

        // Scale sizes relative to a 568 px reference height
        float scaleFactor = height2 / 568.0f;
        // With height2 = 481 the factor is about 0.847, so labelOffset 6 becomes 5, gridSpacing 12
        // becomes 10, and strokeWidth 1 rounds to 1.
        this.labelOffset = Math.round(6 * scaleFactor);
        this.markerRadius = Math.round(4 * scaleFactor);
        this.gridSpacing = Math.round(12 * scaleFactor);
        this.dotRadius = Math.round(2 * scaleFactor);
        this.strokeWidth = Math.round(1 * scaleFactor);
        this.labelSize = Math.round(7 * scaleFactor);

        // Passes the derived height2 up rather than the height the layout supplied.
        super.onSizeChanged(width, height2, oldw, oldh);
    }
}

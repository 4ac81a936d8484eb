/*
 * A custom View that paints a chart in layers on each onDraw: a background box, a bordered chart
 * region inset by ratios of the view width, then axis titles, marks and labels, then each
 * ChartData series as joined points or bars. The axis objects turn label indexes and data values
 * into pixel offsets inside the chart region, and onDraw adds the region's left and top insets to
 * them. One shared Paint and one scratch Rect are reused throughout, so each step sets its colour
 * before drawing.
 */
package com.peltevo.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class ChartView extends View {
    /**
     * Set only in onSizeChanged, so both are zero until layout; every size in onDraw is derived
     * from them.
     */
    int width;
    int height;
    Paint paint;
    int backgroundBorderColor = Color.WHITE;
    int backgroundColor = Color.WHITE;
    int chartBorderColor = Color.BLACK;
    int chartFillColor = Color.WHITE;
    int axisTitleColor = Color.BLACK;
    /**
     * Scratch rectangle filled by getTextBounds: top is negative, the ascent above the baseline,
     * and right approximates the text width.
     */
    Rect bounds = new Rect();

    /**
     * All four ratios are fractions of the view width, top and bottom included; width 1000 and
     * leftBoundaryRatio 0.1 give a 100 px left inset.
     */
    double topBoundaryRatio;
    double bottomBoundaryRatio;
    double leftBoundaryRatio;
    double rightBoundaryRatio;

    HorizontalAxis horizontalAxis;
    VerticalAxis primaryVerticalAxis;
    VerticalAxis secondaryVerticalAxis;
    /**
     * Series are drawn in array order, so later ones paint over earlier ones.
     */
    public ChartData[] chartDataArray;

    public ChartView(Context context) {
        super(context);

        paint = new Paint();
    }

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint = new Paint();
    }

    public ChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        paint = new Paint();
    }

    /**
     * Only stores the ratios; they take effect at the next onDraw.
     */
    public void setBoundaryRatio(double topBoundaryRatio, double bottomBoundaryRatio, double leftBoundaryRatio, double rightBoundaryRatio) {
        this.topBoundaryRatio = topBoundaryRatio;
        this.bottomBoundaryRatio = bottomBoundaryRatio;
        this.leftBoundaryRatio = leftBoundaryRatio;
        this.rightBoundaryRatio = rightBoundaryRatio;
    }

    /**
     * Any axis may be null; its title and labels are then skipped, and a null horizontal axis also
     * skips every series.
     */
    public void setAxis(HorizontalAxis horizontalAxis, VerticalAxis primaryVerticalAxis, VerticalAxis secondaryVerticalAxis) {
        this.horizontalAxis = horizontalAxis;
        this.primaryVerticalAxis = primaryVerticalAxis;
        this.secondaryVerticalAxis = secondaryVerticalAxis;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        width = w;
        height = h;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Scales text against a 1920 px reference width with integer division: width 1920 gives
        // 50, width 960 gives 25.
        int fontSize = width * 50 / 1920;
        int topBoundary = (int)(topBoundaryRatio * width);
        int bottomBoundary = (int)(bottomBoundaryRatio * width);
        int leftBoundary = (int)(leftBoundaryRatio * width);
        int rightBoundary = (int)(rightBoundaryRatio * width);
        int chartWidth = width - leftBoundary - rightBoundary;
        int chartHeight = height - topBoundary - bottomBoundary;

        // Set once per draw, so every later getTextBounds call measures at this scaled size.
        paint.setTextSize(fontSize);

        //background
        drawRectangleWithBoder(canvas, backgroundColor, backgroundBorderColor, 0, 0, width, height);

        //chart region
        drawRectangleWithBoder(canvas, chartFillColor, chartBorderColor,
                leftBoundary, topBoundary, width - rightBoundary - 1, height - bottomBoundary - 1);

        //horizontal axis
        if(horizontalAxis != null) {
            int labelCount = horizontalAxis.getLabelCount();

            if(horizontalAxis.title != null) {
                paint.setColor(axisTitleColor);
                paint.getTextBounds(horizontalAxis.title, 0, horizontalAxis.title.length(), bounds);
                // Centres the title under the chart region using half its measured width; the
                // baseline is raised by the descent plus 2 px so descenders stay inside the view.
                canvas.drawText(horizontalAxis.title, chartWidth / 2 + leftBoundary - bounds.right / 2, height - bounds.bottom - 2, paint);
            }

            for(int i = 0; i < labelCount; ++i) {
                // Offset is relative to the region's left edge, hence leftBoundary is added below.
                int labelX = horizontalAxis.getLabelOffsetX(chartWidth, i);
                //mark
                paint.setColor(horizontalAxis.color);
                canvas.drawCircle(leftBoundary + labelX, topBoundary + chartHeight, 2, paint);

                //label
                String labelText = horizontalAxis.getLabelText(i);
                paint.getTextBounds(labelText, 0, labelText.length(), bounds);
                // 1.41421 is the square root of 2: slanted at 45 degrees, text of width w spans
                // w/√2 across and w/√2 up, so the start point moves left and down by that plus a
                // font-size gap and the text ends about one font size below the mark.
                int offsetX = (int)(- bounds.top - bounds.right / 1.41421 - fontSize);
                int offsetY = (int)(bounds.right / 1.41421 + fontSize);

                // save and restore keep the rotation to this one label; pivoting on its own start
                // point makes it read upward at 45 degrees.
                canvas.save();
                canvas.rotate(315, leftBoundary + labelX + offsetX, topBoundary + chartHeight + offsetY);
                canvas.drawText(labelText, leftBoundary + labelX + offsetX, topBoundary + chartHeight + offsetY, paint);
                canvas.restore();
            }
        }

        //primary vertical axis
        if(primaryVerticalAxis != null) {
            int labelCount = primaryVerticalAxis.getLabelCount();

            if(primaryVerticalAxis.title != null) {
                paint.setColor(axisTitleColor);
                paint.getTextBounds(primaryVerticalAxis.title, 0, primaryVerticalAxis.title.length(), bounds);
                canvas.save();
                // Rotating 270 degrees makes the title read bottom to top; x of -bounds.top plus 2
                // keeps its ascent just inside the left edge, and adding half its width to y
                // centres it along the chart height.
                canvas.rotate(270, - bounds.top + 2, chartHeight / 2 + topBoundary + bounds.right / 2);
                canvas.drawText(primaryVerticalAxis.title, - bounds.top + 2, chartHeight / 2 + topBoundary + bounds.right / 2, paint);
                canvas.restore();
            }

            for(int i = 0; i < labelCount; ++i) {
                int labelY = primaryVerticalAxis.getLabelOffsetY(chartHeight, i);
                //mark
                paint.setColor(primaryVerticalAxis.color);
                canvas.drawCircle(leftBoundary, topBoundary + labelY, 2, paint);
                //label
                String labelText = primaryVerticalAxis.getLabelText(i);
                paint.getTextBounds(labelText, 0, labelText.length(), bounds);
                // Right-aligns the label so it ends one font size left of the left border, with
                // its baseline level with the mark.
                int offsetX = - bounds.right - fontSize;
                int offsetY = 0;
                canvas.drawText(labelText, leftBoundary + offsetX, topBoundary + labelY + offsetY, paint);
            }
        }

        //secondary vertical axis
        if(secondaryVerticalAxis != null) {
            int labelCount = secondaryVerticalAxis.getLabelCount();

            if(secondaryVerticalAxis.title != null) {
                paint.setColor(axisTitleColor);
                paint.getTextBounds(secondaryVerticalAxis.title, 0, secondaryVerticalAxis.title.length(), bounds);
                canvas.save();
                // Rotating 90 degrees reads top to bottom at the right edge, mirroring the primary
                // title.
                canvas.rotate(90, width + bounds.top - 2, chartHeight / 2 + topBoundary - bounds.right / 2);
                canvas.drawText(secondaryVerticalAxis.title, width + bounds.top - 2, chartHeight / 2 + topBoundary - bounds.right / 2, paint);
                canvas.restore();
            }

            for(int i = 0; i < labelCount; ++i) {
                int labelY = secondaryVerticalAxis.getLabelOffsetY(chartHeight, i);
                //mark
                paint.setColor(secondaryVerticalAxis.color);
                canvas.drawCircle(leftBoundary + chartWidth, topBoundary + labelY, 2, paint);
                //label
                String labelText = secondaryVerticalAxis.getLabelText(i);
                paint.getTextBounds(labelText, 0, labelText.length(), bounds);
                int offsetX = fontSize;
                int offsetY = 0;
                canvas.drawText(labelText, leftBoundary + chartWidth + offsetX, topBoundary + labelY + offsetY, paint);
            }
        }

        // Series positions need the horizontal axis; axes are already drawn, so only the series
        // are skipped.
        if(horizontalAxis == null || chartDataArray == null) return;

        //draw multiple chart datas on chart
        for(int i = 0; i < chartDataArray.length; ++i) {
            ChartData chartData = chartDataArray[i];
            boolean primaryAxisFlag = chartData.primaryAxisFlag;
            int chartType = chartData.chartType;

            //calculate the width of bar
            int barWidth = (int)(horizontalAxis.getMaxBarWidth(chartWidth) * 0.8);

            Point lastPoint = null;
            if((primaryAxisFlag && primaryVerticalAxis != null) || (!primaryAxisFlag && secondaryVerticalAxis != null)) {
                // Pairs values by index and stops at the shorter vector, so extra values in either
                // are ignored.
                for(int j = 0; j < chartData.horizontalData.size() && j < chartData.verticalData.size(); ++j) {
                    Number horizontalValue = chartData.horizontalData.get(j);
                    Number verticalValue = chartData.verticalData.get(j);
                    int horizontalPosition;
                    int verticalPosition;
                    if(primaryAxisFlag)
                        verticalPosition = primaryVerticalAxis.getPositionY(chartHeight, verticalValue);
                    else
                        verticalPosition = secondaryVerticalAxis.getPositionY(chartHeight, verticalValue);
                    horizontalPosition = horizontalAxis.getPositionX(chartWidth, horizontalValue);

                    // Types are compared exactly, so a value that combines both bit flags matches
                    // neither case and draws nothing.
                    switch(chartType) {
                        case ChartData.CHART_TYPE_LINE: {
                            paint.setColor(chartData.color);
                            canvas.drawCircle(leftBoundary + horizontalPosition, topBoundary + verticalPosition, 3, paint);
                            // Only later points join back to the previous one, giving a polyline
                            // in data order.
                            if(lastPoint != null) {
                                canvas.drawLine(lastPoint.x + leftBoundary, lastPoint.y + topBoundary,
                                        leftBoundary + horizontalPosition, topBoundary + verticalPosition, paint);
                            }
                            // Kept relative to the region, which is why the insets are added when
                            // the line is drawn.
                            lastPoint = new Point(horizontalPosition, verticalPosition);
                            break;
                        }
                        case ChartData.CHART_TYPE_BAR: {
                            // The bar runs from the value's y down to the region's bottom inside
                            // edge, centred on x, with a white border.
                            drawRectangleWithBoder(canvas, chartData.color, Color.WHITE,
                                    leftBoundary + horizontalPosition - barWidth / 2, topBoundary + verticalPosition,
                                    leftBoundary + horizontalPosition + barWidth / 2 - 1, height - bottomBoundary - 1);
                        }
                    }
                }
            }
        }
    }

    /**
     * Fills, then outlines with four lines using its own Paint, leaving the view's paint
     * untouched; right and bottom are drawn on, so callers subtract 1 to keep the border inside.
     */
    public static void drawRectangleWithBoder(Canvas canvas,
                                        int fillColor, int borderColor,
                                        int left, int top, int right, int bottom) {
        Paint paint = new Paint();
        paint.setColor(fillColor);
        canvas.drawRect(left, top, right, bottom, paint);

        paint.setColor(borderColor);
        canvas.drawLine(left, top, right, top, paint);
        canvas.drawLine(left, top, left, bottom, paint);
        canvas.drawLine(right, top, right, bottom, paint);
        canvas.drawLine(left, bottom, right, bottom, paint);
    }
}

/*
 * Draws chart x-axis labels that contain a line break as two stacked text lines. drawLabel splits
 * each label at the newline. The isLabelInside flag from the constructor decides where the lines
 * go: outside stacks the second line below the anchor, inside stacks the first line above it.
 */
package com.peltevo.joiisports5.adapter.mpcharts;

import android.graphics.Canvas;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * add multiple paragraph description for x-axis
 */
public class MultipleLineForXAxis extends XAxisRenderer {

    boolean isLabelInside = false;

    public MultipleLineForXAxis(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans, boolean isLabelInside) {
        super(viewPortHandler, xAxis, trans);
        this.isLabelInside = isLabelInside;
    }

    @Override
    protected void drawLabel(Canvas c, String formattedLabel, float x, float y, MPPointF anchor, float angleDegrees) {

        // split drops trailing empty pieces, so "a\n" gives one element and an empty label gives
        // [""]. Both take the single-line branch.
        String[] arr = formattedLabel.split("\n");

        if(arr.length > 1){
            // Only the first two pieces are drawn, one text height apart, and canvas y grows
            // downward. With text size 30 and y 500, outside lines sit at 500 and 530 and inside
            // lines at 470 and 500.
            if(!isLabelInside)
            {
                Utils.drawXAxisValue(c, arr[0], x, y, mAxisLabelPaint, anchor, angleDegrees);
                Utils.drawXAxisValue(c, arr[1], x, y + mAxisLabelPaint.getTextSize(), mAxisLabelPaint, anchor, angleDegrees);

            }
            else
            {
                Utils.drawXAxisValue(c, arr[0], x, y - mAxisLabelPaint.getTextSize(), mAxisLabelPaint, anchor, angleDegrees);
                Utils.drawXAxisValue(c, arr[1], x, y, mAxisLabelPaint, anchor, angleDegrees);

            }
        }
        else{
            Utils.drawXAxisValue(c, arr[0], x, y, mAxisLabelPaint, anchor, angleDegrees);

        }

    }
}

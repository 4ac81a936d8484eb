/*
 * Integer vertical axis with evenly stepped labels; values map linearly from end at the top to
 * start at the bottom.
 */
package com.peltevo.chart;

public class VerticalAxisInInteger extends VerticalAxis {
    public int stepSize;
    public int end;
    public int start;

    @Override
    public int getLabelCount() {
        return (int)((end - start) / stepSize + 1);
    }

    @Override
    public String getLabelText(int i) {
        return "" + (start + stepSize * i);
    }

    @Override
    public int getLabelOffsetY(int height, int labelIndex) {
        int labelCount = getLabelCount();
        return (labelCount - labelIndex - 1) * height / (labelCount - 1);
    }

    @Override
    public int getPositionY(int autoSize, Number y) {
        if(y instanceof Integer) {
            // Multiplying before dividing truncates once: start 0, end 100, autoSize 400 and y 25
            // give 75*400/100 = 300.
            return (end - y.intValue()) * autoSize / (end - start);
        }
        else
            return 0;
    }
}

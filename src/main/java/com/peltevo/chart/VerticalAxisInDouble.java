/*
 * Double-valued vertical axis whose labels step from start at the bottom to end at the top; values
 * map linearly between them.
 */
package com.peltevo.chart;

public class VerticalAxisInDouble extends VerticalAxis {
    public double stepSize;
    public double end;
    public double start;
    public int decimalDigitNumber;

    @Override
    public int getLabelCount() {
        return (int)((end - start) / stepSize + 1);
    }

    @Override
    public String getLabelText(int i) {
        // Builds a pattern such as %.02f for two digits, so each label shows decimalDigitNumber
        // decimals.
        return String.format("%.0" + decimalDigitNumber + "f", start + i * stepSize);
    }

    @Override
    public int getLabelOffsetY(int height, int labelIndex) {
        int labelCount = getLabelCount();
        // Index 0 is at the bottom: 5 labels over height 400 put index 0 at 400 and index 4 at 0.
        return (labelCount - labelIndex - 1) * height / (labelCount - 1);
    }

    @Override
    public int getPositionY(int autoSize, Number y) {
        // Values that are not Double land at offset 0, the top edge.
        if(y instanceof Double) {
            return (int)(autoSize * (end - y.doubleValue()) / (end - start));
        }
        else
            return 0;
    }
}

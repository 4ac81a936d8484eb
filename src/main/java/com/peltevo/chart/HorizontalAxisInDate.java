/*
 * Maps long values on an evenly stepped start-to-end range onto x positions, giving each label an
 * equal slot and centring it there; a Format supplies label text, and a format failure yields an
 * empty label.
 */
package com.peltevo.chart;

import java.text.Format;

public class HorizontalAxisInDate extends HorizontalAxis {
    public Format format;
    public long stepSize;
    public long start;
    public long end;

    @Override
    public int getLabelCount() {
        return (int)((end - start) / stepSize + 1);
    }

    @Override
    public String getLabelText(int labelIndex) {
        String labelText;
        try {
            labelText = format.format(start + stepSize * labelIndex);
        }
        catch (Exception e) {
            labelText = "";
            e.printStackTrace();
        }
        return labelText;
    }

    @Override
    public int getLabelOffsetX(int width, int labelIndex) {
        int labelCount = getLabelCount();
        return (int)((labelIndex + 0.5) * width / labelCount);
    }

    @Override
    public int getPositionX(int autoSize, Number x) {
        if(x instanceof Long) {
            // The first and last values land at the centres of the end slots: start 0, end 4, step
            // 1 and autoSize 500 give slots of 100, so x 2 maps to 50 + 400*2/4 = 250.
            return (int)(autoSize / getLabelCount()/2 + (autoSize - autoSize / getLabelCount()) * (x.longValue() - start) / (end - start));
        }
        else
            return 0;
    }

    @Override
    public int getMaxBarWidth(int autoSize) {
        return autoSize / getLabelCount();
    }
}

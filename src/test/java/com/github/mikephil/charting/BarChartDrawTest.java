package com.github.mikephil.charting;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;

/** The chart screens show data: a bar chart given two entries draws both bars to scale. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BarChartDrawTest {
    private static final int BAR_COLOR = Color.rgb(200, 30, 30);

    @Test
    public void drawsEachEntryAsABarOfItsSetsColourAndHeight() {
        BarChart chart = new BarChart(RuntimeEnvironment.getApplication());
        BarDataSet set = new BarDataSet(new ArrayList<>(Arrays.asList(new BarEntry(0f, 4f), new BarEntry(1f, 8f))), "steps");
        set.setColor(BAR_COLOR);
        chart.setData(new BarData(set));
        chart.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 400, 300);
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(bitmap));

        int left = 0;
        int right = 0;
        for (int x = 0; x < 400; x++) {
            for (int y = 0; y < 300; y++) {
                if (bitmap.getPixel(x, y) != BAR_COLOR) continue;
                if (x < 200) left++;
                else right++;
            }
        }
        assertTrue("first bar drawn: " + left, left > 1000);
        assertTrue("second bar, twice the value, about twice as tall: " + left + " / " + right,
                right > left * 1.7 && right < left * 2.3);
    }
}

/*
 * An enhanced NumberPicker whose integer values are shown as tenths with one decimal place. The
 * constructor applies defaults: range 0 to 100, no wrapping, a gray divider, and a formatter that
 * divides by ten. A value-change listener installs an identical formatter again whenever the
 * selection really changes. The divider colour is applied by writing a ColorDrawable into the
 * superclass's private selection-divider field through reflection.
 */
package com.peltevo.tools;

import com.peltevo.joiisports.R;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.lang.reflect.Field;

/**
 * 說明：
 * 加強版NumberPicker，支援：
 * 1. 設定最小跟最大值
 * 2. 是否環狀列表
 * 3. 可以設定divider 顏色
 * 4. 自動格式化數字(ex:1.0 or 22.1 or 30.9)
 */

public class DecimalNumberPicker extends NumberPicker {

    public DecimalNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.initDefaults();
    }

    private void initDefaults() {


        setMinValue(0);
        setMaxValue(100);

        setWrapSelectorWheel(false);
        setDividerColor(getResources().getColor(R.color.joii_text_gray));

        setFormatter(new Formatter() {
            @Override
            public String format(final int value) {
                // The stored integer is scaled down by ten, so the default range 0..100 displays
                // as 0.0..10.0, and 225 would show as 22.5; the default locale decides the decimal
                // separator.
                return String.format("%.1f", (double) value / 10.0);
            }
        });
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (oldVal != newVal) {
                    setFormatter(new Formatter() {
                        @Override
                        public String format(final int value) {
                            return String.format("%.1f", (double) value / 10.0);
                        }
                    });
                }
            }
        });
    }

    public void setDividerColor(int color) {

        try {
            // 找到分隔線
            Field pf = NumberPicker.class.getDeclaredField("mSelectionDivider");
            pf.setAccessible(true);
            // If the field lookup or the write fails, the stack trace is printed and the divider
            // keeps its previous drawable.
            pf.set(this, new ColorDrawable(color));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

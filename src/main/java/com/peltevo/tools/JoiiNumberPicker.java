/*
 * An enhanced NumberPicker that starts with range 0 to 100, no wrapping and a gray divider set
 * through reflection. configureRange later replaces the range and installs a formatter that shows
 * either a list entry or the position times step. It also registers a FormatRefreshListener, which
 * installs an equivalent formatter on every real value change.
 */
package com.peltevo.tools;

import com.peltevo.joiisports.R;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 說明：
 * 加強版NumberPicker，支援：
 * 1. 設定最小跟最大值
 * 2. 是否環狀列表
 * 3. 可以設定divider 顏色
 */

public class JoiiNumberPicker extends NumberPicker {


    public JoiiNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.initDefaults();
    }

    private void initDefaults() {


        setMinValue(0);
        setMaxValue(100);

        setWrapSelectorWheel(false);
        setDividerColor(getResources().getColor(R.color.joii_text_gray));
    }

    /**
     * Picker values are positions. With a null list and step 5, position 3 shows "15". With a
     * list, every position from min to max is used as an index into it, so the list needs an entry
     * at each of those positions.
     */
    public void configureRange(int min, int max, int step, List list) {
        setMinValue(min);
        setMaxValue(max);

        setWrapSelectorWheel(false);
        setDividerColor(getResources().getColor(R.color.joii_text_gray));

        setFormatter(new Formatter() {
            @Override
            public String format(final int position) {
                if (list != null) {
                    // Entries are cast one by one, so the list must hold Strings.
                    return (String) list.get(position);
                }
                return String.valueOf(position * step);
            }
        });
        setOnValueChangedListener(new FormatRefreshListener(this, list, step));
    }

    public void setDividerColor(int color) {

        try {
            // 找到分隔線
            Field pf = NumberPicker.class.getDeclaredField("mSelectionDivider");
            pf.setAccessible(true);
            // As in the constructor path, a failure here is printed and the default divider
            // remains.
            pf.set(this, new ColorDrawable(color));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

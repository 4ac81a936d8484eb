/*
 * NumberPicker subclass whose getSolidColor returns the app's blue, which View uses when drawing
 * fading edges.
 */
package com.peltevo.joiisports5.views;

import android.widget.NumberPicker;

import com.peltevo.joiisports5.R;

public class CustomStyleNumberPicker extends NumberPicker {

    @Override
    public int getSolidColor() {
        return getContext().getResources().getColor(R.color.blue);
    }

    protected CustomStyleNumberPicker() {
        super(null);
    }
}

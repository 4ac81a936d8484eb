/*
 * A value-change listener that holds a JoiiNumberPicker with its label list and step. Whenever the
 * old and new values differ, it gives the picker a fresh ListOrScaledFormatter that reads these
 * same three fields.
 */
package com.peltevo.tools;

import android.widget.NumberPicker;

import java.util.List;

class FormatRefreshListener implements NumberPicker.OnValueChangeListener {
    final JoiiNumberPicker owner;
    final List list;
    final int step;

    FormatRefreshListener(JoiiNumberPicker owner, List list, int step) {
        this.owner = owner;
        this.list = list;
        this.step = step;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        if (oldVal != newVal) {
            owner.setFormatter(new ListOrScaledFormatter(this));
        }
    }
}

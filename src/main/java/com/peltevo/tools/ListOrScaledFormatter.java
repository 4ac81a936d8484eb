/*
 * A formatter that reads list and step from a FormatRefreshListener on every call. When a list is
 * set, it returns the list entry at the position; otherwise it returns the position times step, so
 * 4 with step 10 shows "40".
 */
package com.peltevo.tools;

import android.widget.NumberPicker;

class ListOrScaledFormatter implements NumberPicker.Formatter {
    final FormatRefreshListener refresh;

    ListOrScaledFormatter(FormatRefreshListener refresh) {
        this.refresh = refresh;
    }

    @Override
    public String format(final int position) {
        if (refresh.list != null) {
            return (String) refresh.list.get(position);
        }
        return String.valueOf(position * refresh.step);
    }
}

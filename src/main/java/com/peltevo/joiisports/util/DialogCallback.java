/*
 * What a dialog button does when tapped; the view is the button. AppUtils' dialogs take one per
 * button, null for a button that only closes the dialog.
 */
package com.peltevo.joiisports.util;

import android.view.View;

public interface DialogCallback {
    void finish(View view);
}

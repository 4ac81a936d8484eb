/*
 * What a dialog button does when tapped; the view is the button. AppUtils' dialogs take one per
 * button, null for a button that only closes the dialog.
 */
package com.peltevo.joiisports.util;

import android.view.View;

public interface DialogCallback {
    void finish(View view);

    // what the caller hands the callback beside the view (the map's snapshot as
    // "image", the playback button's state as "isStartMapTracker")
    /** The values handed to this callback; the same map on each call, kept while the callback lives. */
    default java.util.Map<String, Object> getData() {
        synchronized (CallbackData.VALUES) {
            return CallbackData.VALUES.computeIfAbsent(this, callback -> new java.util.HashMap<>());
        }
    }

    final class CallbackData {
        static final java.util.Map<DialogCallback, java.util.Map<String, Object>> VALUES = new java.util.WeakHashMap<>();

        private CallbackData() {
        }
    }
}

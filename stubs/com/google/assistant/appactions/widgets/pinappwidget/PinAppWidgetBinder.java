// Stand-in for the binder of Google's App Actions widgets library (not served) that takes
// Assistant's pin-widget donations: a plain Binder, built by PinAppWidgetService for its clients.
package com.google.assistant.appactions.widgets.pinappwidget;

import android.content.Context;
import android.os.Binder;

public class PinAppWidgetBinder extends Binder {
    private final Context context;

    public PinAppWidgetBinder(Context context) {
        this.context = context;
    }
}

/*
 * Hands out one shared PinAppWidgetBinder to clients that bind with the pin app widget action, and
 * no binder for any other action.
 */
package com.google.assistant.appactions.widgets.pinappwidget;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.google.android.gms.internal.appactions_widgets.zzj;

/** Provides the binder that handles the donation of pin app widget to Assistant. */
public final class PinAppWidgetService extends Service {
  private static final zzj LOGGER =
      zzj.zzh("com/google/assistant/appactions/widgets/pinappwidget/PinAppWidgetService");

  private PinAppWidgetBinder binder;

  /**
   * Returns the pin app widget binder, or null if the intent does not carry the pin app widget
   * action.
   */
  @Override
  public final IBinder onBind(Intent intent) {
    LOGGER
        .zzb()
        .zzg(
            "com/google/assistant/appactions/widgets/pinappwidget/PinAppWidgetService",
            "onBind",
            18,
            "PinAppWidgetService.java")
        .zzm("#onBind called.");
    if (!"com.google.android.assistant.appactions.widgets.PIN_APP_WIDGET".equals(intent.getAction())) {
      return null;
    }
    // The binder is created on the first matching bind and reused afterwards, so every matching
    // client of this service instance gets the same binder object.
    if (binder == null) {
      binder = new PinAppWidgetBinder(this);
    }
    return binder;
  }
}

/*
 * Carries an App Actions result to an app widget's host. A caller gets a Builder from newBuilder
 * with an AppWidgetManager, sets optional speech, text and language, and calls build. build copies
 * those values into final fields and fills a missing language from the device locale. updateWidget
 * then reads the given widget's options Bundle and finds a sender binder stored there. It packs
 * the strings into a new Bundle and hands them to sendResponse, on either an in-process
 * WidgetExtensionSenderProxy or one that wraps the binder.
 */
package com.google.assistant.appactions.widgets;

import android.appwidget.AppWidgetManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import androidx.annotation.Keep;

import com.google.android.gms.internal.appactions_widgets.zzj;

import java.util.Locale;

/**
 * Provides App Actions widget extension
 *
 * <p>This class helps client to update app widgets with App Actions provided results.
 */
@Keep
public final class AppActionsWidgetExtension {
  private static final zzj LOGGER =
      zzj.zzh("com/google/assistant/appactions/widgets/AppActionsWidgetExtension");

  /**
   * All four fields are set once, in the constructor, from the Builder. responseLanguage is never
   * null after that; the two other strings may be.
   */
  private final String responseSpeech;
  private final String responseText;
  private final String responseLanguage;
  private final AppWidgetManager appWidgetManager;

  /**
   * Widget extension builder
   *
   * @param appWidgetManager app widget manager
   */
  @Keep
  public static Builder newBuilder(AppWidgetManager appWidgetManager) {
    // Only the manager is fixed here; the response values come from the setters called before
    // build.
    return new Builder(appWidgetManager);
  }

  /**
   * Returns the IETF language tag for the App Actions result. Default value is device's default
   * language.
   */
  @Keep
  public String getResponseLanguage() {
    return responseLanguage;
  }

  /**
   * Returns the spoken response for the App Actions result.
   *
   * <p>Default value is null.
   */
  @Keep
  public String getResponseSpeech() {
    return responseSpeech;
  }

  /**
   * Returns the text response for the App Actions result.
   *
   * <p>Default value is null.
   */
  @Keep
  public String getResponseText() {
    return responseText;
  }

  /**
   * Updates the app widget with given app widget id.
   *
   * @param widgetId app widget id
   */
  @Keep
  public void updateWidget(int widgetId) {
    // A manager passed as null is accepted by newBuilder, and it turns every updateWidget call
    // into a no-op.
    if (appWidgetManager == null) {
      return;
    }
    Bundle opts = appWidgetManager.getAppWidgetOptions(widgetId);

    // A widget whose options carry no binder under this key is left alone: nothing is sent and no
    // error is raised.
    if (opts.getBinder("appActionsWidgetExtensionSender") != null) {
      IBinder binder = opts.getBinder("appActionsWidgetExtensionSender");
      WidgetExtensionSenderProxy extensionSender;
      if (binder == null) {
        extensionSender = null;
      } else {
        // Prefer the in-process implementation, otherwise wrap the remote binder.
        IInterface localInterface =
            binder.queryLocalInterface(
                "com.google.assistant.appactions.widgets.IWidgetExtensionSender");
        // queryLocalInterface returns the object itself when the binder lives in this process
        // under that descriptor, so no wrapper is needed; otherwise a new proxy wraps the binder.
        if (localInterface instanceof WidgetExtensionSenderProxy) {
          extensionSender = (WidgetExtensionSenderProxy) localInterface;
        } else {
          extensionSender = new WidgetExtensionSenderProxy(binder);
        }
      }
      if (extensionSender != null) {
        try {
          // The speech and text keys are written only when set, so a receiver finds them absent
          // rather than null. The language key is always written, for example the device tag such
          // as en-US when none was set.
          Bundle responseData = new Bundle();
          if (responseSpeech != null) {
            responseData.putString("appActionsSpeechResponse", responseSpeech);
          }
          if (responseText != null) {
            responseData.putString("appActionsTextResponse", responseText);
          }
          responseData.putString("appActionsSpeechLanguage", responseLanguage);
          extensionSender.sendResponse(responseData);
        } catch (RemoteException re) {
          // A RemoteException from the send is caught and its message is passed to LOGGER, so
          // updateWidget never throws it to the caller.
          LOGGER.zzc()
              .zzg(
                  "com/google/assistant/appactions/widgets/AppActionsWidgetExtension",
                  "updateWidget",
                  69,
                  "AppActionsWidgetExtension.java")
              .zzo("Unable to update app widget with extension: %s", re.getMessage());
        }
      }
    }
  }

  /** Builds AppActionsWidgetExtension object */
  @Keep
  public static final class Builder {
    private final AppWidgetManager appWidgetManager;
    private String responseSpeech;
    private String responseText;
    private String responseLanguage;

    /**
     * Constructs a {@link Builder} that takes in an instance of {@link AppWidgetManager} to build an
     * extension
     */
    Builder(AppWidgetManager appWidgetManager) {
      this.appWidgetManager = appWidgetManager;
    }

    /**
     * Builds the app action widget extension
     *
     * @return {@link AppActionsWidgetExtension} instance.
     */
    @Keep
    public AppActionsWidgetExtension build() {
      // Each call makes a new instance from the builder's current values, and later setter calls
      // don't change instances already built.
      return new AppActionsWidgetExtension(this);
    }

    /**
     * Sets the IETF language tag for the App Actions result. Default value is device's default
     * language.
     */
    @Keep
    public Builder setResponseLanguage(String responseLanguage) {
      this.responseLanguage = responseLanguage;
      return this;
    }

    /**
     * Sets the spoken response for the App Actions result.
     *
     * <p>Default value is null.
     */
    @Keep
    public Builder setResponseSpeech(String responseSpeech) {
      this.responseSpeech = responseSpeech;
      return this;
    }

    /**
     * Sets the text response for the App Actions result.
     *
     * <p>Default value is null.
     */
    @Keep
    public Builder setResponseText(String responseText) {
      this.responseText = responseText;
      return this;
    }
  }

  @Keep public static final String EXTRA_APP_ACTIONS_BII = "com.google.assistant.appactions.widgets.APP_ACTIONS_BII";
  @Keep public static final String EXTRA_APP_ACTIONS_IDENTIFIER = "com.google.assistant.appactions.widgets.APP_ACTIONS_IDENTIFIER";
  @Keep public static final String EXTRA_APP_ACTIONS_PARAMS = "com.google.assistant.appactions.widgets.APP_ACTIONS_PARAMS";

  AppActionsWidgetExtension(Builder builder) {
    this.appWidgetManager = builder.appWidgetManager;
    this.responseSpeech = builder.responseSpeech;
    this.responseText = builder.responseText;
    // The default is read when build runs, not when the setter is called. Passing null to
    // setResponseLanguage restores it, and a locale change after build does not reach this
    // instance.
    this.responseLanguage =
        builder.responseLanguage == null
            ? Locale.getDefault().toLanguageTag()
            : builder.responseLanguage;
  }
}

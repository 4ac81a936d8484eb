/*
 * Hilt base of CrashApplication (@HiltAndroidApp), in the form Hilt's Gradle plugin and compiler
 * give one; neither runs in this build. The application holds an ApplicationComponentManager
 * whose supplier builds the app's singleton component (CrashApplication_HiltComponents), so Hilt's
 * own managers (ActivityComponentManager, DefaultViewModelFactories, EntryPointAccessors) reach
 * it from any Context. CrashApplication has no @Inject fields, so there is nothing to inject here.
 */
package com.peltevo.joiisports.util;

import android.app.Application;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class Hilt_CrashApplication extends Application implements GeneratedComponentManagerHolder {
  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return new CrashApplication_HiltComponents.SingletonC();
    }
  });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }
}

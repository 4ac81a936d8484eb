/*
 * Abstract base that wires CheckInActivity into Hilt dependency injection on top of
 * SecurityBaseAppCompatActivity. The ActivityComponentManager is built lazily. A context-available
 * listener registered in the constructor injects the activity once through CheckInComponent, when
 * the context becomes available during onCreate. After onCreate it sets up a
 * SavedStateHandleHolder for view models if the application is a GeneratedComponentManager, and it
 * releases that holder in onDestroy.
 */
package com.peltevo.joiisports.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.peltevo.joiisports5.activity.base.SecurityBaseAppCompatActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_CheckInActivity extends SecurityBaseAppCompatActivity implements GeneratedComponentManagerHolder {
  private SavedStateHandleHolder savedStateHandleHolder;

  /** Lazy component holder, set by {@link #componentManager()}. */
  private volatile ActivityComponentManager componentManager;

  /** Lock used to guard the lazy component manager. */
  private final Object componentLock = new Object();

  /** Flag indicating whether or not the activity was injected. */
  private boolean injected = false;

  Hilt_CheckInActivity() {
    // Registering in the constructor makes injection happen before any subclass onCreate code
    // reads injected fields.
    registerContextListener();
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // Double-checked locking: the volatile field lets later calls skip the lock, and the inner
    // check keeps concurrent first callers from creating two managers.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Creates the component manager.
   */
  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  private void registerContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        injectActivity();
      }
    });
  }

  protected void injectActivity() {
    // The flag makes injection happen at most once per instance, even if the context listener is
    // called more than once.
    if (!injected) {
      injected = true;
      ((CheckInComponent) generatedComponent()).injectCheckInActivity(UnsafeCasts.<CheckInActivity>unsafeCast(this));
    }
  }

  private void initSavedStateHandle() {
    // When the application is not a GeneratedComponentManager the holder stays null; onDestroy
    // checks for that before clearing.
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Returns a factory that lets Hilt create the view models it manages and hands all others to
    // the superclass factory.
    return DefaultViewModelFactories.getActivityFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initSavedStateHandle();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Reads the field once into a local and clears only a holder that initSavedStateHandle set.
    SavedStateHandleHolder holder = savedStateHandleHolder;
    if (holder != null) {
      holder.clear();
    }
  }
}

/*
 * Adds Hilt field injection and view-model support to an activity base class through an
 * ActivityComponentManager that e0() creates lazily. The constructor registers a context-available
 * listener that calls inject() once, which casts the component and hands it
 * DataSyncSettingActivity. onCreate then takes a SavedStateHandleHolder from the same manager, and
 * onDestroy clears it, bracketing the lifetime of view models built by the overridden factory.
 */
package com.peltevo.joiisports.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.peltevo.joiisports5.activity.base.SecurityBaseAppCompatActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

public abstract class Hilt_DataSyncSettingActivity extends SecurityBaseAppCompatActivity
    implements jb.c_2 {

  /**
   * Built once by e0() under componentManagerLock; volatile so a thread that skips the lock never
   * sees a half-built manager.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private SavedStateHandleHolder savedStateHandleHolder;

  private boolean injected = false;

  Hilt_DataSyncSettingActivity() {
    registerInjectionListener();
  }

  private void registerInjectionListener() {
    // androidx dispatches this listener from the activity's onCreate, so injection is done by the
    // time super.onCreate returns to a subclass.
    addOnContextAvailableListener(new d.c_2() {
      @Override
      public void a(Context context) {
        inject();
      }
    });
  }

  private void initSavedStateHandleHolder() {
    // Without a jb.b_2 application the holder stays null, which is why onDestroy checks it before
    // clearing.
    if (getApplication() instanceof jb.b_2) {
      savedStateHandleHolder = e0().getSavedStateHandleHolder();
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  public final ActivityComponentManager e0() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        // The second null test inside the lock stops two racing threads from each creating a
        // manager.
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Creates the ComponentManager used to get the Component.
   */
  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  /**
   * Injects this activity once, when its context becomes available.
   */
  protected void inject() {
    if (!injected) {
      injected = true;
      ((DataSyncSettingComponent) generatedComponent())
          .injectDataSyncSettingActivity((DataSyncSettingActivity) jb.e_2.a(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return e0().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initSavedStateHandleHolder();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }
}

/*
 * Equips a presenter-based activity base with Hilt injection and view-model support while passing
 * its Presenter type parameter through to BaseAppCompatActivity. Its constructor registers a
 * listener so the first available context triggers inject(), which fetches the component from componentManager()
 * and injects the concrete subclass. onCreate then links a SavedStateHandleHolder from the same
 * manager, and onDestroy releases it.
 */
package com.peltevo.joiisports.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.peltevo.joiisports5.activity.base.BaseAppCompatActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import mvp.BasePresenter;

public abstract class Hilt_TanitaBodyCompositionActivity<Presenter extends BasePresenter> extends
    BaseAppCompatActivity<Presenter> implements GeneratedComponentManagerHolder {

  /**
   * Null until componentManager() first runs; read without the lock on the fast path, hence volatile.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private SavedStateHandleHolder savedStateHandleHolder;

  private boolean injected = false;

  Hilt_TanitaBodyCompositionActivity() {
    registerInjectionListener();
  }

  private void registerInjectionListener() {
    // The callback fires from the androidx activity's onCreate, so injected fields are ready for
    // subclass code that follows super.onCreate.
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  private void initSavedStateHandleHolder() {
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      // Extras from this activity are supplied only to a holder that reports itself invalid.
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  public final ActivityComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Creates the ActivityComponentManager used to get the ActivityComponent.
   */
  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this,
        super.getDefaultViewModelProviderFactory());
  }

  /**
   * Injects this activity once, when its context becomes available.
   */
  protected void inject() {
    // The flag flips before injection, so a second callback returns immediately.
    if (!injected) {
      injected = true;
      ((TanitaBodyCompositionComponent) generatedComponent())
          .injectTanitaBodyCompositionActivity((TanitaBodyCompositionActivity) UnsafeCasts.unsafeCast(this));
    }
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
      // clear() runs only for a holder actually obtained in onCreate, and only after
      // super.onDestroy has finished.
      savedStateHandleHolder.clear();
    }
  }
}

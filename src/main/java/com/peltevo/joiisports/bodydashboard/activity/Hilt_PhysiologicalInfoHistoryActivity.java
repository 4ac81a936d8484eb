/*
 * Adds Hilt injection to PhysiologicalInfoHistoryActivity on top of BaseAppCompatActivity and
 * keeps its Presenter type parameter. A listener added in the constructor calls injectActivity
 * when the context becomes available during super.onCreate, before the SavedStateHandleHolder is
 * set up. The component manager is created lazily under a lock and used both for injection and for
 * the holder. The holder is cleared in onDestroy after the superclass has finished.
 */
package com.peltevo.joiisports.bodydashboard.activity;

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

import presenter.ActivityBinding;

public abstract class Hilt_PhysiologicalInfoHistoryActivity<Presenter extends ActivityBinding> extends BaseAppCompatActivity<Presenter> implements GeneratedComponentManagerHolder {
    private volatile ActivityComponentManager activityComponentManager;
    /**
     * Monitor that serialises the first creation of activityComponentManager.
     */
    private final Object componentLock = new Object();
    /**
     * Keeps injection to a single pass for each activity instance.
     */
    private boolean injected = false;
    private SavedStateHandleHolder savedStateHandleHolder;

    Hilt_PhysiologicalInfoHistoryActivity() {
        registerInjectionListener();
    }

    private void registerInjectionListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_PhysiologicalInfoHistoryActivity.this.injectActivity();
            }
        });
    }

    private void initSavedStateHandle() {
        // Runs only when the application itself is a Hilt component manager; otherwise
        // savedStateHandleHolder remains null.
        if (getApplication() instanceof GeneratedComponentManager) {
            SavedStateHandleHolder savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
            this.savedStateHandleHolder = savedStateHandleHolder;
            // Supplies default creation extras when the holder is not yet valid, so
            // SavedStateHandle-backed view models can be created.
            if (savedStateHandleHolder.isInvalid()) {
                this.savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override // dagger.hilt.internal.GeneratedComponentManagerHolder
    public final ActivityComponentManager componentManager() {
        // The volatile read avoids locking once the manager exists, and the re-check under the
        // lock ensures only one manager is ever assigned.
        if (this.activityComponentManager == null) {
            synchronized (this.componentLock) {
                if (this.activityComponentManager == null) {
                    this.activityComponentManager = createComponentManager();
                }
            }
        }
        return this.activityComponentManager;
    }

    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    @Override // dagger.hilt.internal.GeneratedComponentManager
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override // androidx.activity.ComponentActivity
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's activity factory handles injected view models and delegates others to the
        // inherited factory.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    protected void injectActivity() {
        if (!this.injected) {
            // Marking injected before the cast and inject call stops a repeated callback from
            // injecting twice.
            this.injected = true;
            ((PhysiologicalInfoHistoryComponent) generatedComponent()).inject((PhysiologicalInfoHistoryActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSavedStateHandle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SavedStateHandleHolder savedStateHandleHolder = this.savedStateHandleHolder;
        if (savedStateHandleHolder != null) {
            // Clears the holder only when initSavedStateHandle created one.
            savedStateHandleHolder.clear();
        }
    }
}

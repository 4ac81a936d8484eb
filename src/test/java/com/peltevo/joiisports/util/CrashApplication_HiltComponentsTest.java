package com.peltevo.joiisports.util;

import android.app.Application;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Injection as the tree's Hilt_* activity bases reach it, through Hilt's own managers. */
@RunWith(RobolectricTestRunner.class)
public class CrashApplication_HiltComponentsTest {

    /** An activity shaped as a Hilt_* base: its component comes from an ActivityComponentManager. */
    public static class HiltActivity extends ComponentActivity implements GeneratedComponentManagerHolder {
        private final ActivityComponentManager componentManager = new ActivityComponentManager(this);

        @Override
        public ActivityComponentManager componentManager() {
            return componentManager;
        }

        @Override
        public Object generatedComponent() {
            return componentManager.generatedComponent();
        }

        @Override
        public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
            return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
        }
    }

    /** A view model that is no @HiltViewModel, as the screens' own are. */
    public static class PlainViewModel extends ViewModel {
    }

    @Test
    public void activitiesGetTheAppsActivityComponentAndTheirViewModels() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof GeneratedComponentManager);
        Object singleton = ((GeneratedComponentManager<?>) app).generatedComponent();
        assertTrue(singleton instanceof CrashApplication_HiltComponents.SingletonC);
        assertSame(singleton, ((GeneratedComponentManager<?>) app).generatedComponent());

        ActivityController<HiltActivity> controller = Robolectric.buildActivity(HiltActivity.class).setup();
        HiltActivity activity = controller.get();
        assertTrue(new ActivityComponentManager(activity).generatedComponent() instanceof CrashApplication_HiltComponents.ActivityC);
        assertSame(activity.generatedComponent(), activity.generatedComponent());

        // A plain view model, asked for as the screens ask (ViewModelProvider(this)), goes through
        // Hilt's factory to the inherited one and is kept in the activity's store.
        PlainViewModel viewModel = new ViewModelProvider(activity).get(PlainViewModel.class);
        assertSame(viewModel, new ViewModelProvider(activity).get(PlainViewModel.class));

        // Finishing clears the activity-retained component's lifecycle through its entry point.
        controller.pause().stop().destroy();
    }
}

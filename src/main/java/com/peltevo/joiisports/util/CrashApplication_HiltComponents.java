/*
 * The app's Hilt components, written by hand in the form the Hilt compiler generates them for an
 * @HiltAndroidApp application (no Hilt compiler runs in this build): the singleton component that
 * Hilt_CrashApplication holds, the activity-retained component that ActivityRetainedComponentManager
 * keeps across configuration changes, the activity component that ActivityComponentManager hands
 * to a Hilt_* activity base, and the view-model component that HiltViewModelFactory builds for each
 * @HiltViewModel. They hold only the bindings that something in the build uses. A screen's
 * component interface (AccuniqComponent, CollectionBodyInfoComponent, ...) is implemented by
 * ActivityC; a @HiltViewModel is added to ActivityC.getViewModelKeys and
 * ViewModelC.getHiltViewModelMap (README, "How injection works").
 */
package com.peltevo.joiisports.util;

import android.app.Activity;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.Provider;

import java.util.Collections;
import java.util.Map;

public final class CrashApplication_HiltComponents {
  private CrashApplication_HiltComponents() {
  }

  /** The application's component; Hilt_CrashApplication builds one per process. */
  public static final class SingletonC implements SingletonComponent, GeneratedComponent,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint {
    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      return new ActivityRetainedCBuilder(this);
    }
  }

  private static final class ActivityRetainedCBuilder implements ActivityRetainedComponentBuilder {
    private final SingletonC singletonC;

    ActivityRetainedCBuilder(SingletonC singletonC) {
      this.singletonC = singletonC;
    }

    /** No binding in the build asks for the holder yet, so it is not kept. */
    @Override
    public ActivityRetainedComponentBuilder savedStateHandleHolder(SavedStateHandleHolder holder) {
      return this;
    }

    @Override
    public ActivityRetainedComponent build() {
      return new ActivityRetainedC(singletonC);
    }
  }

  /** One per activity across configuration changes; its lifecycle is cleared with the activity. */
  public static final class ActivityRetainedC implements ActivityRetainedComponent, GeneratedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint {
    private final SingletonC singletonC;

    private final Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider =
        DoubleCheck.provider(ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.create());

    ActivityRetainedC(SingletonC singletonC) {
      this.singletonC = singletonC;
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      return new ActivityCBuilder(singletonC, this);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return provideActivityRetainedLifecycleProvider.get();
    }
  }

  private static final class ActivityCBuilder implements ActivityComponentBuilder {
    private final SingletonC singletonC;

    private final ActivityRetainedC activityRetainedC;

    ActivityCBuilder(SingletonC singletonC, ActivityRetainedC activityRetainedC) {
      this.singletonC = singletonC;
      this.activityRetainedC = activityRetainedC;
    }

    /** No binding in the build asks for the activity yet, so it is not kept. */
    @Override
    public ActivityComponentBuilder activity(Activity activity) {
      return this;
    }

    @Override
    public ActivityComponent build() {
      return new ActivityC(singletonC, activityRetainedC);
    }
  }

  /**
   * The component a Hilt_* activity base casts generatedComponent() to: it implements each
   * screen's component interface, and gives the activity Hilt's view-model factory.
   */
  public static final class ActivityC implements ActivityComponent, GeneratedComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      com.peltevo.joiisports5.activity.TanitaBodyCompositionComponent,
      com.peltevo.joiisports.activity.CheckInComponent,
      com.peltevo.joiisports.activity.MainWithDynamicTabComponent,
      com.peltevo.joiisports.bodydashboard.activity.CollectionBodyInfoComponent,
      com.peltevo.joiisports.activity.TanitaBodyCompositionComponent,
      com.peltevo.joiisports.bodydashboard.activity.PhysiologicalInfoHistoryComponent,
      com.peltevo.joiisports.activity.AccuniqComponent,
      com.peltevo.joiisports.activity.DataSyncSettingComponent,
      com.peltevo.joiisports.activity.SportsArtComponent,
      com.peltevo.joiisports5.activity.IDeviceSync {
    private final SingletonC singletonC;

    private final ActivityRetainedC activityRetainedC;

    ActivityC(SingletonC singletonC, ActivityRetainedC activityRetainedC) {
      this.singletonC = singletonC;
      this.activityRetainedC = activityRetainedC;
    }

    // BodyDashBoardCollectionActivity has no injected field
    @Override
    public void injectBodyDashBoardCollectionActivity(com.peltevo.joiisports5.activity.BodyDashBoardCollectionActivity bodyDashBoardCollectionActivity) {
    }

    // TeamDetailInfoActivity has no injected field
    @Override
    public void injectTeamDetailInfoActivity(com.peltevo.joiisports5.activity.TeamDetailInfoActivity teamDetailInfoActivity) {
    }

    // the body data screen's view models, built as the history screen's are
    @Override
    public void inject(com.peltevo.joiisports.bodydashboard.activity.CollectionBodyInfoActivity activity) {
      android.content.Context context = activity.getApplicationContext();
      activity.setTanitaViewModel(tanitaViewModel(context));
      activity.setAccuniqViewModel(accuniqViewModel(context));
      activity.setUserDiabetesViewModel(diabetesViewModel(context));
      activity.setUserLiverFunctionIndexViewModel(liverFunctionIndexViewModel(context));
      activity.setUserKidneyFunctionViewModel(kidneyFunctionViewModel(context));
    }

    // the Tanita screen's view model, built as the history screen's is
    @Override
    public void injectTanitaBodyCompositionActivity(com.peltevo.joiisports.activity.TanitaBodyCompositionActivity activity) {
      android.content.Context context = activity.getApplicationContext();
      activity.setViewModel(tanitaViewModel(context));
    }

    // MainWithDynamicTabActivity has no injected field
    @Override
    public void injectMainWithDynamicTabActivity(com.peltevo.joiisports.activity.MainWithDynamicTabActivity mainWithDynamicTabActivity) {
    }

    // CheckInActivity has no injected field
    @Override
    public void injectCheckInActivity(com.peltevo.joiisports.activity.CheckInActivity checkInActivity) {
    }

    // the Accuniq screen's view model, built as its @Inject constructor takes it
    @Override
    public void injectAccuniqActivity(com.peltevo.joiisports.activity.AccuniqActivity activity) {
      android.content.Context context = activity.getApplicationContext();
      activity.setAccuniqViewModel(accuniqViewModel(context));
    }

    // DataSyncSettingActivity has no injected field
    @Override
    public void injectDataSyncSettingActivity(com.peltevo.joiisports.activity.DataSyncSettingActivity dataSyncSettingActivity) {
    }

    // the SportsArt screen's view model, over SportsArtModule's repository
    @Override
    public void injectSportsArtActivity(com.peltevo.joiisports.activity.SportsArtActivity activity) {
      com.peltevo.joiisports.data.sportsart.module.SportsArtModule module = com.peltevo.joiisports.data.sportsart.module.SportsArtModule.INSTANCE;
      activity.setSportsArtViewModel(module.provideSportsArtViewModel(
          module.provideSportsArtRepository(new datasource.SportsArtDataSource())));
    }

    // the history screen's view models, built as their @Inject constructors take them
    @Override
    public void inject(com.peltevo.joiisports.bodydashboard.activity.PhysiologicalInfoHistoryActivity activity) {
      android.content.Context context = activity.getApplicationContext();
      activity.setUserRespirationViewModel(new com.peltevo.joiisports.viewmodel.UserRespirationViewModel(new repository.UserRespirationRepository(
          new com.peltevo.joiisports.data.Users.datasource.UserRespirationLocalDataSource(
              com.peltevo.joiisports.data.Users.database.UserRespirationDatabase.Companion.getInstance(context).userRespirationDao()),
          new com.peltevo.joiisports.data.Users.datasource.UserRespirationRemoteDataSource())));
      activity.setUserDiabetesViewModel(diabetesViewModel(context));
      activity.setUserLiverFunctionIndexViewModel(liverFunctionIndexViewModel(context));
      activity.setUserKidneyFunctionViewModel(kidneyFunctionViewModel(context));
      activity.setAccuniqViewModel(accuniqViewModel(context));
      activity.setTanitaViewModel(tanitaViewModel(context));
    }

    // the body-data view models the screens' injectors hand out
    private static com.peltevo.joiisports.data.tanita.viewmodel.TanitaViewModel tanitaViewModel(android.content.Context context) {
      return new com.peltevo.joiisports.data.tanita.viewmodel.TanitaViewModel(
          new com.peltevo.joiisports.data.tanita.repository.TanitaRepository(new com.peltevo.joiisports.data.tanita.datasource.TanitaDataSource(
              new com.peltevo.joiisports.data.tanita.api.TanitaApi(),
              com.peltevo.joiisports.data.tanita.database.TanitaDatabase.Companion.getInstance(context).tanitaDao())));
    }

    private static com.peltevo.joiisports.data.accuniq.viewmodel.AccuniqViewModel accuniqViewModel(android.content.Context context) {
      return new com.peltevo.joiisports.data.accuniq.viewmodel.AccuniqViewModel(
          new com.peltevo.joiisports.data.accuniq.repository.AccuniqRepository(new com.peltevo.joiisports.data.accuniq.datasource.AccuniqDataSource(
              new com.peltevo.joiisports.data.accuniq.api.AccuniqApi(),
              com.peltevo.joiisports.data.accuniq.database.AccuniqDatabase.Companion.getInstance(context).accuniqDao())));
    }

    private static com.peltevo.joiisports.viewmodel.UserDiabetesViewModel diabetesViewModel(android.content.Context context) {
      return new com.peltevo.joiisports.viewmodel.UserDiabetesViewModel(new repository.UserDiabetesRepository(
          new com.peltevo.joiisports.data.Users.datasource.UserDiabetesLocalDataSource(
              com.peltevo.joiisports.data.Users.database.UserDiabetesDatabase.Companion.getInstance(context).userDiabetesDao()),
          new com.peltevo.joiisports.data.Users.datasource.UserDiabetesRemoteDataSource()));
    }

    private static com.peltevo.joiisports.viewmodel.UserLiverFunctionIndexViewModel liverFunctionIndexViewModel(android.content.Context context) {
      return new com.peltevo.joiisports.viewmodel.UserLiverFunctionIndexViewModel(new repository.UserLiverFunctionIndexRepository(
          new com.peltevo.joiisports.data.Users.datasource.UserLiverFunctionIndexLocalDataSource(
              com.peltevo.joiisports.data.Users.database.UserLiverFunctionIndexDatabase.Companion.getInstance(context).userLiverFunctionIndexDao()),
          new com.peltevo.joiisports.data.Users.datasource.UserLiverFunctionIndexRemoteDataSource()));
    }

    private static com.peltevo.joiisports.viewmodel.UserKidneyFunctionViewModel kidneyFunctionViewModel(android.content.Context context) {
      return new com.peltevo.joiisports.viewmodel.UserKidneyFunctionViewModel(new repository.UserKidneyFunctionRepository(
          new com.peltevo.joiisports.data.Users.datasource.UserKidneyFunctionLocalDataSource(
              com.peltevo.joiisports.data.Users.database.UserKidneyFunctionDatabase.Companion.getInstance(context).userKidneyFunctionDao()),
          new com.peltevo.joiisports.data.Users.datasource.UserKidneyFunctionRemoteDataSource()));
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(
          getViewModelKeys(), new ViewModelCBuilder(singletonC, activityRetainedC));
    }

    /**
     * The @HiltViewModel classes, keyed as Hilt 2.52 keys them (@LazyClassKey): by class name,
     * read back by class through LazyClassKeyMap. None is in the build yet.
     */
    Map<Class<?>, Boolean> getViewModelKeys() {
      return LazyClassKeyMap.of(Collections.<String, Boolean>emptyMap());
    }
  }

  private static final class ViewModelCBuilder implements ViewModelComponentBuilder {
    private final SingletonC singletonC;

    private final ActivityRetainedC activityRetainedC;

    ViewModelCBuilder(SingletonC singletonC, ActivityRetainedC activityRetainedC) {
      this.singletonC = singletonC;
      this.activityRetainedC = activityRetainedC;
    }

    /** No view model in the build takes a SavedStateHandle yet, so it is not kept. */
    @Override
    public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
      return this;
    }

    @Override
    public ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      return this;
    }

    @Override
    public ViewModelComponent build() {
      return new ViewModelC(singletonC, activityRetainedC);
    }
  }

  /** Built by HiltViewModelFactory for each @HiltViewModel it creates. */
  public static final class ViewModelC implements ViewModelComponent, GeneratedComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint {
    private final SingletonC singletonC;

    private final ActivityRetainedC activityRetainedC;

    ViewModelC(SingletonC singletonC, ActivityRetainedC activityRetainedC) {
      this.singletonC = singletonC;
      this.activityRetainedC = activityRetainedC;
    }

    /** Each @HiltViewModel's provider under its class name, as in ActivityC.getViewModelKeys. */
    @Override
    public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
      return LazyClassKeyMap.of(Collections.<String, javax.inject.Provider<ViewModel>>emptyMap());
    }

    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      return Collections.emptyMap();
    }
  }
}

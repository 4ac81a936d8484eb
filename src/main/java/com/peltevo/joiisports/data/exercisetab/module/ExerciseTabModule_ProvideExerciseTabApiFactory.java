/*
 * Supplies ExerciseTabApi from ExerciseTabModule.INSTANCE. The factory takes no dependencies, so
 * create always returns the single instance held by InstanceHolder.
 */
package com.peltevo.joiisports.data.exercisetab.module;

import com.peltevo.joiisports.retrofit.api.ExerciseTabApi;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ExerciseTabModule_ProvideExerciseTabApiFactory implements Provider {
  @Override
  public ExerciseTabApi get() {
    return provideExerciseTabApi();
  }

  public static ExerciseTabModule_ProvideExerciseTabApiFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ExerciseTabApi provideExerciseTabApi() {
    // The module result passes through Preconditions.checkNotNullFromProvides and is then cast to
    // ExerciseTabApi.
    return (ExerciseTabApi) Preconditions.checkNotNullFromProvides(ExerciseTabModule.INSTANCE.provideExerciseTabApi());
  }

  private static final class InstanceHolder {
    static final ExerciseTabModule_ProvideExerciseTabApiFactory INSTANCE = new ExerciseTabModule_ProvideExerciseTabApiFactory();
  }
}

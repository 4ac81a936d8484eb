/*
 * Supplies ExerciseTabApi from ExerciseTabModule.INSTANCE. The factory takes no dependencies, so
 * create always returns the single instance held by InstanceHolder.
 */
package com.peltevo.joiisports.data.exercisetab.module;

import com.peltevo.joiisports.retrofit.api.ExerciseTabApi;

import kb.b_2;
import kb.c_2;

public final class ExerciseTabModule_ProvideExerciseTabApiFactory implements c_2 {
  @Override
  public ExerciseTabApi get() {
    return provideExerciseTabApi();
  }

  public static ExerciseTabModule_ProvideExerciseTabApiFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ExerciseTabApi provideExerciseTabApi() {
    // The module result passes through b_2.c and is then cast to ExerciseTabApi.
    return (ExerciseTabApi) b_2.c(ExerciseTabModule.INSTANCE.provideExerciseTabApi());
  }

  private static final class InstanceHolder {
    static final ExerciseTabModule_ProvideExerciseTabApiFactory INSTANCE = new ExerciseTabModule_ProvideExerciseTabApiFactory();
  }
}

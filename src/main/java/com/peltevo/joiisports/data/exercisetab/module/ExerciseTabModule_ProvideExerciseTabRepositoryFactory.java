/*
 * Supplies an ExerciseRepository from an ExerciseTabDataSource. The two types come from the
 * exerciserepository and exercisesource packages, outside this module's package. get() reads the
 * data source from the stored source and delegates to
 * ExerciseTabModule.INSTANCE.provideExerciseTabRepository.
 */
package com.peltevo.joiisports.data.exercisetab.module;

import exercisesource.ExerciseTabDataSource;

import exerciserepository.ExerciseRepository;

import kb.b_2;
import kb.c_2;

public final class ExerciseTabModule_ProvideExerciseTabRepositoryFactory implements c_2 {
  private final c_2 dataSourceProvider;

  private ExerciseTabModule_ProvideExerciseTabRepositoryFactory(
      c_2 dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public ExerciseRepository get() {
    // A source value that is not an ExerciseTabDataSource throws ClassCastException before the
    // module runs.
    return provideExerciseTabRepository((ExerciseTabDataSource) dataSourceProvider.get());
  }

  public static ExerciseTabModule_ProvideExerciseTabRepositoryFactory create(
      c_2 dataSourceProvider) {
    return new ExerciseTabModule_ProvideExerciseTabRepositoryFactory(dataSourceProvider);
  }

  public static ExerciseRepository provideExerciseTabRepository(
      ExerciseTabDataSource dataSource) {
    // The return from the module passes through b_2.c before being cast.
    return (ExerciseRepository) b_2.c(ExerciseTabModule.INSTANCE.provideExerciseTabRepository(dataSource));
  }
}

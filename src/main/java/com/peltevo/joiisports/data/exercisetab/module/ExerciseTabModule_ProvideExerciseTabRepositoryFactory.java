/*
 * Supplies an ExerciseRepository from an ExerciseTabDataSource. The two types come from the
 * repository and datasource packages, outside this module's package. get() reads the
 * data source from the stored source and delegates to
 * ExerciseTabModule.INSTANCE.provideExerciseTabRepository.
 */
package com.peltevo.joiisports.data.exercisetab.module;

import datasource.ExerciseTabDataSource;

import repository.ExerciseRepository;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ExerciseTabModule_ProvideExerciseTabRepositoryFactory implements Provider {
  private final Provider dataSourceProvider;

  private ExerciseTabModule_ProvideExerciseTabRepositoryFactory(
      Provider dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public ExerciseRepository get() {
    // A source value that is not an ExerciseTabDataSource throws ClassCastException before the
    // module runs.
    return provideExerciseTabRepository((ExerciseTabDataSource) dataSourceProvider.get());
  }

  public static ExerciseTabModule_ProvideExerciseTabRepositoryFactory create(
      Provider dataSourceProvider) {
    return new ExerciseTabModule_ProvideExerciseTabRepositoryFactory(dataSourceProvider);
  }

  public static ExerciseRepository provideExerciseTabRepository(
      ExerciseTabDataSource dataSource) {
    // The return from the module passes through Preconditions.checkNotNullFromProvides before being
    // cast.
    return (ExerciseRepository) Preconditions.checkNotNullFromProvides(ExerciseTabModule.INSTANCE.provideExerciseTabRepository(dataSource));
  }
}

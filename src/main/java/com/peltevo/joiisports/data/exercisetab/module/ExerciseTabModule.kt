/*
 * Builds exercise-tab dependencies: a new ExerciseTabApi, and a repository backed by the given
 * data source.
 */
package com.peltevo.joiisports.data.exercisetab.module

import com.peltevo.joiisports.retrofit.api.ExerciseTabApi
import datasource.ExerciseTabDataSource
import repository.ExerciseRepository
import javax.inject.Singleton

object ExerciseTabModule {

  @Singleton
  fun provideExerciseTabApi(): ExerciseTabApi = ExerciseTabApi()

  /**
   * The exercise repository over the given data source.
   */
  fun provideExerciseTabRepository(dataSource: ExerciseTabDataSource): ExerciseRepository =
    ExerciseRepository(dataSource)

}

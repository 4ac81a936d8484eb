/*
 * Builds exercise-tab dependencies: a new ExerciseTabApi, and a repository backed by the given
 * data source.
 */
package com.peltevo.joiisports.data.exercisetab.module

import com.peltevo.joiisports.retrofit.api.ExerciseTabApi
import datasource.ApiManager
import datasource.ExerciseTabDataSource
import repository.ExerciseRepository
import javax.inject.Singleton

object ExerciseTabModule {

  @Singleton
  fun provideExerciseTabApi(): ExerciseTabApi = ExerciseTabApi()

  /**
   * Wraps the data source in ApiManager, which callers see only as an ExerciseRepository.
   */
  fun provideExerciseTabRepository(dataSource: ExerciseTabDataSource): ExerciseRepository =
    ApiManager(dataSource)

}

/*
 * StartExerciseFragment names the GPS-sample side of the exercise store under this name too; the
 * samples are written through ExerciseRecordDao.saveLocationData.
 */
package com.peltevo.exercise.database

typealias ExercisePointDao = ExerciseRecordDao

/*
 * Gives one shared Room database for the process, encrypted through SQLCipher and exposing three
 * DAOs. Callers go through getDatabase, which builds the database on the first call and returns
 * the cached one after that.
 */
package com.peltevo.joiihabit.room.database

import dao.HabitDataDao
import dao.UserGoalDao
import dao.WeekProgressDao
import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import net.zetetic.database.sqlcipher.SupportOpenHelperFactory

abstract class ExerciseHabitDatabase : RoomDatabase() {
    abstract fun getHabitDataDao(): HabitDataDao
    abstract fun getUserGoalDao(): UserGoalDao
    abstract fun getWeekProgressDao(): WeekProgressDao

    companion object {
        private const val DATABASE_NAME = "exercise_habit"

        /**
         * Volatile so that threads reading outside the lock see an instance once another thread
         * has stored it.
         */
        @Volatile
        private var instance: ExerciseHabitDatabase? = null
        fun databaseName() = DATABASE_NAME

        fun getDatabase(context: Context): ExerciseHabitDatabase? {
            // SQLCipher passphrase for the encrypted database
            val passphrase = ("YOUR_DB_PASSPHRASE").toByteArray()

            // The first read needs no lock. The second check inside the lock stops two threads
            // that both saw null from each building a database.
            return instance ?: synchronized(ExerciseHabitDatabase::class.java) {
                instance ?: buildDatabase(context, passphrase).also { instance = it }
            }
        }

        private fun buildDatabase(context: Context, passphrase: ByteArray): ExerciseHabitDatabase {
            // Room opens the file through SQLCipher with these passphrase bytes, so every open
            // must use the same passphrase.
            val factory = SupportOpenHelperFactory(passphrase)
            return Room.databaseBuilder(
                context.applicationContext,
                ExerciseHabitDatabase::class.java,
                databaseName()
            ).openHelperFactory(factory).build()
        }
    }
}

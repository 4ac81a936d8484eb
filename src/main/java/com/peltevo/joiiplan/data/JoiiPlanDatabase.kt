/*
 * Provides one process-wide encrypted Room database that exposes five DAO accessors. getInstance
 * builds the database lazily on its first call, and every later caller shares that same instance.
 * buildDatabase attaches the cipher open helper factory to the builder before build.
 */
package com.peltevo.joiiplan.data

import dao.ExerciseSetDao
import dao.HiitActionScoreDao
import dao.HiitPlanDao
import dao.UserPlanDetailDao

import android.content.Context

import androidx.room.Room
import androidx.room.RoomDatabase

import net.zetetic.database.sqlcipher.SupportOpenHelperFactory

abstract class JoiiPlanDatabase : RoomDatabase() {

    abstract fun trainingReportDao(): ExerciseSetDao

    abstract fun actionScoreDao(): HiitPlanDao

    abstract fun pageDao(): JoiiPlanDao

    abstract fun dailyDataDao(): UserPlanDetailDao

    abstract fun weeklyDataDao(): HiitActionScoreDao

    companion object {

        val DATABASE_NAME = "joiiPlan"

        @Volatile
        private var INSTANCE: JoiiPlanDatabase? = null

        fun getInstance(context: Context): JoiiPlanDatabase? {
            val passphrase =
                "YOUR_DATABASE_PASSPHRASE".toByteArray()
            if (INSTANCE == null) {
                synchronized(JoiiPlanDatabase::class.java) {
                    // This second null check inside the lock stops two threads that both saw null
                    // from each building a database.
                    if (INSTANCE == null) {
                        INSTANCE =
                            buildDatabase(context, passphrase)
                    }
                }
            }
            return INSTANCE
        }

        // Opens the database through SQLCipher, encrypted with the given passphrase
        private fun buildDatabase(
            context: Context,
            passphrase: ByteArray
        ): JoiiPlanDatabase {
            val factory = SupportOpenHelperFactory(passphrase)
            // Using applicationContext keeps the singleton from holding on to an Activity context.
            return Room.databaseBuilder(
                context.applicationContext, JoiiPlanDatabase::class.java,
                DATABASE_NAME
            )
                .openHelperFactory(factory)
                .build()
        }
    }
}

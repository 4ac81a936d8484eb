/*
 * Keeps one process-wide Room database for VO2 max records, opened through SQLCipher's open-helper
 * factory so the file is encrypted with a passphrase. getDatabase builds it lazily using
 * double-checked locking on the class object. The volatile field lets other threads see the
 * finished instance. setInstance can replace or clear it, and closing the shared instance clears
 * it as well.
 */
package com.peltevo.joiisports.bodydashboard.vo2max.db

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import dao.UserVo2MaxDao
import net.zetetic.database.sqlcipher.SupportOpenHelperFactory

abstract class UserVo2MaxDatabase : RoomDatabase() {
    abstract fun getUserVo2MaxDao(): UserVo2MaxDao

    companion object DatabaseFactory {
        const val VERSION = 8
        private const val DATABASE_NAME = "user_vo2max"

        @Volatile
        private var instance: UserVo2MaxDatabase? = null

        /**
         * Uses the application context so the long-lived singleton never holds on to an activity
         * or other short-lived context.
         */
        private fun buildDatabase(context: Context, passphrase: ByteArray): UserVo2MaxDatabase {
            val openHelperFactory = SupportOpenHelperFactory(passphrase)

            return Room.databaseBuilder(
                context.applicationContext, UserVo2MaxDatabase::class.java, getDatabaseName()
            ).openHelperFactory(openHelperFactory).build()
        }

        fun getDatabase(context: Context): UserVo2MaxDatabase? {
            val passphrase = "DATABASE_PASSPHRASE"
            val passphraseBytes: ByteArray = passphrase.toByteArray()

            // The second null check inside the lock stops two threads that both saw null from
            // building two databases.
            if (instance == null) synchronized(UserVo2MaxDatabase::class.java) {
                if (instance == null) {
                    instance = buildDatabase(context, passphraseBytes)
                }
            }
            return instance
        }

        fun getDatabaseName(): String {
            return DATABASE_NAME
        }

        fun getInstance(): UserVo2MaxDatabase? {
            return instance
        }

        fun setInstance(instance: UserVo2MaxDatabase?) {
            DatabaseFactory.instance = instance
        }
    }

    override fun close() {
        // Each instance closes its own connection; the singleton also clears the shared field.
        if (getInstance() === this) setInstance(null)
        super.close()
    }
}

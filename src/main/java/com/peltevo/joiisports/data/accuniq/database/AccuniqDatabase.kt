/*
 * Builds the AccuniqData Room database, encrypted by opening it through SQLCipher's
 * SupportOpenHelperFactory with a passphrase. The companion holds one shared instance that
 * getInstance creates on first use. destroyInstance closes that instance and clears the reference,
 * so the next getInstance call builds a new one.
 */
package com.peltevo.joiisports.data.accuniq.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.peltevo.joiisports.data.accuniq.dao.AccuniqDao
import com.peltevo.joiisports.data.accuniq.enitity.AccuniqData
import net.zetetic.database.sqlcipher.SupportOpenHelperFactory

@Database(entities = [AccuniqData::class], version = 1)
abstract class AccuniqDatabase : RoomDatabase() {

    abstract fun accuniqDao(): AccuniqDao

    fun destroyInstance() {
        instance?.close()
        instance = null
    }

    companion object {
        private const val dbName = "accuniq"

        @Volatile
        private var instance: AccuniqDatabase? = null

        /**
         * Uses double-checked locking. The outer check skips the lock once the database exists,
         * and the inner check stops two threads that both saw null from each building a database.
         * Volatile makes the finished write visible to all threads.
         */
        fun getInstance(context: Context): AccuniqDatabase {
            val passphrase = "YOUR_DB_PASSPHRASE".toByteArray()
            if (instance == null) {
                synchronized(AccuniqDatabase::class.java) {
                    if (instance == null) {
                        instance = buildDatabase(
                            context,
                            passphrase
                        )
                    }
                }
            }
            return instance!!
        }

        private fun buildDatabase(
            context: Context,
            passphrase: ByteArray
        ): AccuniqDatabase {
            val factory = SupportOpenHelperFactory(passphrase)

            // Passing applicationContext keeps the long-lived singleton from holding on to an
            // Activity.
            return Room.databaseBuilder(
                context.applicationContext, AccuniqDatabase::class.java,
                dbName
            ).openHelperFactory(factory)
                .build()
        }
    }
}

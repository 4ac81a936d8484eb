/*
 * Room database holding only TanitaBodyCompositionRecord, opened through SQLCipher's
 * SupportOpenHelperFactory so the file on disk is encrypted. The companion keeps one shared
 * instance: getInstance builds it lazily under a lock, and destroyInstance closes it so a later
 * getInstance opens a fresh one. Callers reach the data through tanitaDao().
 */
package com.peltevo.joiisports.data.tanita.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.peltevo.joiisports.data.tanita.dao.TanitaDao
import com.peltevo.joiisports.data.tanita.entity.TanitaBodyCompositionRecord
import net.zetetic.database.sqlcipher.SupportOpenHelperFactory

/**
 * Schema version 1 with no exported schema file, so a future entity change needs a version bump.
 */
@Database(entities = [TanitaBodyCompositionRecord::class], version = 1, exportSchema = false)
abstract class TanitaDatabase : RoomDatabase() {
    companion object {
        private const val dbName = "tanita"

        // The database file is encrypted with SQLCipher using the given passphrase.
        private fun buildDatabase(context: Context,passphrase: ByteArray): TanitaDatabase {
            // Using applicationContext keeps the long-lived singleton from holding an Activity.
            return Room.databaseBuilder(
                context.applicationContext,
                TanitaDatabase::class.java,
                dbName,
            ).openHelperFactory(SupportOpenHelperFactory(passphrase)).build()
        }

        @Volatile
        private var instance: TanitaDatabase? = null
        /**
         * After this, any DAO already obtained belongs to a closed database.
         */
        fun destroyInstance() {
            instance?.close()
            instance = null
        }
        fun getInstance(context: Context): TanitaDatabase {
            // Computed on every call but used only when the instance is first built.
            val passphrase = "PLACEHOLDER_DB_PASSPHRASE".toByteArray()
            if (instance == null) {
                // The second null check inside the lock stops two threads that both passed the
                // first check from building two databases.
                synchronized(TanitaDatabase::class.java) {
                    if (instance == null) {
                        instance = buildDatabase(context,passphrase)
                    }
                }
            }
            // Non-null here because the locked block assigns it whenever it was null.
            return instance!!
        }
    }
    abstract fun tanitaDao(): TanitaDao
}

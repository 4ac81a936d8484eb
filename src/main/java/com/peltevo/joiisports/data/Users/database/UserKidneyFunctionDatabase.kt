/*
 * Supplies one shared, SQLCipher-encrypted Room database holding the UserKidneyFunction table, at
 * schema version 1 with no migrations registered. Access goes through getInstance, which converts
 * the passphrase string to bytes on every call but uses them only when the database is built.
 * After destroyInstance closes and forgets the database, the next call rebuilds it with that
 * passphrase.
 */
package com.peltevo.joiisports.data.Users.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.peltevo.joiisports.data.Users.dao.UserKidneyFunctionDao
import com.peltevo.joiisports5.data.users.model.UserKidneyFunction
import javax.inject.Singleton
import net.zetetic.database.sqlcipher.SupportOpenHelperFactory

@Singleton
@Database(
        entities = [UserKidneyFunction::class],
        version = 1,
        exportSchema = false
)
abstract class UserKidneyFunctionDatabase : RoomDatabase() {
    abstract fun userKidneyFunctionDao(): UserKidneyFunctionDao

    companion object {
        @Volatile
        private var instance: UserKidneyFunctionDatabase? = null
        val dbName = "userKidneyFunction"

        fun getInstance(context: Context): UserKidneyFunctionDatabase? {
            val pass = "DB_PASSPHRASE_PLACEHOLDER"
            val passphrase = pass.toByteArray()

            if (instance == null) {
                synchronized(UserKidneyFunctionDatabase::class.java) {
                    if (instance == null) {
                        instance = buildDatabase(context, passphrase)
                    }
                }
            }
            return instance
        }

        fun destroyInstance() {
            instance?.close()
            instance = null
        }

        /**
         * Room is given the application context rather than the caller's, so the long-lived
         * singleton does not keep an Activity or Service alive.
         */
        private fun buildDatabase(context: Context, passphrase: ByteArray): UserKidneyFunctionDatabase {
            val factory = SupportOpenHelperFactory(passphrase)

            return Room.databaseBuilder(
                    context.applicationContext,
                    UserKidneyFunctionDatabase::class.java,
                    dbName
            )
                    .openHelperFactory(factory)
                    .build()
        }
    }
}

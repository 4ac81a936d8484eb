/*
 * Owns the one process-wide Room database for UserLiverFunctionIndex records, kept in the file
 * named by dbName and opened through SQLCipher with the bytes of the passphrase string.
 * getInstance lazily builds it under a class-level lock. Later calls get the cached object until
 * destroyInstance closes it and sets the field back to null.
 */
package com.peltevo.joiisports.data.Users.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.peltevo.joiisports.data.Users.dao.UserLiverFunctionIndexDao
import com.peltevo.joiisports5.data.users.model.UserLiverFunctionIndex
import javax.inject.Singleton
import net.zetetic.database.sqlcipher.SupportOpenHelperFactory

@Singleton
@Database(
        entities = [UserLiverFunctionIndex::class],
        version = 1,
        exportSchema = false
)
abstract class UserLiverFunctionIndexDatabase : RoomDatabase() {
    abstract fun userLiverFunctionIndexDao(): UserLiverFunctionIndexDao

    companion object {
        /**
         * Volatile, so that a database assigned inside the synchronized block is seen by threads
         * that test the field without holding the lock.
         */
        @Volatile
        private var instance: UserLiverFunctionIndexDatabase? = null
        val dbName = "userLiverFunctionIndex"

        fun getInstance(context: Context): UserLiverFunctionIndexDatabase? {
            val pass = "DB_PASSPHRASE_PLACEHOLDER"
            val passphrase = pass.toByteArray()

            if (instance == null) {
                synchronized(UserLiverFunctionIndexDatabase::class.java) {
                    if (instance == null) {
                        instance = buildDatabase(context, passphrase)
                    }
                }
            }
            return instance
        }

        /**
         * Callers that kept the earlier reference now hold a closed database, so they need to
         * fetch a new one through getInstance.
         */
        fun destroyInstance() {
            instance?.close()
            instance = null
        }

        private fun buildDatabase(context: Context, passphrase: ByteArray): UserLiverFunctionIndexDatabase {
            val factory = SupportOpenHelperFactory(passphrase)

            return Room.databaseBuilder(
                    context.applicationContext,
                    UserLiverFunctionIndexDatabase::class.java,
                    dbName
            )
                    .openHelperFactory(factory)
                    .build()
        }
    }
}

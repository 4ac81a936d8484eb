/*
 * Keeps a single Room database of UserDiabetes rows for the whole process, stored under dbName and
 * encrypted through SQLCipher's SupportOpenHelperFactory. getInstance creates it on the first call
 * and returns the same object afterwards. destroyInstance closes it and clears the reference, so
 * the following getInstance builds a new one.
 */
package com.peltevo.joiisports.data.Users.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.peltevo.joiisports.data.Users.dao.UserDiabetesDao
import com.peltevo.joiisports5.data.users.model.UserDiabetes
import javax.inject.Singleton
import net.zetetic.database.sqlcipher.SupportOpenHelperFactory

@Singleton
@Database(
        entities = [UserDiabetes::class],
        version = 1,
        exportSchema = false
)
abstract class UserDiabetesDatabase : RoomDatabase() {
    abstract fun userDiabetesDao(): UserDiabetesDao

    companion object {
        @Volatile
        private var instance: UserDiabetesDatabase? = null
        val dbName = "userDiabetes"

        fun getInstance(context: Context): UserDiabetesDatabase? {
            val pass = "DB_PASSPHRASE_PLACEHOLDER"
            val passphrase = pass.toByteArray()

            // Double-checked locking: the outer test avoids taking the lock once the database
            // exists. The inner test, together with the volatile field, keeps two threads that
            // both saw null from building two databases.
            if (instance == null) {
                synchronized(UserDiabetesDatabase::class.java) {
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

        private fun buildDatabase(
                context: Context,
                passphrase: ByteArray
        ): UserDiabetesDatabase {
            val factory = SupportOpenHelperFactory(passphrase)

            return Room.databaseBuilder(
                    context.applicationContext,
                    UserDiabetesDatabase::class.java,
                    dbName
            )
                    .openHelperFactory(factory)
                    .build()
        }
    }
}

/*
 * Keeps one process-wide Room database for UserRespiration rows in a file named by dbName. The
 * database is opened through SQLCipher's SupportOpenHelperFactory with a passphrase, so its
 * contents are stored encrypted. getInstance builds it on first use and returns the cached copy
 * after that, and destroyInstance closes and forgets it so that the next getInstance builds a new
 * one.
 */
package com.peltevo.joiisports.data.Users.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.peltevo.joiisports.data.Users.dao.UserRespirationDao
import com.peltevo.joiisports.data.Users.model.UserRespiration
import javax.inject.Singleton
import net.zetetic.database.sqlcipher.SupportOpenHelperFactory

@Singleton
@Database(entities = [UserRespiration::class], version = 1, exportSchema = false)
abstract class UserRespirationDatabase : RoomDatabase() {

    /**
     * 在这里定义所有使用此数据库的dao抽象类
     */
    abstract fun userRespirationDao(): UserRespirationDao

    companion object {
        /**
         * 供外部获取此数据库名使用
         */
        private const val dbName:String="userRespiration"
        fun getDbName()= dbName
        /**
         * Volatile, so a value written inside the synchronized block is seen by threads doing the
         * unlocked first check.
         */
        @Volatile
        private var instance: UserRespirationDatabase? = null

        fun getInstance(context: Context): UserRespirationDatabase? {
            val passphrase: ByteArray = "DATABASE_PASSPHRASE_PLACEHOLDER".toByteArray()
            // The outer check skips locking once the database is built. The inner check stops two
            // threads that both saw null from each building a database.
            if (instance == null) {
                synchronized(UserRespirationDatabase::class.java) {
                    if (instance == null) {
                        instance = buildDatabase(context, passphrase)
                    }
                }
            }
            return instance
        }

        private fun buildDatabase(context: Context, passphrase: ByteArray): UserRespirationDatabase {
            val factory = SupportOpenHelperFactory(passphrase)
            // applicationContext keeps the cached singleton from holding an Activity. No
            // allowMainThreadQueries is set here, so Room rejects queries run on the main thread.
            return Room.databaseBuilder(context.applicationContext, UserRespirationDatabase::class.java, getDbName())
                .openHelperFactory(factory)
                .build()
        }

        /**
         * 摧毁資料庫實體
         */
        fun destroyInstance() {
            instance?.close()
            instance = null
        }

    }

}

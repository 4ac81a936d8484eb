/*
 * Keeps one process-wide, SQLCipher-encrypted Room database for UserWater rows in the file named
 * by dbName. getInstance lazily builds it under a class lock and caches it, and destroyInstance
 * closes it and clears the cache. Unlike the respiration database, instance is public here, so
 * code outside can read or replace it without going through getInstance.
 */
package com.peltevo.joiisports.data.Users.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.peltevo.joiisports.data.Users.dao.UserWaterDao
import com.peltevo.joiisports.data.Users.model.UserWater
import javax.inject.Singleton
import net.zetetic.database.sqlcipher.SupportOpenHelperFactory

/**
 * 飲水表單
 */
@Singleton
@Database(entities = [UserWater::class], version = 2, exportSchema = false)
abstract class UserWaterDatabase : RoomDatabase() {

    /**
     * 在這里定义所有使用此数据库的dao抽象类
     */
    abstract fun userWaterDao(): UserWaterDao

    companion object {
        /**
         * 供外部获取此数据库名使用
         */
        private const val dbName:String="userWater"
        fun getDbName()= dbName
        @Volatile
        var instance: UserWaterDatabase? = null

        fun getInstance(context: Context): UserWaterDatabase? {
            val passphrase: ByteArray = "DATABASE_PASSPHRASE_PLACEHOLDER".toByteArray()
            // Double-checked: the unlocked test avoids the lock after the first build, and the
            // locked test prevents a second build when two threads race.
            if (instance == null) {
                synchronized(UserWaterDatabase::class.java) {
                    if (instance == null) {
                        instance = buildDatabase(context, passphrase)
                    }
                }
            }
            return instance
        }

        private fun buildDatabase(context: Context, passphrase: ByteArray): UserWaterDatabase {
            val factory = SupportOpenHelperFactory(passphrase)
            // allowMainThreadQueries lets UserWaterDao calls run on the main thread instead of
            // Room throwing.
            return Room.databaseBuilder(context.applicationContext, UserWaterDatabase::class.java, getDbName())
                .openHelperFactory(factory)
                .allowMainThreadQueries()
                .build()
        }

        /**
         * 摧毁資料庫實體
         */
        fun destroyInstance() {
            // Closing before nulling means the next getInstance opens a new database instead of
            // returning a closed one.
            instance?.close()
            instance = null
        }

    }

}

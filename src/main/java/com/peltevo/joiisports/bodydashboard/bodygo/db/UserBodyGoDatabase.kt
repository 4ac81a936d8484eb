/*
 * Stores UserBodyGo records in an encrypted SQLite file through Room, using SQLCipher's open
 * helper with a byte passphrase. getDatabase is the entry point: it builds one shared instance on
 * first call and returns that same object afterward. The migration object rebuilds the table when
 * opening a version 1 file.
 */
package com.peltevo.joiisports.bodydashboard.bodygo.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.peltevo.joiisports.bodydashboard.bodygo.entity.UserBodyGo
import dao.UserBodyGoDao
import net.zetetic.database.sqlcipher.SupportOpenHelperFactory

@Database(entities = [UserBodyGo::class], version = UserBodyGoDatabase.VERSION, exportSchema = false)
abstract class UserBodyGoDatabase : RoomDatabase() {
    // User DAO
    abstract fun getUserBodyGoDao(): UserBodyGoDao

    /**
     * Calls Room's close only when the companion holds an instance. The field is left set, so
     * later getDatabase calls return this same object.
     */
    override fun close() {
        instance?.let {
            super.close()
        }
    }

    companion object {
        /**
         * Volatile lets the unlocked null check in getDatabase see an instance that another thread
         * finished building.
         */
        @Volatile
        private var instance: UserBodyGoDatabase? = null

        /**
         * Room compares this schema version with the file's version and runs the registered
         * migrations to bridge the gap.
         */
        const val VERSION = 8
        val dbName = "user_bodygo"

        private fun buildDatabase(context: Context, passphrase: ByteArray): UserBodyGoDatabase {

            val SQLITE_CIPHER_FACORY = SupportOpenHelperFactory(passphrase)

            return Room.databaseBuilder(
                context.applicationContext,
                UserBodyGoDatabase::class.java, dbName
            )
                .openHelperFactory(SQLITE_CIPHER_FACORY)
                .addMigrations(migration)
                .build()
        }

        fun getDatabase(context: Context): UserBodyGoDatabase? {
            // The passphrase bytes are made on every call, but only the call that builds the
            // instance uses them.
            val passphrase: ByteArray = "DB_PASSPHRASE_PLACEHOLDER".toByteArray(Charsets.UTF_8)
            if (this.instance == null) {
                // when not have instance of DB yet create new
                synchronized(UserBodyGoDatabase::class.java)
                {
                    // Checked again inside the lock so that two threads that both saw null build
                    // only one database.
                    if (this.instance == null) {
                        this.instance = buildDatabase(context, passphrase)
                    }
                }

            }
            return this.instance
        }

        /**
         * Rebuilds the table to add the nullable itemKey column. Every row is copied except
         * itemKey, which is left NULL, then the old table is dropped and the new one renamed in
         * its place.
         */
        val migration:Migration = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("CREATE TABLE IF NOT EXISTS `UserBodyGoTmp` (`id` INTEGER NOT NULL, `userId` INTEGER, `itemKey` TEXT, `ticket` TEXT, `evalList` TEXT, `createdTime` INTEGER, PRIMARY KEY(`id`))")
                database.execSQL("INSERT INTO UserBodyGoTmp (id, userId , ticket, evalList, createdTime) SELECT id, userId, ticket ,evalList, createdTime FROM UserBodyGo ")
                database.execSQL("DROP TABLE UserBodyGo")
                database.execSQL("ALTER TABLE UserBodyGoTmp RENAME TO UserBodyGo")
            }
        }
    }
}

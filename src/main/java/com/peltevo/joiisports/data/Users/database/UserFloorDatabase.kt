/*
 * Stores floor-climbing counts at five granularities (per record, week, month, year and lifetime)
 * in one SQLCipher-encrypted Room database, with a DAO per table. getInstance builds it once under
 * a lock, but first checks the file on disk. If the platform SQLite can open the file, it is
 * plaintext: it is copied to a backup, its rows are read table by table into a newly built
 * encrypted database under a temporary name, and that file then takes the original's place. Both
 * the temporary build and the normal build register MIGRATION_1_2 and MIGRATION_2_3 to reach
 * schema version 3.
 */
package com.peltevo.joiisports.data.Users.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.peltevo.joiisports.data.Users.dao.UserFloorAnnualDao
import com.peltevo.joiisports.data.Users.dao.UserFloorDao
import com.peltevo.joiisports.data.Users.dao.UserFloorLifeDao
import com.peltevo.joiisports.data.Users.dao.UserFloorMonthlyDao
import com.peltevo.joiisports.data.Users.dao.UserFloorWeeklyDao
import com.peltevo.joiisports.data.Users.model.UserFloor
import com.peltevo.joiisports.data.Users.model.UserFloorAnnual
import com.peltevo.joiisports.data.Users.model.UserFloorLife
import com.peltevo.joiisports.data.Users.model.UserFloorMonthly
import com.peltevo.joiisports.data.Users.model.UserFloorWeekly
import java.io.File
import javax.inject.Singleton
import net.zetetic.database.sqlcipher.SupportOpenHelperFactory

@Singleton
@Database(
        entities = [UserFloor::class,UserFloorWeekly::class,UserFloorMonthly::class,UserFloorAnnual::class,UserFloorLife::class],
        version = 3,
        exportSchema = false
)
abstract class UserFloorDatabase : RoomDatabase() {
    abstract fun userFloorDao():UserFloorDao

    abstract fun userFloorWeeklyDao():UserFloorWeeklyDao

    abstract fun userFloorMonthlyDao():UserFloorMonthlyDao

    abstract fun userFloorAnnualDao():UserFloorAnnualDao

    abstract fun userFloorLifeDao():UserFloorLifeDao

    companion object {
        /**
         * Volatile, so that the database assigned inside the synchronized block is seen by threads
         * that read this field without the lock.
         */
        @Volatile
        var instance: UserFloorDatabase? = null
        /**
         * Used both as the Room file name and for getDatabasePath in the plaintext check, so the
         * check always looks at the same file Room will open.
         */
        val dbName = "userFloor"

        fun getInstance(context: Context): UserFloorDatabase? {
            val pass = "DB_PASSPHRASE_PLACEHOLDER"
            val passphrase = pass.toByteArray()
            
            // Double-checked: the outer test skips locking once the database is built. The inner
            // test stops two threads that both saw null from each converting the file and building
            // a database.
            if (instance == null) {
                synchronized(UserFloorDatabase::class.java) {
                    if (instance == null) {
                        // The plaintext conversion runs inside the lock and before the build, so
                        // no encrypted open helper is created on the file while it is being
                        // replaced. Its Boolean result is not read, and the build follows in every
                        // case.
                        handleEncryptionMigration(context, dbName)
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
         * Registering both migrations lets an existing encrypted file at version 1 pass through 1
         * to 2 and then 2 to 3 when Room first opens it.
         */
        private fun buildDatabase(
                context: Context,
                passphrase: ByteArray
        ): UserFloorDatabase {
            val factory = SupportOpenHelperFactory(passphrase)

            return Room.databaseBuilder(
                    context.applicationContext,
                    UserFloorDatabase::class.java,
                    dbName
            )
                    .openHelperFactory(factory)
                    .addMigrations(MIGRATION_1_2, MIGRATION_2_3)
                    .fallbackToDestructiveMigration()
                    .build()
        }

        /**
         * Handle migration from unencrypted to encrypted database
         *
         * This function ensures that existing users with unencrypted databases
         * get their data preserved when switching to encrypted databases.
         */
        private fun handleEncryptionMigration(context: Context, dbName: String): Boolean {
            val currentDbFile = context.getDatabasePath(dbName)
            // A missing file means there is nothing to convert, because Room will create an
            // encrypted one.
            if (!currentDbFile.exists()) {
                // Database doesn't exist, no migration needed
                return true
            }

            // The platform SQLite reads only plaintext files. An encrypted file makes openDatabase
            // throw, and the catch below then returns true, so that file is left as it is.
            return try {
                // Opening without a password only succeeds if the database is unencrypted
                val testConnection = SQLiteDatabase.openDatabase(
                    currentDbFile.absolutePath,
                    null,
                    SQLiteDatabase.OPEN_READONLY
                )
                val version = testConnection.version
                // The probe connection is closed before migrateUnencryptedToEncrypted copies,
                // deletes and renames the same file.
                testConnection.close()
                migrateUnencryptedToEncrypted(context, dbName, version)
            } catch (e: Exception) {
                // Database is already encrypted or cannot be read, skip migration
                true
            }
        }

        /**
         * Migrate unencrypted database to encrypted database
         * This preserves all user data during the transition
         */
        private fun migrateUnencryptedToEncrypted(context: Context, dbName: String, currentVersion: Int): Boolean {
            try {
                // With dbName userFloor the three paths are userFloor (the plaintext original),
                // userFloor_unencrypted_backup (a temporary copy) and userFloor_encrypted_temp
                // (the encrypted target that later takes the original's name).
                val oldDbFile = context.getDatabasePath(dbName)
                val backupDbFile = context.getDatabasePath("${dbName}_unencrypted_backup")
                val newDbFile = context.getDatabasePath("${dbName}_encrypted_temp")

                // Step 1: Create backup of unencrypted database
                oldDbFile.copyTo(backupDbFile, overwrite = true)

                // Step 2: Create new encrypted database
                val pass = "DB_PASSPHRASE_PLACEHOLDER"
                val passphrase = pass.toByteArray()
                val factory = SupportOpenHelperFactory(passphrase)

                // The temp name has no dot, so nameWithoutExtension leaves it unchanged and Room
                // creates the encrypted file exactly at newDbFile. The same migrations as in
                // buildDatabase are added.
                val newDatabase = Room.databaseBuilder(
                    context.applicationContext,
                    UserFloorDatabase::class.java,
                    newDbFile.nameWithoutExtension
                )
                .openHelperFactory(factory)
                .addMigrations(MIGRATION_1_2, MIGRATION_2_3)
                .build()

                // Step 3: Copy data from unencrypted backup to new encrypted database
                val migrationSuccess = transferDataToEncryptedDatabase(backupDbFile, newDatabase)

                // Closed before the file swap, so the encrypted connection no longer has the temp
                // file open when it is renamed.
                newDatabase.close()

                if (migrationSuccess) {
                    // Step 4: Replace old database with new encrypted database
                    oldDbFile.delete()
                    // The original is deleted first so the rename has a free target. The backup
                    // copy is removed once the rename succeeds.
                    if (newDbFile.renameTo(oldDbFile)) {
                        backupDbFile.delete()
                    }
                    return true
                } else {
                    // Migration failed, clean up and return false
                    newDbFile.delete()
                    backupDbFile.delete()
                    // On failure the temp file and the backup are deleted; the original plaintext
                    // file stays where it was.
                    return false
                }

            } catch (e: Exception) {
                // Exceptions from the copy, the Room build or the file operations end here and are
                // reported as false.
                e.printStackTrace()
                return false
            }
        }

        /**
         * Transfer data from unencrypted database to encrypted database
         */
        private fun transferDataToEncryptedDatabase(
            unencryptedDbFile: File,
            encryptedDatabase: UserFloorDatabase
        ): Boolean {
            // Declared outside the try so that finally can close the source connection whether the
            // transfers finish or throw.
            var sourceDb: android.database.sqlite.SQLiteDatabase? = null
            return try {
                // Open the unencrypted database for reading
                sourceDb = android.database.sqlite.SQLiteDatabase.openDatabase(
                    unencryptedDbFile.absolutePath,
                    null,
                    android.database.sqlite.SQLiteDatabase.OPEN_READONLY
                )

                encryptedDatabase.openHelper.writableDatabase

                // Transfer the data of each table
                transferUserFloorData(sourceDb, encryptedDatabase)
                // Tables are copied one after another in this fixed order. Each helper prints and
                // rethrows its own exceptions, so a table that fails makes this method return
                // false.
                transferUserFloorWeeklyData(sourceDb, encryptedDatabase)
                transferUserFloorMonthlyData(sourceDb, encryptedDatabase)
                transferUserFloorAnnualData(sourceDb, encryptedDatabase)
                transferUserFloorLifeData(sourceDb, encryptedDatabase)

                true
            } catch (e: Exception) {
                e.printStackTrace()
                false
            } finally {
                sourceDb?.close()
            }
        }

        /**
         * Transfer UserFloor data from unencrypted to encrypted database
         */
        private fun transferUserFloorData(
            sourceDb: android.database.sqlite.SQLiteDatabase,
            targetDb: UserFloorDatabase
        ) {
            // Reads every UserFloor row into memory first, then passes the whole list to the DAO
            // in a single saveOrUpdate call.
            try {
                val cursor = sourceDb.rawQuery("SELECT * FROM UserFloor", null)
                val dao = targetDb.userFloorDao()

                val entities = mutableListOf<UserFloor>()
                try {
                while (cursor.moveToNext()) {
                    // getColumnIndexOrThrow throws IllegalArgumentException for a missing column,
                    // which the catch below prints and rethrows, so the whole transfer fails.
                    val entity = UserFloor(
                        recordTimestamp = cursor.getLong(cursor.getColumnIndexOrThrow("recordTimestamp")),
                        floorCount = cursor.getInt(cursor.getColumnIndexOrThrow("floorCount")),
                        detail = cursor.getString(cursor.getColumnIndexOrThrow("detail")),
                        sourceName = cursor.getString(cursor.getColumnIndexOrThrow("sourceName")),
                        updateTimeStamp = if (cursor.getColumnIndex("updateTimeStamp") >= 0) {
                            // updateTimeStamp is read only when the source table has that column.
                            // Otherwise getColumnIndex returns -1 and the entity gets null, so
                            // tables without that column still transfer.
                            if (cursor.isNull(cursor.getColumnIndexOrThrow("updateTimeStamp"))) null
                            else cursor.getLong(cursor.getColumnIndexOrThrow("updateTimeStamp"))
                        } else null
                    )
                    entities.add(entity)
                }
                } finally {
                    cursor.close()
                }

                // An empty source table leaves the DAO uncalled.
                if (entities.isNotEmpty()) {
                    dao.saveOrUpdate(entities)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                throw e
            }
        }

        /**
         * Transfer UserFloorWeekly data
         */
        private fun transferUserFloorWeeklyData(
            sourceDb: android.database.sqlite.SQLiteDatabase,
            targetDb: UserFloorDatabase
        ) {
            try {
                // Same pattern for the weekly table: yearAndWeek, floors, weekStartDate and
                // weekSince2000 are all looked up with getColumnIndexOrThrow, so a source missing
                // any of them fails the whole transfer.
                val cursor = sourceDb.rawQuery("SELECT * FROM UserFloorWeekly", null)
                val dao = targetDb.userFloorWeeklyDao()

                val entities = mutableListOf<UserFloorWeekly>()
                try {
                while (cursor.moveToNext()) {
                    val entity = UserFloorWeekly(
                        yearAndWeek = cursor.getString(cursor.getColumnIndexOrThrow("yearAndWeek")),
                        floors = cursor.getInt(cursor.getColumnIndexOrThrow("floors")),
                        weekStartDate = cursor.getLong(cursor.getColumnIndexOrThrow("weekStartDate")),
                        weekSince2000 = cursor.getInt(cursor.getColumnIndexOrThrow("weekSince2000"))
                    )
                    entities.add(entity)
                }
                } finally {
                    cursor.close()
                }

                if (entities.isNotEmpty()) {
                    dao.saveOrUpdate(entities)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                throw e
            }
        }

        /**
         * Transfer UserFloorMonthly data
         */
        private fun transferUserFloorMonthlyData(
            sourceDb: android.database.sqlite.SQLiteDatabase,
            targetDb: UserFloorDatabase
        ) {
            try {
                // Monthly rows need yearAndMonth, year and floors; year is read as a string,
                // matching how the entity takes it.
                val cursor = sourceDb.rawQuery("SELECT * FROM UserFloorMonthly", null)
                val dao = targetDb.userFloorMonthlyDao()

                val entities = mutableListOf<UserFloorMonthly>()
                try {
                while (cursor.moveToNext()) {
                    val entity = UserFloorMonthly(
                        yearAndMonth = cursor.getString(cursor.getColumnIndexOrThrow("yearAndMonth")),
                        year = cursor.getString(cursor.getColumnIndexOrThrow("year")),
                        floors = cursor.getInt(cursor.getColumnIndexOrThrow("floors"))
                    )
                    entities.add(entity)
                }
                } finally {
                    cursor.close()
                }

                if (entities.isNotEmpty()) {
                    dao.saveOrUpdate(entities)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                throw e
            }
        }

        /**
         * Transfer UserFloorAnnual data
         */
        private fun transferUserFloorAnnualData(
            sourceDb: android.database.sqlite.SQLiteDatabase,
            targetDb: UserFloorDatabase
        ) {
            try {
                // Annual rows carry only year and floors. As in the other tables, rows are
                // buffered and written in one call after the cursor is closed.
                val cursor = sourceDb.rawQuery("SELECT * FROM UserFloorAnnual", null)
                val dao = targetDb.userFloorAnnualDao()

                val entities = mutableListOf<UserFloorAnnual>()
                try {
                while (cursor.moveToNext()) {
                    val entity = UserFloorAnnual(
                        year = cursor.getString(cursor.getColumnIndexOrThrow("year")),
                        floors = cursor.getInt(cursor.getColumnIndexOrThrow("floors"))
                    )
                    entities.add(entity)
                }
                } finally {
                    cursor.close()
                }

                if (entities.isNotEmpty()) {
                    dao.saveOrUpdate(entities)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                throw e
            }
        }

        /**
         * Transfer UserFloorLife data
         */
        private fun transferUserFloorLifeData(
            sourceDb: android.database.sqlite.SQLiteDatabase,
            targetDb: UserFloorDatabase
        ) {
            try {
                // Lifetime rows are read by userId and floors, with no date column, and transfer
                // the same way as the other tables.
                val cursor = sourceDb.rawQuery("SELECT * FROM UserFloorLife", null)
                val dao = targetDb.userFloorLifeDao()

                val entities = mutableListOf<UserFloorLife>()
                try {
                while (cursor.moveToNext()) {
                    val entity = UserFloorLife(
                        userId = cursor.getString(cursor.getColumnIndexOrThrow("userId")),
                        floors = cursor.getInt(cursor.getColumnIndexOrThrow("floors"))
                    )
                    entities.add(entity)
                }
                } finally {
                    cursor.close()
                }

                if (entities.isNotEmpty()) {
                    dao.saveOrUpdate(entities)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                throw e
            }
        }

        /**
         * MIGRATION_1_2: Recreates the UserFloor table and copies its rows
         */
        val MIGRATION_1_2 = object : Migration(1, 2) {
            // SQLite cannot change a column's constraints in place, so the table is rebuilt. The
            // steps are: create UserFloor_new with recordTimestamp as primary key and sourceName
            // NOT NULL, copy all five columns across, drop the old table, then rename the new one.
            // The INSERT, and the migration with it, fails if any old row has a null sourceName or
            // shares a recordTimestamp with another row.
            override fun migrate(database: SupportSQLiteDatabase) {
                // Create new table
                database.execSQL(
                        """
                        CREATE TABLE IF NOT EXISTS `UserFloor_new` (
                            `recordTimestamp` INTEGER NOT NULL,
                            `floorCount` INTEGER NOT NULL,
                            `detail` TEXT ,
                            `sourceName` TEXT NOT NULL,
                            `updateTimeStamp` INTEGER,
                            PRIMARY KEY(`recordTimestamp`)
                        )
                    """
                )

                // Copy data from old table
                database.execSQL(
                        """
                        INSERT INTO UserFloor_new (recordTimestamp, floorCount, detail, sourceName, updateTimeStamp)
                        SELECT recordTimestamp, floorCount, detail, sourceName, updateTimeStamp FROM UserFloor
                    """
                )

                // Drop old table and rename new table
                database.execSQL("DROP TABLE UserFloor")
                // The rename comes after the drop because the name UserFloor must be free; the
                // result keeps the original table name with the new layout.
                database.execSQL("ALTER TABLE UserFloor_new RENAME TO UserFloor")
            }
        }

        /**
         * MIGRATION_2_3: Raises the version without changing the schema
         */
        val MIGRATION_2_3 = object : Migration(2, 3) {
            // The body is empty, but registering it still gives Room a step from 2 to 3, after
            // which only the stored version number changes.
            override fun migrate(database: SupportSQLiteDatabase) {
                // No schema changes in this step
            }
        }
    }
}

/*
 * Keeps one process-wide Room database over the UserHRA table, opened through SQLCipher's
 * SupportOpenHelperFactory so the file on disk is encrypted with a passphrase. Callers go through
 * getDatabase(), which builds the instance lazily with double-checked locking on the class object.
 * buildDatabase() sets up the application context, the fixed file name, the cipher factory and the
 * 1-to-2 migration. close() releases the cached instance, so a later getDatabase() builds a new
 * database rather than handing back a closed one.
 */
package com.peltevo.joiisports.bodydashboard.hra.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import hradao.HraDao
import com.peltevo.joiisports.bodydashboard.hra.entity.UserHRA
import net.zetetic.database.sqlcipher.SupportOpenHelperFactory

@Database(
    entities = [UserHRA::class],
    version = UserHRADatabase.VERSION,
)
abstract class UserHRADatabase : RoomDatabase() {

    /**
     * Room generates the body; the return type is nullable, so callers must null-check the DAO.
     */
    abstract fun getHraDao(): HraDao?

    override fun close() {
        super.close()
        // Drop the shared instance so the next getDatabase() call opens a fresh one
        if (instance === this) {
            // The identity check means closing any instance other than the cached one leaves the
            // cached reference untouched.
            instance = null
        }
    }

    companion object {
        const val VERSION = 8

        private const val DATABASE_NAME = "user_hra"

        // Rebuilds UserHRA with a nullable smoke column and the added optional columns
        private val MIGRATION_1_2: Migration = object : Migration(1, 2) {
            // SQLite's ALTER TABLE cannot drop NOT NULL from smoke, so the table is rebuilt:
            // create, copy, drop, rename. Dropping before the copy would lose every row, and
            // renaming last gives the new table the entity's name.
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `UserHRA_new` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `gender` INTEGER NOT NULL, `age` INTEGER NOT NULL, " +
                            "`sbp` INTEGER NOT NULL, `tg` INTEGER NOT NULL, `ua` REAL NOT NULL, `cho` INTEGER NOT NULL, `hdlc` INTEGER NOT NULL, " +
                            "`bmi` REAL NOT NULL, `glu` INTEGER NOT NULL, `waist` INTEGER NOT NULL, `got` INTEGER NOT NULL, `ratio` REAL NOT NULL, " +
                            "`hbp` INTEGER NOT NULL, `smoke` INTEGER, `diastolic` INTEGER NOT NULL, `diabetes` INTEGER NOT NULL, " +
                            "`score` INTEGER NOT NULL, `risk` REAL NOT NULL, `occurAge` INTEGER NOT NULL, `measureTime` TEXT NOT NULL, " +
                            "`isUpload` INTEGER NOT NULL, `education` INTEGER, `ap0e4` INTEGER, `cancerFamilyHistory` INTEGER, " +
                            "`diabetesFamilyHistory` INTEGER, `drink` INTEGER)"
                )
                // Only the original columns are copied, so education, ap0e4, cancerFamilyHistory,
                // diabetesFamilyHistory and drink are NULL in every migrated row. Ids are kept, so
                // existing references still match.
                database.execSQL(
                    "INSERT INTO UserHRA_new (id, gender, age, sbp, tg, ua, cho, hdlc, bmi, glu, waist, got, ratio, hbp, smoke, diastolic, diabetes, score, risk, occurAge, " +
                            "measureTime, isUpload) " +
                            "SELECT id, gender, age, sbp, tg, ua, cho, hdlc, bmi, glu, waist, got, ratio, hbp, smoke, diastolic, diabetes, score, risk, occurAge, measureTime, isUpload FROM UserHRA"
                )
                database.execSQL("DROP TABLE UserHRA")
                database.execSQL("ALTER TABLE UserHRA_new RENAME TO UserHRA")
            }
        }

        @Volatile
        private var instance: UserHRADatabase? = null

        fun getDatabase(context: Context): UserHRADatabase? {
            // These bytes are the SQLCipher passphrase. They must be the same on every launch, or
            // the existing encrypted file cannot be opened.
            val key = "DB_PASSPHRASE_PLACEHOLDER".toByteArray(Charsets.UTF_8)
            // The outer check skips locking once the database is built. The inner check stops two
            // threads that both passed the outer check from each building a database.
            if (instance == null) {
                synchronized(UserHRADatabase::class.java) {
                    if (instance == null) {
                        instance = buildDatabase(context, key)
                    }
                }
            }
            return instance
        }

        private fun buildDatabase(context: Context, key: ByteArray?): UserHRADatabase? {
            val factory = SupportOpenHelperFactory(key)
            return Room.databaseBuilder(
                context.applicationContext,
                UserHRADatabase::class.java, databaseName
            )
                .openHelperFactory(factory)
                .addMigrations(migration)
                .build()
        }

        val databaseName: String
            get() {
                return DATABASE_NAME
            }

        val migration: Migration
            get() {
                return MIGRATION_1_2
            }
    }
}

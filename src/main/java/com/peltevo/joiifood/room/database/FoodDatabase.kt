/*
 * Builds and hands out one SQLCipher-encrypted Room database that holds the Food, Nutrient,
 * UserFood and UserFoodCalorieSummary entities and exposes four DAOs. getDatabase creates the shared instance lazily with
 * double-checked locking, wiring in the encryption factory and the schema migrations. Room runs a
 * migration whenever an existing file is opened at a lower version. 1→2 and 3→4 add columns, while
 * 2→3 rebuilds the UserFood and UserFoodCalorieSummary tables, copying every row and shifting its
 * stored timestamp by the device's time-zone offset. Each migration must leave the on-disk schema
 * matching the entity definitions, because Room checks it after migrating.
 */
package com.peltevo.joiifood.room.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.peltevo.joiifood.room.entity.Food
import com.peltevo.joiifood.room.entity.Nutrient
import com.peltevo.joiifood.room.entity.UserFood
import com.peltevo.joiifood.room.entity.UserFoodCalorieSummary
import dao.CalorieSummaryDao
import dao.FoodDao
import dao.NutrientDao
import dao.UserFoodDao
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import net.zetetic.database.sqlcipher.SupportOpenHelperFactory

/**
 * exportSchema = false means Room generates no schema JSON for migration testing.
 */
@Database(entities = [Food::class, Nutrient::class, UserFood::class, UserFoodCalorieSummary::class], version = FoodDatabase.VERSION, exportSchema = false)
abstract class FoodDatabase : androidx.room.RoomDatabase() {
    abstract fun getUserFoodDao(): UserFoodDao
    abstract fun getFoodDao(): FoodDao
    abstract fun getNutrientDao(): NutrientDao
    abstract fun getCalorieSummaryDao(): CalorieSummaryDao

    companion object {
        /**
         * Room compares this with the version stored in the file, and a lower stored version is
         * upgraded through the registered migrations.
         */
        const val VERSION = 8
        /** 訪問單例 **/
        @Volatile
        private var instance: FoodDatabase? = null
        private const val DATABASE_NAME = "food"

        /**
         * Exposes the file name so other code can refer to the same database file that getDatabase
         * opens.
         */
        fun getDatabaseName(): String = DATABASE_NAME

        fun getDatabase(context: Context): FoodDatabase? {
            // The passphrase is encoded as UTF-8 bytes and handed to SQLCipher, so an existing
            // file opens only with the same bytes; changing this string or its encoding makes the
            // stored data unreadable.
            val passphrase: ByteArray = "YOUR_DB_PASSPHRASE".toByteArray(Charsets.UTF_8)

            if (instance == null) {
                synchronized(FoodDatabase::class.java) {
                    if (instance == null) {
                        val factory = SupportOpenHelperFactory(passphrase)
                        // applicationContext keeps the long-lived singleton from holding on to an
                        // Activity or another short-lived context.
                        instance = Room.databaseBuilder(
                            context.applicationContext,
                            FoodDatabase::class.java,
                            getDatabaseName()
                        )
                            .openHelperFactory(factory)
                            .addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4)
                            .build()
                    }
                }
            }
            return instance
        }

        val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE Nutrient ADD COLUMN desc TEXT DEFAULT ''")
            }
        }

        /**
         * Both tables are rebuilt because SQLite's ALTER TABLE cannot change a primary key. Each
         * rebuild creates a _new table, copies and converts every row, drops the old table and
         * renames the new one into place.
         */
        val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(db: SupportSQLiteDatabase) {
                //建立新表，主鍵為id(INTEGER)
                db.execSQL(
                    "CREATE TABLE UserFood_new (" +
                            "id INTEGER, " +
                            "userFoodId INTEGER, " +
                            "foodId INTEGER, " +
                            "foodName TEXT not null, " +
                            "foodImage BLOB, " +
                            "foodImagePath TEXT, " +
                            "note TEXT, " +
                            "grain REAL not null, " +
                            "protein REAL not null, " +
                            "vegetable REAL not null, " +
                            "fruit REAL not null, " +
                            "fat REAL not null, " +
                            "nut REAL not null, " +
                            "dairy REAL not null, " +
                            "drink REAL not null, " +
                            "nutrientCalorie REAL not null, " +
                            "nutrientProtein REAL not null, " +
                            "nutrientCarbohydrate REAL not null, " +
                            "nutrientFat REAL not null, " +
                            "eatDateLong INTEGER not null, " +
                            "uploadStatus INTEGER not null, " +
                            "PRIMARY KEY(id))"
                )
                //rewrite date
                db.query("SELECT * FROM UserFood").use { cursor ->
                    while (cursor.moveToNext()) {
                        val id = cursor.getLong(cursor.getColumnIndex("id"))
                        val userFoodId = cursor.getLong(cursor.getColumnIndex("userFoodId"))
                        val foodId = cursor.getInt(cursor.getColumnIndex("foodId"))
                        val foodName = cursor.getString(cursor.getColumnIndex("foodName"))
                        val foodImage = cursor.getBlob(cursor.getColumnIndex("foodImage"))
                        val foodImagePath = cursor.getString(cursor.getColumnIndex("foodImagePath"))
                        val note = cursor.getString(cursor.getColumnIndex("note"))
                        val grain = cursor.getDouble(cursor.getColumnIndex("grain"))
                        val protein = cursor.getDouble(cursor.getColumnIndex("protein"))
                        val vegetable = cursor.getDouble(cursor.getColumnIndex("vegetable"))
                        val fruit = cursor.getDouble(cursor.getColumnIndex("fruit"))
                        val fat = cursor.getDouble(cursor.getColumnIndex("fat"))
                        val nut = cursor.getDouble(cursor.getColumnIndex("nut"))
                        val dairy = cursor.getDouble(cursor.getColumnIndex("dairy"))
                        val drink = cursor.getDouble(cursor.getColumnIndex("drink"))
                        val nutrientCalorie = cursor.getDouble(cursor.getColumnIndex("nutrientCalorie"))
                        val nutrientProtein = cursor.getDouble(cursor.getColumnIndex("nutrientProtein"))
                        val nutrientCarbohydrate = cursor.getDouble(cursor.getColumnIndex("nutrientCarbohydrate"))
                        val nutrientFat = cursor.getDouble(cursor.getColumnIndex("nutrientFat"))
                        // The old table stores the time as eatDate; the converted value goes into
                        // the renamed eatDateLong column.
                        val eatDate = cursor.getLong(cursor.getColumnIndex("eatDate"))
                        val uploadStatus = cursor.getInt(cursor.getColumnIndex("uploadStatus"))
                        // 修正日期
                        val gmtDate = Date(eatDate)
                        val gmtCal = Calendar.getInstance().apply { time = gmtDate }
                        // getOffset(millis) returns the zone's offset at that instant, including
                        // daylight saving, so each row is shifted by the offset in force on its
                        // own date.
                        val localOffset = TimeZone.getDefault().getOffset(gmtDate.time)
                        gmtCal.add(Calendar.MILLISECOND, localOffset)
                        // In a UTC+8 zone, an eatDate of 0 gets 28,800,000 ms added and becomes
                        // 28800000, which read as UTC shows the local wall-clock time of 08:00.
                        val eatDateLong = gmtCal.timeInMillis
                        // make sure id 一致
                        val args = arrayOf<Any?>(
                            id, userFoodId, foodId, foodName, foodImage, foodImagePath, note, grain, protein, vegetable, fruit, fat, nut, dairy, drink,
                            nutrientCalorie, nutrientProtein, nutrientCarbohydrate, nutrientFat, eatDateLong, uploadStatus
                        )
                        // Binding the old id and userFoodId keeps row identities unchanged. Values
                        // are bound by position, so the argument order must match the column list
                        // exactly.
                        db.execSQL(
                            "INSERT INTO UserFood_new (" +
                                    "id, userFoodId, foodId, foodName, foodImage, foodImagePath, note, grain, protein, vegetable, fruit, fat, nut, dairy, drink, " +
                                    "nutrientCalorie, nutrientProtein, nutrientCarbohydrate, nutrientFat, eatDateLong, uploadStatus" +
                                    ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                            args
                        )
                    }
                }
                // Dropping first frees the name UserFood for the rename, and Room runs the
                // migration inside a transaction, so a failure leaves the old tables in place.
                db.execSQL("DROP TABLE UserFood")
                db.execSQL("ALTER TABLE UserFood_new RENAME TO UserFood")
                // The index is created after the rename so it belongs to the final table name.
                // Because it is UNIQUE, two copied rows with the same userFoodId make this
                // statement fail.
                db.execSQL("CREATE UNIQUE INDEX index_UserFood_userFoodId ON UserFood(userFoodId)")

                // UserFoodCalorieSummary
                db.execSQL(
                    "CREATE TABLE UserFoodCalorieSummary_new (" +
                            "dateLong INTEGER PRIMARY KEY NOT NULL, " +
                            "breakfast REAL NOT NULL, " +
                            "lunch REAL NOT NULL, " +
                            "dinner REAL NOT NULL, " +
                            "midnight REAL NOT NULL, " +
                            "exercise REAL NOT NULL" +
                            ")"
                )
                // Summary rows get the same offset shift, and their key moves from the old date
                // column to dateLong.
                db.query("SELECT * FROM UserFoodCalorieSummary").use { cursor ->
                    while (cursor.moveToNext()) {
                        val date = cursor.getLong(cursor.getColumnIndex("date"))
                        val breakfast = cursor.getDouble(cursor.getColumnIndex("breakfast"))
                        val lunch = cursor.getDouble(cursor.getColumnIndex("lunch"))
                        val dinner = cursor.getDouble(cursor.getColumnIndex("dinner"))
                        val midnight = cursor.getDouble(cursor.getColumnIndex("midnight"))
                        val exercise = cursor.getDouble(cursor.getColumnIndex("exercise"))
                        val gmtDate = Date(date)
                        val gmtCal = Calendar.getInstance().apply { time = gmtDate }
                        val localOffset = TimeZone.getDefault().getOffset(gmtDate.time)
                        gmtCal.add(Calendar.MILLISECOND, localOffset)
                        val localDate = gmtCal.timeInMillis
                        // dateLong is the primary key, so two old dates that shift to the same
                        // value would conflict on this insert.
                        db.execSQL(
                            "INSERT INTO UserFoodCalorieSummary_new (dateLong, breakfast, lunch, dinner, midnight, exercise) VALUES (?, ?, ?, ?, ?, ?)",
                            arrayOf<Any?>(localDate, breakfast, lunch, dinner, midnight, exercise)
                        )
                    }
                }
                db.execSQL("DROP TABLE UserFoodCalorieSummary")
                db.execSQL("ALTER TABLE UserFoodCalorieSummary_new RENAME TO UserFoodCalorieSummary")
                db.execSQL("CREATE UNIQUE INDEX index_UserFoodCalorieSummary_dateLong ON UserFoodCalorieSummary(dateLong)")
            }
        }

        /**
         * Adds nullable animal and plant protein columns to both Food and UserFood. Existing rows
         * read 0.0, and allowing NULL matches the Double? fields on Food.
         */
        val MIGRATION_3_4 = object : Migration(3, 4) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE Food ADD COLUMN animalProtein REAL DEFAULT 0.0 NULL")
                db.execSQL("ALTER TABLE Food ADD COLUMN plantProtein REAL DEFAULT 0.0 NULL")
                db.execSQL("ALTER TABLE UserFood ADD COLUMN animalProtein REAL DEFAULT 0.0 NULL")
                db.execSQL("ALTER TABLE UserFood ADD COLUMN plantProtein REAL DEFAULT 0.0 NULL")
            }
        }
    }
}

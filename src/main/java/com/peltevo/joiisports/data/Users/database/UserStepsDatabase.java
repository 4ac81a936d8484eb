/*
 * Hands out one shared, SQLCipher-encrypted Room database holding daily, weekly, monthly and
 * annual step tables, each reached through its own DAO. getDatabase builds it lazily under a class
 * lock through buildDatabase, which also registers MIGRATION_1_2 through addMigrations.
 * destroyInstance closes the database and clears the cached reference, so the next getDatabase
 * call builds a new instance.
 */
package com.peltevo.joiisports.data.Users.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.peltevo.joiisports.data.Users.dao.UserStepsAnnualDao;
import com.peltevo.joiisports.data.Users.dao.UserStepsDailyDao;
import com.peltevo.joiisports.data.Users.dao.UserStepsMonthlyDao;
import com.peltevo.joiisports.data.Users.dao.UserStepsWeeklyDao;

import net.zetetic.database.sqlcipher.SupportOpenHelperFactory;

public abstract class UserStepsDatabase extends RoomDatabase {
    public static String dbName = "user_steps";
    public abstract UserStepsDailyDao userStepsDailyDao();
    public abstract UserStepsWeeklyDao userStepsWeeklyDao();
    public abstract UserStepsMonthlyDao userStepsMonthlyDao();
    public abstract UserStepsAnnualDao userStepsAnnualDao();
    private static volatile UserStepsDatabase INSTANCE;
    private static UserStepsDatabase buildDatabase(Context context, byte[] keyBytes) {
        SupportOpenHelperFactory supportFactory = new SupportOpenHelperFactory(keyBytes);
        // Uses the application context so the cached singleton never keeps the caller's Context
        // alive. Every open must use the same key bytes, because SQLCipher decrypts the file with
        // them.
        return Room.databaseBuilder(context.getApplicationContext(),
                        UserStepsDatabase.class, dbName)
                .openHelperFactory(supportFactory)
                .addMigrations(MIGRATION_1_2)
                .build();
    }
    public static void destroyInstance() {
        synchronized (UserStepsDatabase.class) {
            if (INSTANCE != null) {
                INSTANCE.close();
            }
            INSTANCE = null;
        }
    }
    public static UserStepsDatabase getDatabase(final Context context) {
        // hard-coded database encryption key
        byte[] keybyte = "YOUR_DATABASE_KEY".getBytes();
        // The volatile field lets the unlocked check see a fully built instance, and the locked
        // recheck stops racing first calls from building two.
        if (INSTANCE == null) {
            synchronized (UserStepsDatabase.class) {
                if (INSTANCE == null) {
                    INSTANCE = buildDatabase(context, keybyte);
                }
            }
        }
        return INSTANCE;
    }

    // adds the weekly, monthly and annual step tables
    private static androidx.room.migration.Migration MIGRATION_1_2 = new androidx.room.migration.Migration(1, 2) {
        @Override
        public void migrate(androidx.sqlite.db.SupportSQLiteDatabase database) {
            // IF NOT EXISTS makes each statement do nothing when its table already exists, so it
            // cannot fail on a table that is already there. In UserStepsMonthly, yearAndMonthInt
            // and step are the NOT NULL columns.
            database.execSQL("CREATE TABLE IF NOT EXISTS `UserStepsMonthly` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `yearAndMonth` TEXT, `yearAndMonthInt` INTEGER  NOT NULL, `year` TEXT, `step` INTEGER NOT NULL, `calorie` REAL, `distance` REAL)");
            database.execSQL("CREATE TABLE IF NOT EXISTS `UserStepsWeekly` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `yearAndWeek` TEXT, `weekStartDate` INTEGER, `calorie` REAL, `step` INTEGER NOT NULL, `distance` REAL,  `weekSince2000` INTEGER NOT NULL)");
            database.execSQL("CREATE TABLE IF NOT EXISTS `UserStepsAnnual` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `year` TEXT, `step` INTEGER NOT NULL, `calorie` REAL, `distance` REAL)");
        }
    };
}

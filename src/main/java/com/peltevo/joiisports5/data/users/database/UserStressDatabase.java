/*
 * Declares the stress database as a process-wide singleton. getDatabase builds it once through
 * Room: normally as a file opened by an SQLCipher helper that is keyed with passphrase bytes, or,
 * when TEST_MODE is set, as an in-memory database without that helper. The generated subclass
 * implements the four abstract DAO getters.
 */
package com.peltevo.joiisports5.data.users.database;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.peltevo.joiisports5.data.users.dao.UserAwakeIntervalDao;
import com.peltevo.joiisports5.data.users.dao.UserDailyStressAdviceDao;
import com.peltevo.joiisports5.data.users.dao.UserDailyStressDao;
import com.peltevo.joiisports5.data.users.dao.UserDailyStressDetailsDao;

import net.zetetic.database.sqlcipher.SupportOpenHelperFactory;

abstract public class UserStressDatabase extends RoomDatabase {
    //singleton
    private static volatile UserStressDatabase INSTANCE;

    public static String dbName = "user_stress_database";

    /**
     * TEST_MODE is read only here. Once INSTANCE exists, changing the flag has no effect until
     * destroyInstance clears the reference.
     */
    private static UserStressDatabase buildDatabase(final Context context, byte[] dbpass) {
        if(TEST_MODE){
            return Room.inMemoryDatabaseBuilder(context, UserStressDatabase.class).allowMainThreadQueries().build();
        }
        SupportOpenHelperFactory factory = new SupportOpenHelperFactory(dbpass);
        // Passing the application context keeps the long-lived singleton from referring to the
        // caller's own context.
        return Room.databaseBuilder(
                context.getApplicationContext(),
                UserStressDatabase.class,
                dbName
                ).openHelperFactory(factory)
                .addCallback(
                        new Callback() {
                            // Both hooks only delegate to the base callback, so the callback adds
                            // no behavior of its own.
                            @Override
                            public void onCreate(@NonNull SupportSQLiteDatabase db) {
                                super.onCreate(db);
                            }

                            @Override
                            public void onOpen(@NonNull SupportSQLiteDatabase db) {
                                super.onOpen(db);
                            }
                        })
                .build();
    }

    //singleton
    public static void destroyInstance() {
        // Closes the open database and drops the reference, so the next getDatabase call builds a
        // fresh instance.
        synchronized (UserStressDatabase.class) {
            if (INSTANCE != null) {
                INSTANCE.close();
            }
            INSTANCE = null;
        }
    }
    public static UserStressDatabase getDatabase(final Context context) {
        // The passphrase bytes are computed on every call but used only while INSTANCE is still
        // null.
        byte[] dbpass = "YOUR_DB_PASSPHRASE".getBytes();
        if (INSTANCE == null) {
            synchronized (UserStressDatabase.class) {
                if(INSTANCE == null) {
                    INSTANCE = buildDatabase(context, dbpass);
                }
            }
        }
        return INSTANCE;
    }

    public abstract UserAwakeIntervalDao userAwakeIntervalDao();
    public abstract UserDailyStressAdviceDao userDailyStressAdviceDao();
    public abstract UserDailyStressDao userDailyStressDao();
    public abstract UserDailyStressDetailsDao userDailyStressDetailsDao();

    public static boolean TEST_MODE = false;


    @Override
    public void close(){
        super.close();
    }
}

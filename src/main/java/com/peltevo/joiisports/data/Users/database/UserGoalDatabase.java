/*
 * Hands out one shared Room database for user goals, stored in the file named by dbName and opened
 * through SQLCipher's SupportOpenHelperFactory with a fixed key. getDatabase builds it lazily
 * under a class-level lock, and destroyInstance closes and drops the cached instance so that the
 * next call builds a new one.
 */
package com.peltevo.joiisports.data.Users.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.peltevo.joiisports.data.Users.dao.UserGoalDao;

import net.zetetic.database.sqlcipher.SupportOpenHelperFactory;

public abstract class UserGoalDatabase extends RoomDatabase {
    public static String dbName = "user_goal";
    public abstract UserGoalDao userGoalDao();
    private static volatile UserGoalDatabase INSTANCE;
    private static UserGoalDatabase buildDatabase(Context context, byte[] keyBytes) {
        SupportOpenHelperFactory supportFactory = new SupportOpenHelperFactory(keyBytes);
        return Room.databaseBuilder(context.getApplicationContext(),
                        UserGoalDatabase.class, dbName)
                .openHelperFactory(supportFactory)
                .build();
    }
    public static synchronized void destroyInstance() {
        if (INSTANCE != null) {
            INSTANCE.close();
        }
        INSTANCE = null;
    }
    public static UserGoalDatabase getDatabase(final Context context) {
        // hard-coded database encryption key
        byte[] keybyte = "YOUR_DATABASE_KEY".getBytes();
        // The volatile INSTANCE read outside the lock skips synchronization once the database is
        // built, and the second check stops two racing first callers from both building one.
        if (INSTANCE == null) {
            synchronized (UserGoalDatabase.class) {
                if (INSTANCE == null) {
                    INSTANCE = buildDatabase(context, keybyte);
                }
            }
        }
        return INSTANCE;
    }

}

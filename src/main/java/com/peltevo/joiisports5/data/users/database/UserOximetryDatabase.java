/*
 * Keeps one process-wide Room database holding oximetry summaries and their detail rows, encrypted
 * through an SQLCipher open-helper factory. getDatabase builds it once under a class-level lock.
 * Unlike the other databases, buildDatabase always opens the encrypted file, with queries allowed
 * on the main thread.
 */
package com.peltevo.joiisports5.data.users.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.peltevo.joiisports5.data.users.dao.UserOximetryDao;
import com.peltevo.joiisports5.data.users.dao.UserOximetryDetailDao;
import com.peltevo.joiisports5.data.users.model.UserOximetry;
import com.peltevo.joiisports5.data.users.model.UserOximetryDetail;

import net.zetetic.database.sqlcipher.SupportOpenHelperFactory;

/**
 * At version 3 with no migrations registered, opening a file from an older version goes through
 * the destructive fallback set in buildDatabase.
 */
@Database(entities = {UserOximetry.class, UserOximetryDetail.class}, version =3,exportSchema=false)
public abstract class UserOximetryDatabase extends RoomDatabase {
    public abstract UserOximetryDao userOximetryDao();
    public abstract UserOximetryDetailDao userOximetryDetailDao();

    public static String dbName="user_oximetry_database";

    public static boolean TEST_MODE=false;

    private static volatile UserOximetryDatabase INSTANCE;

    // Static method to build database
    private static UserOximetryDatabase buildDatabase(Context context,byte[] passphrase) {

        // Use SupportOpenHelperFactory with your own passphrase
        SupportOpenHelperFactory factory = new SupportOpenHelperFactory(passphrase);
        // fallbackToDestructiveMigration means a version change without a matching migration drops
        // and recreates both tables, so stored readings are lost.
        return Room.databaseBuilder(context.getApplicationContext(),
                        UserOximetryDatabase.class,
                        dbName)
                .fallbackToDestructiveMigration()
                .openHelperFactory(factory)
                .allowMainThreadQueries()
                .build();
    }

    // Method to destroy the instance of the database
    public static synchronized void destroyInstance() {
        if (INSTANCE != null) {
            INSTANCE.close();
        }
        INSTANCE = null;  // Set the instance to null
    }

    // Database instance retrieval with double-checked locking
    public static UserOximetryDatabase getDatabase(final Context context) {
        // The key bytes come from a fixed string in the platform default charset and must stay
        // identical across runs to open the existing file.
        byte[] passphrase = "DB_PASSPHRASE_PLACEHOLDER".getBytes();
        if (INSTANCE == null) {
            synchronized (UserOximetryDatabase.class) {
                if (INSTANCE == null) {
                    INSTANCE = buildDatabase(context,passphrase);
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public void close() {
        super.close();
    }

}

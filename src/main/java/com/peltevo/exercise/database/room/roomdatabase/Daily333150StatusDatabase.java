/*
 * Opens the encrypted database that holds the Daily333150Status table as one process-wide
 * instance. getInstance builds it on the first call through buildDatabase, which wraps the file in
 * a SQLCipher open helper keyed by a passphrase; every later call returns the same object.
 */
package com.peltevo.exercise.database.room.roomdatabase;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import dao.Daily333150StatusDao;

import net.zetetic.database.sqlcipher.SupportOpenHelperFactory;

public abstract class Daily333150StatusDatabase extends RoomDatabase {

    private static volatile Daily333150StatusDatabase INSTANCE;
    public static String databaseName = "daily_333150_status";

    public abstract Daily333150StatusDao getDailyStatusDao();

    /**
     * Room supplies the generated Daily333150StatusDatabase_Impl, and the SQLCipher factory opens
     * the file with the given passphrase bytes. The application context keeps the singleton from
     * holding a shorter-lived context.
     */
    private static Daily333150StatusDatabase buildDatabase(final Context context, byte[] factoryPassphrase) {

        final SupportOpenHelperFactory factory = new SupportOpenHelperFactory(factoryPassphrase);
        return Room.databaseBuilder(context.getApplicationContext(), Daily333150StatusDatabase.class, databaseName).openHelperFactory(factory).fallbackToDestructiveMigration().allowMainThreadQueries().build();
    }

    /**
     * Double-checked locking: the volatile field lets callers skip the lock once the instance is
     * built. The passphrase is computed on every call but only the first build uses it, and later
     * contexts are ignored.
     */
    public static Daily333150StatusDatabase getInstance(final Context context) {
        byte[] factoryPassphrase = "PLACEHOLDER_DB_PASSPHRASE".getBytes();
        if (INSTANCE == null) {
            synchronized (Daily333150StatusDatabase.class) {
                if (INSTANCE == null) {
                    INSTANCE = buildDatabase(context, factoryPassphrase);
                }
            }
        }
        return INSTANCE;
    }
}

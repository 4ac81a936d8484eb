/*
 * Opens the encrypted database that holds the SocialInfo table as one process-wide instance.
 * getInstance builds it once through buildDatabase, which hands Room a SQLCipher open helper keyed
 * by a passphrase; every later call returns the cached object.
 */
package com.peltevo.exercise.database.room.roomdatabase;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import dao.SocialInfoDao;

import net.zetetic.database.sqlcipher.SupportOpenHelperFactory;

public abstract class SocialInfoDatabase extends RoomDatabase {

    private static volatile SocialInfoDatabase INSTANCE;
    public static String databaseName = "social_info";

    public abstract SocialInfoDao getSocialInfoDao();

    /**
     * Room supplies SocialInfoDatabase_Impl, and the SQLCipher factory opens the file with these
     * passphrase bytes. The application context keeps the singleton from holding an activity.
     */
    private static SocialInfoDatabase buildDatabase(final Context context, byte[] factoryPassphrase) {

        final SupportOpenHelperFactory factory = new SupportOpenHelperFactory(factoryPassphrase);
        return Room.databaseBuilder(context.getApplicationContext(), SocialInfoDatabase.class, databaseName).openHelperFactory(factory).build();
    }

    /**
     * Double-checked locking on the class: only the first caller builds, later callers read the
     * volatile field without locking. The passphrase bytes are made on each call but used only
     * once, and later contexts have no effect.
     */
    public static SocialInfoDatabase getInstance(final Context context) {
        byte[] factoryPassphrase = "PLACEHOLDER_DB_PASSPHRASE".getBytes();
        if (INSTANCE == null) {
            synchronized (SocialInfoDatabase.class) {
                if (INSTANCE == null) {
                    INSTANCE = buildDatabase(context, factoryPassphrase);
                }
            }
        }
        return INSTANCE;
    }
}

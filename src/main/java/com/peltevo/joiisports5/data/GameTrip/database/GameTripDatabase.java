/*
 * Provides one shared, SQLCipher-encrypted Room database for GameTrip data. getDatabase builds it
 * through buildDatabase on first use and caches it in INSTANCE. destroyInstance clears the cache,
 * so the next getDatabase call builds a new instance.
 */
package com.peltevo.joiisports5.data.GameTrip.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.peltevo.joiisports5.data.GameTrip.dao.GameTripDao;

import net.zetetic.database.sqlcipher.SupportOpenHelperFactory;

public abstract class GameTripDatabase extends RoomDatabase {

    public static String dbName = "gametrip";
    public abstract GameTripDao gameTripDao();

    private static volatile GameTripDatabase INSTANCE;

    private static GameTripDatabase buildDatabase(Context appContext, byte[] passphrase) {
        SupportOpenHelperFactory factory = new SupportOpenHelperFactory(passphrase);

        // The application context is passed so the cached database does not hold on to the
        // caller's context. dbName names the database file.
        GameTripDatabase instance = Room.databaseBuilder(appContext.getApplicationContext(),
                        GameTripDatabase.class,
                        dbName)
                .openHelperFactory(factory)
                .build();
        return instance;
    }

    /* Clear cached DB instance */
    public static void destroyInstance() {
        synchronized (GameTripDatabase.class) {
            if (INSTANCE != null) {
                INSTANCE.close();
            }
            INSTANCE = null;
        }
    }

    public static GameTripDatabase getDatabase(Context context) {
        byte[] passphrase = "DATABASE_PASSPHRASE_PLACEHOLDER".getBytes();
        if (INSTANCE == null) {
            synchronized (GameTripDatabase.class) {
                // INSTANCE is checked again under the class lock and is volatile, so threads
                // racing past the first check build only one database.
                if (INSTANCE == null) {
                    INSTANCE = buildDatabase(context, passphrase);
                }
            }
        }
        return INSTANCE;
    }
}

/*
 * Holds one process-wide encrypted Room database for detected activities and activity transition
 * events and exposes its two DAOs. Both getters build it lazily under a class lock and store it in
 * the same static field, so whichever runs first fixes the file name until destroyInstance clears
 * the field.
 */
package com.peltevo.joiisports.data.ActivityRecognition.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.peltevo.joiisports.data.ActivityRecognition.dao.ActivityTransitionEventDao;
import com.peltevo.joiisports.data.ActivityRecognition.dao.DetectedActivityDao;

import net.zetetic.database.sqlcipher.SupportOpenHelperFactory;

public abstract class ActivityRecognitionDatabase extends RoomDatabase {
    /**
     * The test getter prefixes this with an identifier, giving a separate file per identifier.
     */
    public static String dbName = "activity_recognition";

    public abstract DetectedActivityDao detectedActivityDao();
    public abstract ActivityTransitionEventDao activityTransitionEventDao();

    /**
     * Volatile so the unlocked null check sees an instance fully built by another thread.
     */
    private static volatile ActivityRecognitionDatabase INSTANCE;

    // Opens the database encrypted with SQLCipher using the given passphrase
    private static ActivityRecognitionDatabase buildDatabase(final Context context, byte[] passphrase) {
        SupportOpenHelperFactory factory = new SupportOpenHelperFactory(passphrase);
        return Room.databaseBuilder(context.getApplicationContext(), ActivityRecognitionDatabase.class, dbName).openHelperFactory(factory).build();
    }
    public static ActivityRecognitionDatabase getDatabase(final Context context) {
        byte[] passphrase = "YOUR_DB_PASSPHRASE".getBytes();


        // The outer check skips locking once the instance is built; the inner one stops two racing
        // threads from both building it.
        if (INSTANCE == null) {
            synchronized (ActivityRecognitionDatabase.class) {
                if (INSTANCE == null) {
                    INSTANCE = buildDatabase(context, passphrase);
                }
            }
        }
        return INSTANCE;
    }

    public static ActivityRecognitionDatabase getTestDatabase(final Context context, String identifier) {
        byte[] passphrase = "YOUR_DB_PASSPHRASE".getBytes();

        // After getDatabase has run, the identifier is ignored and that same instance is returned.
        if (INSTANCE == null) {
            synchronized (ActivityRecognitionDatabase.class) {
                if (INSTANCE == null) {

                    SupportOpenHelperFactory factory = new SupportOpenHelperFactory(passphrase);
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(), ActivityRecognitionDatabase.class, identifier+dbName).openHelperFactory(factory).fallbackToDestructiveMigration().build();
                }
            }
        }
        return INSTANCE;
    }

    public static void destroyInstance() {
        // Closes and drops the instance; the next getter call builds a new instance.
        synchronized (ActivityRecognitionDatabase.class) {
            if (INSTANCE != null) {
                INSTANCE.close();
            }
            INSTANCE = null;
        }
    }

}

/*
 * Keeps one process-wide Room database for heart-rate and R-R interval records, opened through an
 * SQLCipher open-helper factory built from a passphrase. getDatabase builds it once under a
 * class-level lock. buildDatabase picks an unencrypted in-memory store when TEST_MODE is set and
 * the encrypted file otherwise, and destroyInstance closes and drops the cached instance so the
 * next call builds anew.
 */
package com.peltevo.joiisports5.data.users.database;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.peltevo.joiisports5.data.users.dao.UserHrRriInfoDao;
import com.peltevo.joiisports5.data.users.model.UserHrRriInfo;

import net.zetetic.database.sqlcipher.SupportOpenHelperFactory;

@Database(entities = {UserHrRriInfo.class}, version = 1, exportSchema = false)
public abstract class UserHrRriDatabase extends RoomDatabase {
    public abstract UserHrRriInfoDao userHrRriInfoDao();
    // File name passed to the file-backed builder; the in-memory path does not use it.
    public static String dbName="user_hrrri_database";
    // Only consulted while the instance is first built, so changing it afterwards has no effect
    // until destroyInstance is called.
    public static boolean TEST_MODE=false;

    private static volatile UserHrRriDatabase INSTANCE;

    // Static method to build database
    private static UserHrRriDatabase buildDatabase(Context context,byte[] passphrase) {
        if(TEST_MODE){
            return Room.inMemoryDatabaseBuilder(context,
                            UserHrRriDatabase.class).allowMainThreadQueries()
                    .build();
        }else{
            // Use SupportOpenHelperFactory with your own passphrase
            SupportOpenHelperFactory factory = new SupportOpenHelperFactory(passphrase);
            return Room.databaseBuilder(context.getApplicationContext(),
                            UserHrRriDatabase.class,
                            dbName)
                    .openHelperFactory(factory)
                    .addCallback(new RoomDatabase.Callback() {
                        // Both callback hooks only defer to the base class, so creating or opening
                        // the file adds no extra work.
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
    }

    // Method to destroy the instance of the database
    public static synchronized void destroyInstance() {
        if (INSTANCE != null) {
            INSTANCE.close();
        }
        INSTANCE = null;  // Set the instance to null
    }

    // Database instance retrieval with double-checked locking
    public static UserHrRriDatabase getDatabase(final Context context) {
        // Default-charset bytes of a fixed string; the same bytes must be given every time to open
        // an existing file.
        byte[] passphrase = "DB_PASSPHRASE_PLACEHOLDER".getBytes();
        if (INSTANCE == null) {
            synchronized (UserHrRriDatabase.class) {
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

/*
 * Holds the single encrypted Room database for in-app purchase history. getInstance builds it
 * lazily, using double-checked locking on the volatile instance field. The build opens the
 * database through SQLCipher's SupportOpenHelperFactory with a byte key and registers the version
 * 1 to 2 migration.
 */
package com.peltevo.joiisports5.inapp_purchase.room.database;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import dao.InAppPurchaseHistoryDao;

import net.zetetic.database.sqlcipher.SupportOpenHelperFactory;

public abstract class InAppPurchaseDatabase extends RoomDatabase {
    public abstract InAppPurchaseHistoryDao getInAppPurchaseHistoryDao() ;

    public static String DATABASE_NAME ="in_app_purchase";
    private static volatile InAppPurchaseDatabase instance;

    private static InAppPurchaseDatabase buildDatabase(Context context, byte[] keyByte)  {

        final SupportOpenHelperFactory factory = new SupportOpenHelperFactory(keyByte);

        return Room.databaseBuilder(
                        context.getApplicationContext(),
                        InAppPurchaseDatabase.class,
                        DATABASE_NAME)
                .openHelperFactory(factory)
                .addMigrations(MIGRATION_1_2)
                .build();

    }

    /**
     * The key bytes are made on every call but used only for the first build. Later calls return
     * the existing instance and ignore context. The application context is taken, so no Activity
     * is retained.
     */
    public static InAppPurchaseDatabase getInstance(Context context ) {
        byte[] keyByte = "DB_PASSPHRASE_PLACEHOLDER".getBytes();
        if (instance == null) {
            synchronized (InAppPurchaseDatabase.class) {
                if (instance == null)
                    instance =  buildDatabase(context, keyByte);
            }
        }
        return instance;
    }

    /**
     * Adds a nullable giveTo column, and existing rows get NULL there. The resulting table must
     * match the columns that schema validation expects.
     */
    static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE InAppPurchaseHistory  ADD COLUMN giveTo TEXT");
        }
    };
}

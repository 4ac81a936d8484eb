/*
 * Stand-in for SQLCipher for Android's SQLiteOpenHelper (see SQLiteDatabase here): opens, creates
 * and upgrades the named database through the platform's android.database.sqlite.SQLiteOpenHelper
 * and hands the subclass's onCreate/onUpgrade the wrapped database. The password is kept but the
 * file is not encrypted; a file that is not a database gives SQLiteNotADatabaseException.
 */
package net.zetetic.database.sqlcipher;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabaseCorruptException;

public abstract class SQLiteOpenHelper {
    private final byte[] password;
    private final android.database.sqlite.SQLiteOpenHelper helper;
    private SQLiteDatabase wrapped;

    public SQLiteOpenHelper(Context context, String name, byte[] password,
                            android.database.sqlite.SQLiteDatabase.CursorFactory factory, int version,
                            int minimumSupportedVersion, DatabaseErrorHandler errorHandler, Object databaseHook,
                            boolean enableWriteAheadLogging) {
        // The password is stored but never used to key the file, so the database is plain SQLite,
        // unlike SQLCipher, which encrypts it with this password; the databaseHook argument is
        // also ignored here.
        this.password = password;
        helper = new android.database.sqlite.SQLiteOpenHelper(context, name, factory, version,
                minimumSupportedVersion, errorHandler) {
            @Override
            public void onCreate(android.database.sqlite.SQLiteDatabase db) {
                SQLiteOpenHelper.this.onCreate(wrap(db));
            }

            @Override
            public void onUpgrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
                SQLiteOpenHelper.this.onUpgrade(wrap(db), oldVersion, newVersion);
            }
        };
        helper.setWriteAheadLoggingEnabled(enableWriteAheadLogging);
    }

    private synchronized SQLiteDatabase wrap(android.database.sqlite.SQLiteDatabase db) {
        if (wrapped == null || wrapped.database != db) {
            wrapped = new SQLiteDatabase(db);
        }
        return wrapped;
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    public SQLiteDatabase getWritableDatabase() {
        try {
            return wrap(helper.getWritableDatabase());
        } catch (SQLiteDatabaseCorruptException e) {
            throw new SQLiteNotADatabaseException(e.getMessage());
        }
    }

    public SQLiteDatabase getReadableDatabase() {
        try {
            return wrap(helper.getReadableDatabase());
        } catch (SQLiteDatabaseCorruptException e) {
            throw new SQLiteNotADatabaseException(e.getMessage());
        }
    }

    public synchronized void close() {
        helper.close();
    }
}

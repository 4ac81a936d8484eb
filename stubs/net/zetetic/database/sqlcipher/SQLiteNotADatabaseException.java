/*
 * Stand-in for SQLCipher for Android's SQLiteNotADatabaseException (see SQLiteDatabase here):
 * thrown by SQLiteOpenHelper when the file is not a database it can open.
 */
package net.zetetic.database.sqlcipher;

import android.database.sqlite.SQLiteException;

public class SQLiteNotADatabaseException extends SQLiteException {
    public SQLiteNotADatabaseException(String message) {
        super(message);
    }
}

/*
 * Stand-in for SQLCipher for Android's SQLiteQueryBuilder (see SQLiteDatabase here): builds and
 * runs the query through the platform's android.database.sqlite.SQLiteQueryBuilder.
 */
package net.zetetic.database.sqlcipher;

import android.database.Cursor;

public class SQLiteQueryBuilder {
    private final android.database.sqlite.SQLiteQueryBuilder builder = new android.database.sqlite.SQLiteQueryBuilder();

    public void setTables(String inTables) {
        builder.setTables(inTables);
    }

    public Cursor query(SQLiteDatabase db, String[] projectionIn, String selection, String[] selectionArgs,
                        String groupBy, String having, String sortOrder) {
        return builder.query(db.database, projectionIn, selection, selectionArgs, groupBy, having, sortOrder);
    }
}

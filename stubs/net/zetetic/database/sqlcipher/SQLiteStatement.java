/*
 * Stand-in for SQLCipher for Android's SQLiteStatement (see SQLiteDatabase here): hands on to the
 * platform's android.database.sqlite.SQLiteStatement.
 */
package net.zetetic.database.sqlcipher;

public class SQLiteStatement implements java.io.Closeable {
    private final android.database.sqlite.SQLiteStatement statement;

    SQLiteStatement(android.database.sqlite.SQLiteStatement statement) {
        this.statement = statement;
    }

    public void bindString(int index, String value) {
        statement.bindString(index, value);
    }

    public long executeInsert() {
        return statement.executeInsert();
    }

    @Override
    public void close() {
        statement.close();
    }
}

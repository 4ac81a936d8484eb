/*
 * Column reads and nullable binds shared by FoodDatabase's DAO implementations.
 */
package dao;

import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

/**
 * Static helpers that cannot be instantiated. Each read looks its column up by name on every call;
 * the OrNull reads and the binds handle SQL NULL.
 */
final class FoodRows {
    private FoodRows() {
    }

    static long getLong(SQLiteStatement stmt, String column) {
        // getColumnIndexOrThrow throws when the result has no column of that name. A NULL value
        // reads as 0 here, so use the OrNull variant wherever null must be kept.
        return stmt.getLong(SQLiteStatementUtil.getColumnIndexOrThrow(stmt, column));
    }

    static Long getLongOrNull(SQLiteStatement stmt, String column) {
        int index = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, column);
        // Checks isNull first and returns null for SQL NULL instead of SQLite's 0.
        return stmt.isNull(index) ? null : stmt.getLong(index);
    }

    static double getDouble(SQLiteStatement stmt, String column) {
        return stmt.getDouble(SQLiteStatementUtil.getColumnIndexOrThrow(stmt, column));
    }

    static Double getDoubleOrNull(SQLiteStatement stmt, String column) {
        int index = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, column);
        return stmt.isNull(index) ? null : stmt.getDouble(index);
    }

    static String getText(SQLiteStatement stmt, String column) {
        int index = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, column);
        // Text and blob reads also check for NULL first and return null for it.
        return stmt.isNull(index) ? null : stmt.getText(index);
    }

    static byte[] getBlob(SQLiteStatement stmt, String column) {
        int index = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, column);
        return stmt.isNull(index) ? null : stmt.getBlob(index);
    }

    static void bindDouble(SQLiteStatement stmt, int index, Double value) {
        // The bind helpers write SQL NULL for a null value, so nullable entity fields map onto
        // nullable columns.
        if (value == null) stmt.bindNull(index); else stmt.bindDouble(index, value);
    }

    static void bindLong(SQLiteStatement stmt, int index, Long value) {
        if (value == null) stmt.bindNull(index); else stmt.bindLong(index, value);
    }

    static void bindText(SQLiteStatement stmt, int index, String value) {
        if (value == null) stmt.bindNull(index); else stmt.bindText(index, value);
    }
}

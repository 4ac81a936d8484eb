/*
 * Nullable Integer and Date columns of JoiiPlanDatabase's DAO implementations (dates stored as
 * epoch milliseconds); the other columns go through FoodRows.
 */
package dao;

import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.Date;

/**
 * Holds only static helpers and is never instantiated.
 */
final class PlanRows {
    private PlanRows() {
    }

    /**
     * A NULL column stays null; any other value is narrowed with intValue, which wraps values
     * outside the int range: 4294967297 gives 1.
     */
    static Integer getIntOrNull(SQLiteStatement stmt, String column) {
        Long value = FoodRows.getLongOrNull(stmt, column);
        return value == null ? null : value.intValue();
    }

    /**
     * For columns read as non-null; the cast truncates in the same way as getIntOrNull.
     */
    static int getInt(SQLiteStatement stmt, String column) {
        return (int) FoodRows.getLong(stmt, column);
    }

    /**
     * The stored long is taken as epoch milliseconds, matching bindDate.
     */
    static Date getDateOrNull(SQLiteStatement stmt, String column) {
        Long value = FoodRows.getLongOrNull(stmt, column);
        return value == null ? null : new Date(value);
    }

    /**
     * The column is read as a double and narrowed to float, so the lookup by name throws if the
     * column is missing.
     */
    static float getFloat(SQLiteStatement stmt, String column) {
        return (float) stmt.getDouble(SQLiteStatementUtil.getColumnIndexOrThrow(stmt, column));
    }

    static void bindInt(SQLiteStatement stmt, int index, Integer value) {
        // A null Integer is passed on as null, not as 0.
        FoodRows.bindLong(stmt, index, value == null ? null : value.longValue());
    }

    static void bindDate(SQLiteStatement stmt, int index, Date value) {
        // getTime gives epoch milliseconds, the same unit getDateOrNull reads back.
        FoodRows.bindLong(stmt, index, value == null ? null : value.getTime());
    }

    /** Runs one statement that changes rows, with its arguments bound in order. */
    static void execute(androidx.room.RoomDatabase database, String sql, Object... args) {
        // Runs in a write transaction. Every argument must be a Number and is bound as a long: a
        // non-Number throws ClassCastException, and a fractional one is truncated, so 2.7 binds as
        // 2.
        androidx.room.util.DBUtil.performBlocking(database, false, true, connection -> {
            SQLiteStatement stmt = connection.prepare(sql);
            try {
                for (int i = 0; i < args.length; i++) {
                    stmt.bindLong(i + 1, ((Number) args[i]).longValue());
                }
                // One step runs a statement that returns no rows, such as DELETE.
                stmt.step();
                return null;
            } finally {
                stmt.close();
            }
        });
    }

    /** Reads every row of a query with no arguments through the given row reader. */
    static <T> java.util.List<T> queryAll(androidx.room.RoomDatabase database, String sql, java.util.function.Function<SQLiteStatement, T> row) {
        // Read-only and outside a transaction. The row function is called while the statement sits
        // on the current row, so it must read what it needs before returning.
        return androidx.room.util.DBUtil.performBlocking(database, true, false, connection -> {
            SQLiteStatement stmt = connection.prepare(sql);
            try {
                java.util.List<T> list = new java.util.ArrayList<>();
                while (stmt.step()) {
                    list.add(row.apply(stmt));
                }
                return list;
            } finally {
                stmt.close();
            }
        });
    }
}

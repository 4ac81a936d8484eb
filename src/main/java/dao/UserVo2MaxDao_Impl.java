/*
 * UserVo2MaxDao over the UserVo2Max table, in the form Room writes its DAOs: each call runs
 * through DBUtil.performBlocking, writes in a transaction. A record of a stored time replaces it.
 */
package dao;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.peltevo.joiisports.bodydashboard.vo2max.vo.UserVo2Max;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class UserVo2MaxDao_Impl implements UserVo2MaxDao {
    private final RoomDatabase database;

    private final EntityInsertAdapter<UserVo2Max> insertAdapter;

    public UserVo2MaxDao_Impl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertAdapter<UserVo2Max>() {
            @Override
            protected void bind(SQLiteStatement statement, UserVo2Max record) {
                statement.bindLong(1, record.getRecordTime());
                statement.bindLong(2, record.getMeasureType());
                // fitnessAge and vO2Max may be null, and a missing value is stored as SQL NULL
                // rather than 0, so getAll can tell a value that was never measured from a real
                // zero.
                if (record.getFitnessAge() == null) statement.bindNull(3); else statement.bindLong(3, record.getFitnessAge());
                if (record.getVO2Max() == null) statement.bindNull(4); else statement.bindDouble(4, record.getVO2Max());
            }

            @Override
            protected String createQuery() {
                return "INSERT OR REPLACE INTO `UserVo2Max` (`recordTime`,`measureType`,`fitnessAge`,`vO2Max`) VALUES (?,?,?,?)";
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        // The list is empty because every column is bound and read as a plain number, so Room
        // needs no converter.
        return Collections.emptyList();
    }

    @Override
    public List<UserVo2Max> getAll() {
        return DBUtil.performBlocking(database, true, false, connection -> {
            // The newest record, the one with the largest recordTime, comes first; a table with no
            // rows gives an empty list.
            SQLiteStatement stmt = connection.prepare("SELECT * FROM UserVo2Max ORDER BY recordTime DESC");
            try {
                // Columns are looked up by name because SELECT * fixes no column order; a missing
                // column throws.
                int recordTime = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "recordTime");
                int measureType = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "measureType");
                int fitnessAge = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "fitnessAge");
                int vO2Max = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "vO2Max");
                List<UserVo2Max> list = new ArrayList<>();
                while (stmt.step()) {
                    // recordTime stays a long and measureType is narrowed to int. isNull is
                    // checked before each nullable read because getLong and getDouble return 0 for
                    // NULL, which would turn a missing fitness age into age 0.
                    list.add(new UserVo2Max(stmt.getLong(recordTime), (int) stmt.getLong(measureType),
                            stmt.isNull(fitnessAge) ? null : (int) stmt.getLong(fitnessAge),
                            stmt.isNull(vO2Max) ? null : (float) stmt.getDouble(vO2Max)));
                }
                return list;
            } finally {
                // The statement is closed in finally, so it is released even when a column lookup
                // throws.
                stmt.close();
            }
        });
    }

    @Override
    public void saveAll(List<UserVo2Max> records) {
        DBUtil.performBlocking(database, false, true, connection -> {
            // One transaction covers the whole list, so a failure on any record rolls back all of
            // them; an empty list writes nothing.
            insertAdapter.insert(connection, records);
            return null;
        });
    }
}

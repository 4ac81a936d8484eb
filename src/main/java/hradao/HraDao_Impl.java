/*
 * HraDao over the UserHRA table, in the form Room writes its DAOs: each call runs through
 * DBUtil.performBlocking, writes in a transaction. Booleans are kept as 0/1, as Room keeps them.
 */
package hradao;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.peltevo.joiisports.bodydashboard.hra.entity.UserHRA;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Every call blocks the calling thread inside DBUtil.performBlocking; getAll passes (true, false)
 * for a read with no transaction, while insert and deleteAll pass (false, true) to write inside a
 * transaction.
 */
public final class HraDao_Impl implements HraDao {
    /**
     * The order of COLUMNS ties three places together: the insert binds COLUMNS[i] at index i + 1,
     * and getAll reads COLUMNS[i] through c[i]. For example, isUpload is entry 21, bound at 22 and
     * read from c[21]. Adding a column means changing all three at the same position.
     */
    private static final String[] COLUMNS = {"id", "gender", "age", "sbp", "tg", "ua", "cho", "hdlc", "bmi", "glu", "waist",
            "got", "ratio", "hbp", "smoke", "diastolic", "diabetes", "score", "risk", "occurAge", "measureTime", "isUpload",
            "education", "ap0e4", "cancerFamilyHistory", "diabetesFamilyHistory", "drink"};

    private final RoomDatabase database;

    private final EntityInsertAdapter<UserHRA> insertAdapter;

    public HraDao_Impl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertAdapter<UserHRA>() {
            @Override
            protected void bind(SQLiteStatement statement, UserHRA item) {
                // The id goes through nullif(?, 0), so an id of 0 is stored as NULL and SQLite
                // gives the row a new id. Any other id replaces the row that already has it.
                statement.bindLong(1, item.getId());
                statement.bindLong(2, item.getGender());
                statement.bindLong(3, item.getAge());
                statement.bindLong(4, item.getSbp());
                statement.bindLong(5, item.getTg());
                statement.bindDouble(6, item.getUa());
                statement.bindLong(7, item.getCho());
                statement.bindLong(8, item.getHdlc());
                statement.bindDouble(9, item.getBmi());
                statement.bindLong(10, item.getGlu());
                statement.bindLong(11, item.getWaist());
                statement.bindLong(12, item.getGot());
                statement.bindDouble(13, item.getRatio());
                // hbp and diabetes are plain booleans stored as 1 or 0. ap0e4 and
                // diabetesFamilyHistory below are nullable and map to NULL, 1 or 0, so a missing
                // answer stays missing.
                statement.bindLong(14, item.getHbp() ? 1 : 0);
                // smoke, education, cancerFamilyHistory and drink may be null, so they go through
                // bindInt instead of bindLong.
                bindInt(statement, 15, item.getSmoke());
                statement.bindLong(16, item.getDiastolic());
                statement.bindLong(17, item.getDiabetes() ? 1 : 0);
                statement.bindLong(18, item.getScore());
                statement.bindDouble(19, item.getRisk());
                statement.bindLong(20, item.getOccurAge());
                statement.bindText(21, item.getMeasureTime());
                statement.bindLong(22, item.isUpload());
                bindInt(statement, 23, item.getEducation());
                bindInt(statement, 24, item.getAp0e4() == null ? null : item.getAp0e4() ? 1 : 0);
                bindInt(statement, 25, item.getCancerFamilyHistory());
                bindInt(statement, 26, item.getDiabetesFamilyHistory() == null ? null : item.getDiabetesFamilyHistory() ? 1 : 0);
                bindInt(statement, 27, item.getDrink());
            }

            @Override
            protected String createQuery() {
                // Gives INSERT OR REPLACE with 27 placeholders: nullif(?, 0) for id plus 26 from
                // repeat(COLUMNS.length - 1).
                return "INSERT OR REPLACE INTO `UserHRA` (`" + String.join("`,`", COLUMNS) + "`) VALUES (nullif(?, 0)"
                        + ",?".repeat(COLUMNS.length - 1) + ")";
            }
        };
    }

    /**
     * A null value becomes SQL NULL; passing it to bindLong would fail when it is unboxed.
     */
    private static void bindInt(SQLiteStatement statement, int index, Integer value) {
        if (value == null) statement.bindNull(index); else statement.bindLong(index, value);
    }

    /**
     * Reads NULL back as null, so nullable Integer fields come back the way they were written.
     */
    private static Integer intOf(SQLiteStatement stmt, int index) {
        return stmt.isNull(index) ? null : (int) stmt.getLong(index);
    }

    /**
     * Any nonzero value reads as true and NULL reads as null.
     */
    private static Boolean booleanOf(SQLiteStatement stmt, int index) {
        return stmt.isNull(index) ? null : stmt.getLong(index) != 0;
    }

    /** The type converters the DAO needs: none. */
    public static List<Class<?>> create() {
        return Collections.emptyList();
    }

    @Override
    public List<UserHRA> getAll() {
        return DBUtil.performBlocking(database, true, false, connection -> {
            // Rows come back in ascending id order.
            SQLiteStatement stmt = connection.prepare("SELECT * FROM UserHRA ORDER BY id");
            try {
                int[] c = new int[COLUMNS.length];
                for (int i = 0; i < c.length; i++) {
                    // Column positions are looked up by name, so the order that SELECT * returns
                    // does not matter. A column missing from the table throws here.
                    c[i] = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, COLUMNS[i]);
                }
                List<UserHRA> list = new ArrayList<>();
                while (stmt.step()) {
                    // Values are passed in COLUMNS order. Narrowing casts cut the stored longs and
                    // doubles back to int and float.
                    list.add(new UserHRA(stmt.getLong(c[0]), (int) stmt.getLong(c[1]), (int) stmt.getLong(c[2]),
                            (int) stmt.getLong(c[3]), (int) stmt.getLong(c[4]), (float) stmt.getDouble(c[5]),
                            (int) stmt.getLong(c[6]), (int) stmt.getLong(c[7]), (float) stmt.getDouble(c[8]),
                            (int) stmt.getLong(c[9]), (int) stmt.getLong(c[10]), (int) stmt.getLong(c[11]),
                            (float) stmt.getDouble(c[12]), stmt.getLong(c[13]) != 0, intOf(stmt, c[14]),
                            (int) stmt.getLong(c[15]), stmt.getLong(c[16]) != 0, (int) stmt.getLong(c[17]),
                            (float) stmt.getDouble(c[18]), (int) stmt.getLong(c[19]), stmt.getText(c[20]),
                            (int) stmt.getLong(c[21]), intOf(stmt, c[22]), booleanOf(stmt, c[23]), intOf(stmt, c[24]),
                            booleanOf(stmt, c[25]), intOf(stmt, c[26])));
                }
                return list;
            } finally {
                // The statement is closed even when a read throws.
                stmt.close();
            }
        });
    }

    @Override
    public void insert(UserHRA item) {
        DBUtil.performBlocking(database, false, true, connection -> {
            insertAdapter.insert(connection, item);
            return null;
        });
    }

    @Override
    public void deleteAll() {
        DBUtil.performBlocking(database, false, true, connection -> {
            SQLiteStatement stmt = connection.prepare("DELETE FROM UserHRA");
            try {
                // One step runs the delete; the block returns null only because performBlocking
                // expects a value.
                stmt.step();
                return null;
            } finally {
                stmt.close();
            }
        });
    }
}

/*
 * UserBodyGoDao over the UserBodyGo table, in the form Room writes its DAOs: each call runs
 * through DBUtil.performBlocking, writes in a transaction. createdTime is kept as epoch
 * milliseconds and evalList as JSON text (Constants.GSON), so the DAO needs no type converters.
 */
package dao;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.google.gson.reflect.TypeToken;
import com.peltevo.healthcenter.api.Constants;
import com.peltevo.joiisports.bodydashboard.bodygo.entity.BodyGoItem;
import com.peltevo.joiisports.bodydashboard.bodygo.entity.UserBodyGo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Holds a single insert adapter; the deletes use plain prepared statements. Every call blocks the
 * calling thread.
 */
public final class UserBodyGoDao_Impl implements UserBodyGoDao {
    /**
     * The TypeToken keeps the generic element type, so Gson writes and reads BodyGoItem objects
     * rather than plain maps; bind and getAll share it, so the JSON round-trips.
     */
    private static final Type EVAL_LIST_TYPE = new TypeToken<List<BodyGoItem>>() {}.getType();

    private final RoomDatabase database;

    /**
     * Prepared once and reused by insert.
     */
    private final EntityInsertAdapter<UserBodyGo> insertAdapter;

    public UserBodyGoDao_Impl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertAdapter<UserBodyGo>() {
            @Override
            protected void bind(SQLiteStatement statement, UserBodyGo item) {
                // The id is bound as a long. The nullif in createQuery turns an id of 0 into NULL,
                // so a new item with id 0 gets its key assigned by the table when id is an
                // auto-assigned integer key.
                statement.bindLong(1, item.getId());
                bindText(statement, 2, item.getItemKey());
                // A null userId is stored as SQL NULL rather than as 0.
                if (item.getUserId() == null) statement.bindNull(3); else statement.bindLong(3, item.getUserId());
                bindText(statement, 4, item.getTicket());
                // A null list is stored as SQL NULL, not as the JSON text "null", so getAll gets
                // null back.
                bindText(statement, 5, item.getEvalList() == null ? null : Constants.GSON.toJson(item.getEvalList(), EVAL_LIST_TYPE));
                // Stored as epoch milliseconds, the order getAll sorts by.
                if (item.getCreatedTime() == null) statement.bindNull(6); else statement.bindLong(6, item.getCreatedTime().getTime());
            }

            @Override
            protected String createQuery() {
                // nullif(?, 0) maps the bound id 0 to NULL; any other id is kept, and OR REPLACE
                // overwrites the row that holds it.
                return "INSERT OR REPLACE INTO `UserBodyGo` (`id`,`itemKey`,`userId`,`ticket`,`evalList`,`createdTime`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }
        };
    }

    /**
     * Used by bind for the nullable text columns.
     */
    private static void bindText(SQLiteStatement statement, int index, String value) {
        if (value == null) statement.bindNull(index); else statement.bindText(index, value);
    }

    /**
     * Empty, because the Date and the list are converted by hand in this class.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public List<UserBodyGo> getAll() {
        return DBUtil.performBlocking(database, true, false, connection -> {
            // Newest first; in descending order SQLite puts rows with NULL createdTime last.
            SQLiteStatement stmt = connection.prepare("SELECT * FROM UserBodyGo ORDER BY createdTime DESC");
            try {
                // Column positions are looked up once, before the loop, and throw if a column is
                // missing.
                int id = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "id");
                int itemKey = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "itemKey");
                int userId = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "userId");
                int ticket = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "ticket");
                int evalList = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "evalList");
                int createdTime = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "createdTime");
                List<UserBodyGo> list = new ArrayList<>();
                while (stmt.step()) {
                    // JSON text that does not fit the list type makes Gson throw, which fails the
                    // whole read.
                    List<BodyGoItem> items = stmt.isNull(evalList) ? null : Constants.GSON.fromJson(stmt.getText(evalList), EVAL_LIST_TYPE);
                    // id is read with no isNull check; the other columns turn NULL into null.
                    list.add(new UserBodyGo(stmt.getLong(id),
                            stmt.isNull(itemKey) ? null : stmt.getText(itemKey),
                            stmt.isNull(userId) ? null : stmt.getLong(userId),
                            stmt.isNull(ticket) ? null : stmt.getText(ticket),
                            items,
                            stmt.isNull(createdTime) ? null : new Date(stmt.getLong(createdTime))));
                }
                return list;
            } finally {
                stmt.close();
            }
        });
    }

    @Override
    public void insert(UserBodyGo item) {
        // Insert or replace in one write transaction.
        DBUtil.performBlocking(database, false, true, connection -> {
            insertAdapter.insert(connection, item);
            return null;
        });
    }

    @Override
    public void deleteAll() {
        DBUtil.performBlocking(database, false, true, connection -> {
            // Removes every record in one statement, inside a transaction.
            SQLiteStatement stmt = connection.prepare("DELETE FROM UserBodyGo");
            try {
                stmt.step();
                return null;
            } finally {
                stmt.close();
            }
        });
    }

    @Override
    public void deleteById(long id) {
        DBUtil.performBlocking(database, false, true, connection -> {
            // If no row has this id, nothing changes and no error is raised.
            SQLiteStatement stmt = connection.prepare("DELETE FROM UserBodyGo WHERE id = ?");
            try {
                stmt.bindLong(1, id);
                stmt.step();
                return null;
            } finally {
                stmt.close();
            }
        });
    }
}

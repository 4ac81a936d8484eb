/*
 * Room-form implementation of HiitActionScoreDao over the hiit_action_score table, keyed by the
 * action's joiiGymId; the five features and basic count and duration are stored in the row.
 */
package dao;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.sqlite.SQLiteStatement;

import com.peltevo.joiiplan.data.HiitActionScore;
import com.peltevo.joiiplan.data.HiitActionScoreApi;

import java.util.Collections;
import java.util.List;

/**
 * Room-form implementation of HiitActionScoreDao. Each row flattens the action id and its nested
 * HiitActionScoreApi into eight columns, and queryAll rebuilds the nested object from those
 * columns.
 */
public final class HiitActionScoreDaoImpl implements HiitActionScoreDao {
    private final RoomDatabase database;
    private final EntityInsertAdapter<HiitActionScore> insertAdapter;

    public HiitActionScoreDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertAdapter<HiitActionScore>() {
            @Override
            protected void bind(SQLiteStatement statement, HiitActionScore entity) {
                // The nested score is dereferenced without a null check, so an entity must carry
                // one before it is inserted.
                HiitActionScoreApi score = entity.getHiitActionScoreApi();
                statement.bindLong(1, entity.getJoiiGymId());
                // The five features are bound as doubles and read back with getFloat; basicCnt and
                // basicDuration are bound and read as integers.
                statement.bindDouble(2, score.getFeature1());
                statement.bindDouble(3, score.getFeature2());
                statement.bindDouble(4, score.getFeature3());
                statement.bindDouble(5, score.getFeature4());
                statement.bindDouble(6, score.getFeature5());
                statement.bindLong(7, score.getBasicCnt());
                statement.bindLong(8, score.getBasicDuration());
            }

            @Override
            protected String createQuery() {
                // The placeholder order matches the binds above; a row whose key matches a stored
                // one is replaced.
                return "INSERT OR REPLACE INTO `hiit_action_score` (`joiiGymId`,`feature1`,`feature2`,`feature3`,`feature4`,`feature5`,`basicCnt`,`basicDuration`) VALUES (?,?,?,?,?,?,?,?)";
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        // No type converters are needed because every column is numeric.
        return Collections.emptyList();
    }

    @Override
    public List<HiitActionScore> queryAll() {
        // Rows come back in ascending joiiGymId. Each becomes one HiitActionScore whose nested
        // score takes the five features, then the basic count, then the duration, in the argument
        // order used here.
        return PlanRows.queryAll(database, "SELECT * FROM hiit_action_score ORDER BY joiiGymId ASC", stmt -> new HiitActionScore(
                PlanRows.getInt(stmt, "joiiGymId"),
                new HiitActionScoreApi(PlanRows.getFloat(stmt, "feature1"), PlanRows.getFloat(stmt, "feature2"),
                        PlanRows.getFloat(stmt, "feature3"), PlanRows.getFloat(stmt, "feature4"), PlanRows.getFloat(stmt, "feature5"),
                        PlanRows.getInt(stmt, "basicCnt"), PlanRows.getInt(stmt, "basicDuration"))));
    }

    @Override
    public void insertAll(List<HiitActionScore> list) {
        // Blocking write in one transaction, so the list is stored together.
        DBUtil.performBlocking(database, false, true, connection -> {
            insertAdapter.insert(connection, list);
            return null;
        });
    }

    @Override
    public void deleteAll() {
        // Clears every score row.
        PlanRows.execute(database, "DELETE FROM hiit_action_score");
    }
}

/*
 * Wires a Room database to five SQLite tables of exercise plans, user HIIT plans, per-period plan
 * details, exercise sets and action scores, and hands out one DAO implementation for each. The
 * open delegate creates the tables on a new file, checks the stored schema against the expected
 * column, key and index layout on open, and starts the invalidation tracker. The table list
 * appears in createAllTables, dropAllTables, onValidateSchema, clearAllTables and
 * createInvalidationTracker, so adding or renaming a table means editing all five places in step.
 * Each DAO accessor builds its implementation on first call and then reuses that same object.
 */
package com.peltevo.joiiplan.data;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import dao.ExerciseSetDao;
import dao.ExerciseSetDaoImpl;
import dao.HiitActionScoreDao;
import dao.HiitActionScoreDaoImpl;
import dao.HiitPlanDao;
import dao.HiitPlanDaoImpl;
import dao.JoiiPlanDaoImpl;
import dao.UserPlanDetailDao;
import dao.UserPlanDetailDaoImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete database class that fills in the schema, tracker and DAO hooks required by
 * JoiiPlanDatabase.
 */
public final class JoiiPlanDatabase_Impl extends JoiiPlanDatabase {
  /**
   * Holds the HiitPlanDao built by actionScoreDao(); volatile so a thread that sees it non-null
   * also sees the finished object.
   */
  private volatile HiitPlanDao _actionScoreDao;

  /**
   * Holds the JoiiPlanDao built by pageDao(); null until the first call.
   */
  private volatile JoiiPlanDao _pageDao;

  /**
   * Holds the ExerciseSetDao built by trainingReportDao(); null until the first call.
   */
  private volatile ExerciseSetDao _trainingReportDao;

  /**
   * Holds the HiitActionScoreDao built by weeklyDataDao(); null until the first call.
   */
  private volatile HiitActionScoreDao _weeklyDataDao;

  /**
   * Holds the UserPlanDetailDao built by dailyDataDao(); null until the first call.
   */
  private volatile UserPlanDetailDao _dailyDataDao;

  @Override
  @NonNull
  protected RoomOpenDelegate createOpenDelegate() {
    // Version 1 of the schema; the first hash is the identity hash that createAllTables also
    // writes into room_master_table, so the two literals must stay equal.
    final RoomOpenDelegate _openCallback = new RoomOpenDelegate(1, "f0235e14fd9d3cbb1e35fc199a092420", "07c61c27df08cce6daa4c9331f4e0921") {
      // Runs on a fresh database file; IF NOT EXISTS lets the statements run again without failing
      // when a table or index is already there.
      @Override
      public void createAllTables(@NonNull final SQLiteConnection db) {
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `joii_plan` (`exercisePlanId` INTEGER, `exercisePlanType` INTEGER, `exercisePlanName` TEXT, `planImgFileName` TEXT, `roundPerWeek` INTEGER, `projectDuration` INTEGER, `exerciseDuration` REAL, `interval` INTEGER, `createTime` INTEGER, `exercisePerDay` REAL, `content` TEXT, `progress` INTEGER NOT NULL, `startDate` INTEGER, `endDate` INTEGER, `isSelected` INTEGER NOT NULL, PRIMARY KEY(`exercisePlanId`))");
        // Unique index on the primary key column; onValidateSchema expects exactly this index
        // name, uniqueness and ASC order, so changing either side alone makes validation fail.
        SQLite.execSQL(db, "CREATE UNIQUE INDEX IF NOT EXISTS `index_joii_plan_exercisePlanId` ON `joii_plan` (`exercisePlanId`)");
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `user_hiit_plan` (`hiitUserPlanId` INTEGER, `exercisePlanId` INTEGER, `planName` TEXT, `startDate` INTEGER, `endDate` INTEGER, `projectProgress` INTEGER NOT NULL, `createdTime` INTEGER, `isLocked` INTEGER NOT NULL, `requiredExerciseTime` INTEGER, `completeExerciseTime` INTEGER, `dailyProgress` INTEGER, `requiredExerciseDays` INTEGER, `completeExerciseDays` INTEGER, `weeklyExerciseTime` INTEGER, PRIMARY KEY(`hiitUserPlanId`))");
        SQLite.execSQL(db, "CREATE UNIQUE INDEX IF NOT EXISTS `index_user_hiit_plan_hiitUserPlanId` ON `user_hiit_plan` (`hiitUserPlanId`)");
        // Composite primary key: one plan can have many detail rows, but only one for each
        // startDate and endDate pair.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `user_hiit_plan_detail` (`hiitUserPlanId` INTEGER NOT NULL, `startDate` INTEGER NOT NULL, `endDate` INTEGER NOT NULL, `detailText` TEXT, `requiredExerciseDays` INTEGER, `completeExerciseDays` INTEGER, `weeklyExerciseTime` INTEGER, PRIMARY KEY(`hiitUserPlanId`, `startDate`, `endDate`))");
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `exercise_set` (`hiitExerciseId` INTEGER NOT NULL, `exercisePlanId` INTEGER NOT NULL, `setId` INTEGER NOT NULL, `joiiGymItem` INTEGER NOT NULL, `sort` INTEGER NOT NULL, `requiredCnt` INTEGER NOT NULL, `requiredDuration` INTEGER NOT NULL, `interval` INTEGER NOT NULL, PRIMARY KEY(`hiitExerciseId`))");
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `hiit_action_score` (`joiiGymId` INTEGER NOT NULL, `feature1` REAL NOT NULL, `feature2` REAL NOT NULL, `feature3` REAL NOT NULL, `feature4` REAL NOT NULL, `feature5` REAL NOT NULL, `basicCnt` INTEGER NOT NULL, `basicDuration` INTEGER NOT NULL, PRIMARY KEY(`joiiGymId`))");
        // Room's bookkeeping table; the fixed row records the identity hash of this schema and is
        // replaced rather than duplicated on re-run.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        SQLite.execSQL(db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f0235e14fd9d3cbb1e35fc199a092420')");
      }

      // Drops only the five entity tables; room_master_table is left in place.
      @Override
      public void dropAllTables(@NonNull final SQLiteConnection db) {
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `joii_plan`");
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `user_hiit_plan`");
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `user_hiit_plan_detail`");
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `exercise_set`");
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `hiit_action_score`");
      }

      // No extra work is done after the tables are created.
      @Override
      public void onCreate(@NonNull final SQLiteConnection db) {
      }

      // Called on every open, after any creation or migration, so the tracker can record changes
      // to the five tables from then on.
      @Override
      public void onOpen(@NonNull final SQLiteConnection db) {
        internalInitInvalidationTracker(db);
      }

      // Removes full-text-search sync triggers before a migration runs; the schema here declares
      // no FTS tables.
      @Override
      public void onPreMigrate(@NonNull final SQLiteConnection db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SQLiteConnection db) {
      }

      // Compares each table as it is on disk with the layout expected here, in a fixed order, and
      // returns on the first mismatch, so one failure can hide later ones. Each Column takes the
      // name, type affinity, not-null flag, position in the primary key (0 means not part of it)
      // and default value.
      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(
          @NonNull final SQLiteConnection db) {
        // Capacity 15 matches the 15 columns of joii_plan.
        final HashMap<String, TableInfo.Column> _columnsJoiiPlan = new HashMap<String, TableInfo.Column>(15);
        // Position 1 marks exercisePlanId as the only primary key column; its not-null flag is
        // false, matching the CREATE statement, which leaves it nullable.
        _columnsJoiiPlan.put("exercisePlanId", new TableInfo.Column("exercisePlanId", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJoiiPlan.put("exercisePlanType", new TableInfo.Column("exercisePlanType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJoiiPlan.put("exercisePlanName", new TableInfo.Column("exercisePlanName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJoiiPlan.put("planImgFileName", new TableInfo.Column("planImgFileName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJoiiPlan.put("roundPerWeek", new TableInfo.Column("roundPerWeek", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJoiiPlan.put("projectDuration", new TableInfo.Column("projectDuration", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJoiiPlan.put("exerciseDuration", new TableInfo.Column("exerciseDuration", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJoiiPlan.put("interval", new TableInfo.Column("interval", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJoiiPlan.put("createTime", new TableInfo.Column("createTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJoiiPlan.put("exercisePerDay", new TableInfo.Column("exercisePerDay", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJoiiPlan.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // progress and isSelected are the only NOT NULL columns of joii_plan, so they must be true
        // here to match the table.
        _columnsJoiiPlan.put("progress", new TableInfo.Column("progress", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJoiiPlan.put("startDate", new TableInfo.Column("startDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJoiiPlan.put("endDate", new TableInfo.Column("endDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJoiiPlan.put("isSelected", new TableInfo.Column("isSelected", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys are declared, so the expected set is empty and any foreign key on disk
        // counts as a mismatch.
        final HashSet<TableInfo.ForeignKey> _foreignKeysJoiiPlan = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesJoiiPlan = new HashSet<TableInfo.Index>(1);
        _indicesJoiiPlan.add(new TableInfo.Index("index_joii_plan_exercisePlanId", true, Arrays.asList("exercisePlanId"), Arrays.asList("ASC")));
        final TableInfo _infoJoiiPlan = new TableInfo("joii_plan", _columnsJoiiPlan, _foreignKeysJoiiPlan, _indicesJoiiPlan);
        // Reads the actual columns, foreign keys and indices of joii_plan from the open connection
        // for comparison.
        final TableInfo _existingJoiiPlan = TableInfo.read(db, "joii_plan");
        // Unequal layouts return a failed result whose message shows the expected layout and the
        // one found, so a developer can see which column or index differs.
        if (!_infoJoiiPlan.equals(_existingJoiiPlan)) {
          return new RoomOpenDelegate.ValidationResult(false, "joii_plan(com.peltevo.joiiplan.data.UserExercisePlanInfo).\n"
                  + " Expected:\n" + _infoJoiiPlan + "\n"
                  + " Found:\n" + _existingJoiiPlan);
        }
        // Second check, reached only when joii_plan matched; 14 columns with hiitUserPlanId as the
        // only key column.
        final HashMap<String, TableInfo.Column> _columnsUserHiitPlan = new HashMap<String, TableInfo.Column>(14);
        _columnsUserHiitPlan.put("hiitUserPlanId", new TableInfo.Column("hiitUserPlanId", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserHiitPlan.put("exercisePlanId", new TableInfo.Column("exercisePlanId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserHiitPlan.put("planName", new TableInfo.Column("planName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserHiitPlan.put("startDate", new TableInfo.Column("startDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserHiitPlan.put("endDate", new TableInfo.Column("endDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // projectProgress and isLocked are NOT NULL in the CREATE statement and must stay true
        // here.
        _columnsUserHiitPlan.put("projectProgress", new TableInfo.Column("projectProgress", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserHiitPlan.put("createdTime", new TableInfo.Column("createdTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserHiitPlan.put("isLocked", new TableInfo.Column("isLocked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserHiitPlan.put("requiredExerciseTime", new TableInfo.Column("requiredExerciseTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserHiitPlan.put("completeExerciseTime", new TableInfo.Column("completeExerciseTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserHiitPlan.put("dailyProgress", new TableInfo.Column("dailyProgress", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserHiitPlan.put("requiredExerciseDays", new TableInfo.Column("requiredExerciseDays", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserHiitPlan.put("completeExerciseDays", new TableInfo.Column("completeExerciseDays", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserHiitPlan.put("weeklyExerciseTime", new TableInfo.Column("weeklyExerciseTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserHiitPlan = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserHiitPlan = new HashSet<TableInfo.Index>(1);
        // Must match the unique index created in createAllTables, including its name.
        _indicesUserHiitPlan.add(new TableInfo.Index("index_user_hiit_plan_hiitUserPlanId", true, Arrays.asList("hiitUserPlanId"), Arrays.asList("ASC")));
        final TableInfo _infoUserHiitPlan = new TableInfo("user_hiit_plan", _columnsUserHiitPlan, _foreignKeysUserHiitPlan, _indicesUserHiitPlan);
        final TableInfo _existingUserHiitPlan = TableInfo.read(db, "user_hiit_plan");
        if (!_infoUserHiitPlan.equals(_existingUserHiitPlan)) {
          return new RoomOpenDelegate.ValidationResult(false, "user_hiit_plan(com.peltevo.joiiplan.data.UserHIITPlan).\n"
                  + " Expected:\n" + _infoUserHiitPlan + "\n"
                  + " Found:\n" + _existingUserHiitPlan);
        }
        // The detail table's key spans three columns, so its positions are 1, 2 and 3 in the order
        // of PRIMARY KEY(hiitUserPlanId, startDate, endDate).
        final HashMap<String, TableInfo.Column> _columnsUserHiitPlanDetail = new HashMap<String, TableInfo.Column>(7);
        _columnsUserHiitPlanDetail.put("hiitUserPlanId", new TableInfo.Column("hiitUserPlanId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserHiitPlanDetail.put("startDate", new TableInfo.Column("startDate", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserHiitPlanDetail.put("endDate", new TableInfo.Column("endDate", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserHiitPlanDetail.put("detailText", new TableInfo.Column("detailText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserHiitPlanDetail.put("requiredExerciseDays", new TableInfo.Column("requiredExerciseDays", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserHiitPlanDetail.put("completeExerciseDays", new TableInfo.Column("completeExerciseDays", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserHiitPlanDetail.put("weeklyExerciseTime", new TableInfo.Column("weeklyExerciseTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserHiitPlanDetail = new HashSet<TableInfo.ForeignKey>(0);
        // No indices are expected for this table; an extra index on disk would fail the
        // comparison.
        final HashSet<TableInfo.Index> _indicesUserHiitPlanDetail = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserHiitPlanDetail = new TableInfo("user_hiit_plan_detail", _columnsUserHiitPlanDetail, _foreignKeysUserHiitPlanDetail, _indicesUserHiitPlanDetail);
        final TableInfo _existingUserHiitPlanDetail = TableInfo.read(db, "user_hiit_plan_detail");
        if (!_infoUserHiitPlanDetail.equals(_existingUserHiitPlanDetail)) {
          return new RoomOpenDelegate.ValidationResult(false, "user_hiit_plan_detail(com.peltevo.joiiplan.data.UserPlanDetail).\n"
                  + " Expected:\n" + _infoUserHiitPlanDetail + "\n"
                  + " Found:\n" + _existingUserHiitPlanDetail);
        }
        // Every exercise_set column is NOT NULL, so each not-null flag is true; only
        // hiitExerciseId is in the key.
        final HashMap<String, TableInfo.Column> _columnsExerciseSet = new HashMap<String, TableInfo.Column>(8);
        _columnsExerciseSet.put("hiitExerciseId", new TableInfo.Column("hiitExerciseId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExerciseSet.put("exercisePlanId", new TableInfo.Column("exercisePlanId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExerciseSet.put("setId", new TableInfo.Column("setId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExerciseSet.put("joiiGymItem", new TableInfo.Column("joiiGymItem", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExerciseSet.put("sort", new TableInfo.Column("sort", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExerciseSet.put("requiredCnt", new TableInfo.Column("requiredCnt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExerciseSet.put("requiredDuration", new TableInfo.Column("requiredDuration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExerciseSet.put("interval", new TableInfo.Column("interval", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysExerciseSet = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesExerciseSet = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoExerciseSet = new TableInfo("exercise_set", _columnsExerciseSet, _foreignKeysExerciseSet, _indicesExerciseSet);
        final TableInfo _existingExerciseSet = TableInfo.read(db, "exercise_set");
        if (!_infoExerciseSet.equals(_existingExerciseSet)) {
          return new RoomOpenDelegate.ValidationResult(false, "exercise_set(com.peltevo.joiiplan.data.ExerciseSet).\n"
                  + " Expected:\n" + _infoExerciseSet + "\n"
                  + " Found:\n" + _existingExerciseSet);
        }
        // Last table checked; all eight columns are NOT NULL with joiiGymId as the key.
        final HashMap<String, TableInfo.Column> _columnsHiitActionScore = new HashMap<String, TableInfo.Column>(8);
        _columnsHiitActionScore.put("joiiGymId", new TableInfo.Column("joiiGymId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHiitActionScore.put("feature1", new TableInfo.Column("feature1", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHiitActionScore.put("feature2", new TableInfo.Column("feature2", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHiitActionScore.put("feature3", new TableInfo.Column("feature3", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHiitActionScore.put("feature4", new TableInfo.Column("feature4", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHiitActionScore.put("feature5", new TableInfo.Column("feature5", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHiitActionScore.put("basicCnt", new TableInfo.Column("basicCnt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHiitActionScore.put("basicDuration", new TableInfo.Column("basicDuration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHiitActionScore = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHiitActionScore = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHiitActionScore = new TableInfo("hiit_action_score", _columnsHiitActionScore, _foreignKeysHiitActionScore, _indicesHiitActionScore);
        final TableInfo _existingHiitActionScore = TableInfo.read(db, "hiit_action_score");
        if (!_infoHiitActionScore.equals(_existingHiitActionScore)) {
          return new RoomOpenDelegate.ValidationResult(false, "hiit_action_score(com.peltevo.joiiplan.data.HiitActionScore).\n"
                  + " Expected:\n" + _infoHiitActionScore + "\n"
                  + " Found:\n" + _existingHiitActionScore);
        }
        // Reached only when all five tables matched their expected layout.
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openCallback;
  }

  /**
   * Deletes the rows of all five tables; false tells performClear that no foreign keys are
   * declared, so it needs no foreign key handling while deleting.
   */
  @Override
  public void clearAllTables() {
    super.performClear(false, "joii_plan", "user_hiit_plan", "user_hiit_plan_detail", "exercise_set", "hiit_action_score");
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // No FTS shadow tables and no views exist, so both maps are empty.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The tracked table names must be the same five as in the schema; a table missing here would
    // not notify observers when it changes.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "joii_plan","user_hiit_plan","user_hiit_plan_detail","exercise_set","hiit_action_score");
  }

  /**
   * No automatic migrations are defined, so an empty list is returned whatever specs are passed
   * in.
   */
  @Override
  @NonNull
  public List getAutoMigrations(
      @NonNull final Map autoMigrationSpecs) {
    return new ArrayList<>();
  }

  /**
   * Returns an empty set because no automatic migration needs a spec class.
   */
  @Override
  @NonNull
  public Set getRequiredAutoMigrationSpecs(
      ) {
    final Set _autoMigrationSpecsSet = new HashSet<>();
    return _autoMigrationSpecsSet;
  }

  /**
   * Maps each DAO interface to the converter classes its implementation reports, so Room can check
   * that each one was supplied before the DAOs are used.
   */
  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(HiitPlanDao.class, HiitPlanDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(JoiiPlanDao.class, JoiiPlanDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ExerciseSetDao.class, ExerciseSetDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(HiitActionScoreDao.class, HiitActionScoreDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(UserPlanDetailDao.class, UserPlanDetailDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  /**
   * Returns the one HiitActionScoreDao of this database. The first check skips locking once the
   * field is set; the second check inside the lock stops two threads that both saw null from each
   * building an instance.
   */
  @Override
  public HiitActionScoreDao weeklyDataDao() {
    if (_weeklyDataDao != null) {
      return _weeklyDataDao;
    } else {
      synchronized(this) {
        if(_weeklyDataDao == null) {
          _weeklyDataDao = new HiitActionScoreDaoImpl(this);
        }
        return _weeklyDataDao;
      }
    }
  }

  /**
   * Same lazy, locked creation as weeklyDataDao, returning a single UserPlanDetailDaoImpl for this
   * database.
   */
  @Override
  public UserPlanDetailDao dailyDataDao() {
    if (_dailyDataDao != null) {
      return _dailyDataDao;
    } else {
      synchronized(this) {
        if(_dailyDataDao == null) {
          _dailyDataDao = new UserPlanDetailDaoImpl(this);
        }
        return _dailyDataDao;
      }
    }
  }

  /**
   * Same lazy, locked creation, returning a single HiitPlanDaoImpl stored in _actionScoreDao.
   */
  @Override
  public HiitPlanDao actionScoreDao() {
    if (_actionScoreDao != null) {
      return _actionScoreDao;
    } else {
      synchronized(this) {
        if(_actionScoreDao == null) {
          _actionScoreDao = new HiitPlanDaoImpl(this);
        }
        return _actionScoreDao;
      }
    }
  }

  /**
   * Same lazy, locked creation, returning a single JoiiPlanDaoImpl for this database.
   */
  @Override
  public JoiiPlanDao pageDao() {
    if (_pageDao != null) {
      return _pageDao;
    } else {
      synchronized(this) {
        if(_pageDao == null) {
          _pageDao = new JoiiPlanDaoImpl(this);
        }
        return _pageDao;
      }
    }
  }

  /**
   * Same lazy, locked creation, returning a single ExerciseSetDaoImpl stored in
   * _trainingReportDao.
   */
  @Override
  public ExerciseSetDao trainingReportDao() {
    if (_trainingReportDao != null) {
      return _trainingReportDao;
    } else {
      synchronized(this) {
        if(_trainingReportDao == null) {
          _trainingReportDao = new ExerciseSetDaoImpl(this);
        }
        return _trainingReportDao;
      }
    }
  }
}

/*
 * Defines four SQLite tables (Food, Nutrient, UserFood, UserFoodCalorieSummary), checks an
 * existing file against them, and lazily builds one DAO per getter. The callback from
 * createOpenDelegate creates the tables and a room_master_table row on a fresh file and drops them
 * in dropAllTables. In onValidateSchema it compares each table's expected columns and indices with
 * what the file holds, stopping at the first mismatch. The same four table names also go to the
 * tracker and to clearAllTables, so adding a table means updating every list. The DAO getters
 * share this instance's lock and cache their results in volatile fields.
 */
package com.peltevo.joiifood.room.database;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import dao.UserFoodDao_Impl;
import dao.FoodDao;
import dao.FoodDao_Impl;
import dao.NutrientDao;
import dao.NutrientDao_Impl;
import dao.CalorieSummaryDao;
import dao.CalorieSummaryDao_Impl;
import dao.UserFoodDao;

@SuppressWarnings("unchecked")
public final class FoodDatabase_Impl extends FoodDatabase {
  /**
   * Each DAO field stays null until its getter first runs; volatile lets the getter's unlocked
   * null check see a reference that another thread stored under the lock.
   */
  private volatile FoodDao foodDao;

  private volatile NutrientDao nutrientDao;

  private volatile UserFoodDao userFoodDao;

  /**
   * Filled with a CalorieSummaryDao_Impl by getCalorieSummaryDao.
   */
  private volatile CalorieSummaryDao calorieSummaryDao;

  @Override
  protected RoomOpenDelegate createOpenDelegate() {
    // The first hex string is the same literal that createAllTables writes into room_master_table,
    // so changing one without the other leaves them out of step.
    final RoomOpenDelegate _openCallback = new RoomOpenDelegate(4, "9064167f10ec7974d4e1dc2d938aaab3", "b10b3cb049ce4d675b106e5cf71db816") {
      @Override
      public void createAllTables(SQLiteConnection db) {
        // Every CREATE uses IF NOT EXISTS, so running it against a file that already has the table
        // leaves that table untouched instead of failing. In Food, only animalProtein and
        // plantProtein may hold NULL.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `Food` (`foodId` INTEGER NOT NULL, `foodName` TEXT NOT NULL, `grain` REAL NOT NULL, `protein` REAL NOT NULL, `vegetable` REAL NOT NULL, `fruit` REAL NOT NULL, `fat` REAL NOT NULL, `nut` REAL NOT NULL, `dairy` REAL NOT NULL, `drink` REAL NOT NULL, `animalProtein` REAL, `plantProtein` REAL, PRIMARY KEY(`foodId`))");
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `Nutrient` (`nutrientId` INTEGER NOT NULL, `nutrientName` TEXT NOT NULL, `nutrientNameCN` TEXT NOT NULL, `calorie` REAL NOT NULL, `protein` REAL NOT NULL, `carbohydrate` REAL NOT NULL, `fat` REAL NOT NULL, `gram` REAL NOT NULL, `desc` TEXT, PRIMARY KEY(`nutrientId`))");
        // The primary key id is INTEGER without NOT NULL, so a row inserted with a null id gets a
        // generated rowid value. userFoodId is nullable too, and its unique index on the next line
        // still allows several NULLs, as SQLite does for UNIQUE.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `UserFood` (`id` INTEGER, `userFoodId` INTEGER, `foodId` INTEGER, `foodName` TEXT NOT NULL, `foodImage` BLOB, `foodImagePath` TEXT, `note` TEXT, `grain` REAL NOT NULL, `protein` REAL NOT NULL, `vegetable` REAL NOT NULL, `fruit` REAL NOT NULL, `fat` REAL NOT NULL, `nut` REAL NOT NULL, `dairy` REAL NOT NULL, `drink` REAL NOT NULL, `nutrientCalorie` REAL NOT NULL, `nutrientProtein` REAL NOT NULL, `nutrientCarbohydrate` REAL NOT NULL, `nutrientFat` REAL NOT NULL, `animalProtein` REAL, `plantProtein` REAL, `eatDateLong` INTEGER NOT NULL, `uploadStatus` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        SQLite.execSQL(db, "CREATE UNIQUE INDEX IF NOT EXISTS `index_UserFood_userFoodId` ON `UserFood` (`userFoodId`)");
        // dateLong is both the primary key and the column of a separate unique index, so the table
        // holds at most one row per dateLong value.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `UserFoodCalorieSummary` (`dateLong` INTEGER NOT NULL, `breakfast` REAL NOT NULL, `lunch` REAL NOT NULL, `dinner` REAL NOT NULL, `midnight` REAL NOT NULL, `exercise` REAL NOT NULL, PRIMARY KEY(`dateLong`))");
        SQLite.execSQL(db, "CREATE UNIQUE INDEX IF NOT EXISTS `index_UserFoodCalorieSummary_dateLong` ON `UserFoodCalorieSummary` (`dateLong`)");
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keyed on id 42 keeps a single row however often this runs, overwriting
        // the stored hash rather than adding a duplicate.
        SQLite.execSQL(db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9064167f10ec7974d4e1dc2d938aaab3')");
      }

      @Override
      public void dropAllTables(SQLiteConnection db) {
        // Only the four data tables are dropped; room_master_table is not in this list.
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `Food`");
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `Nutrient`");
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `UserFood`");
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `UserFoodCalorieSummary`");
      }

      // Nothing is seeded here, so a freshly created file starts with all four tables empty.
      @Override
      public void onCreate(SQLiteConnection db) {
      }

      @Override
      public void onOpen(SQLiteConnection db) {
        // Each open hands db to the inherited internalInitInvalidationTracker.
        FoodDatabase_Impl.this.internalInitInvalidationTracker(db);
      }

      @Override
      public void onPreMigrate(SQLiteConnection db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(SQLiteConnection db) {
      }

      @Override
      public RoomOpenDelegate.ValidationResult onValidateSchema(
          SQLiteConnection db) {
        // Expected Food layout. Each entry repeats the column name and gives its SQL type, true
        // where createAllTables says NOT NULL, and 1 for the primary-key column versus 0
        // otherwise. For example, foodId is INTEGER, true, 1, while animalProtein is REAL, false,
        // 0.
        final HashMap<String, TableInfo.Column> _columnsFood = new HashMap<String, TableInfo.Column>(12);
        _columnsFood.put("foodId", new TableInfo.Column("foodId", "INTEGER", true, 1, null, 1));
        _columnsFood.put("foodName", new TableInfo.Column("foodName", "TEXT", true, 0, null, 1));
        _columnsFood.put("grain", new TableInfo.Column("grain", "REAL", true, 0, null, 1));
        _columnsFood.put("protein", new TableInfo.Column("protein", "REAL", true, 0, null, 1));
        _columnsFood.put("vegetable", new TableInfo.Column("vegetable", "REAL", true, 0, null, 1));
        _columnsFood.put("fruit", new TableInfo.Column("fruit", "REAL", true, 0, null, 1));
        _columnsFood.put("fat", new TableInfo.Column("fat", "REAL", true, 0, null, 1));
        _columnsFood.put("nut", new TableInfo.Column("nut", "REAL", true, 0, null, 1));
        _columnsFood.put("dairy", new TableInfo.Column("dairy", "REAL", true, 0, null, 1));
        _columnsFood.put("drink", new TableInfo.Column("drink", "REAL", true, 0, null, 1));
        _columnsFood.put("animalProtein", new TableInfo.Column("animalProtein", "REAL", false, 0, null, 1));
        _columnsFood.put("plantProtein", new TableInfo.Column("plantProtein", "REAL", false, 0, null, 1));
        // Food declares no foreign keys or indices, so both sets stay empty; an index added to its
        // CREATE statement would need a matching entry here.
        final HashSet _foreignKeysFood = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesFood = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFood = new TableInfo("Food", _columnsFood, _foreignKeysFood, _indicesFood);
        // The expected description is compared by equals with what o.a returns for db and "Food".
        // On a mismatch the method returns a false result whose message prints both, and the later
        // tables are never checked.
        final TableInfo _existingFood = TableInfo.read(db, "Food");
        if (!_infoFood.equals(_existingFood)) {
          return new RoomOpenDelegate.ValidationResult(false, "Food(com.peltevo.joiifood.room.entity.Food).\n"
                  + " Expected:\n" + _infoFood + "\n"
                  + " Found:\n" + _existingFood);
        }
        // Nutrient entries mirror its CREATE statement: every column is non-null except desc, and
        // nutrientId alone carries the primary-key 1.
        final HashMap<String, TableInfo.Column> _columnsNutrient = new HashMap<String, TableInfo.Column>(9);
        _columnsNutrient.put("nutrientId", new TableInfo.Column("nutrientId", "INTEGER", true, 1, null, 1));
        _columnsNutrient.put("nutrientName", new TableInfo.Column("nutrientName", "TEXT", true, 0, null, 1));
        _columnsNutrient.put("nutrientNameCN", new TableInfo.Column("nutrientNameCN", "TEXT", true, 0, null, 1));
        _columnsNutrient.put("calorie", new TableInfo.Column("calorie", "REAL", true, 0, null, 1));
        _columnsNutrient.put("protein", new TableInfo.Column("protein", "REAL", true, 0, null, 1));
        _columnsNutrient.put("carbohydrate", new TableInfo.Column("carbohydrate", "REAL", true, 0, null, 1));
        _columnsNutrient.put("fat", new TableInfo.Column("fat", "REAL", true, 0, null, 1));
        _columnsNutrient.put("gram", new TableInfo.Column("gram", "REAL", true, 0, null, 1));
        _columnsNutrient.put("desc", new TableInfo.Column("desc", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysNutrient = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesNutrient = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNutrient = new TableInfo("Nutrient", _columnsNutrient, _foreignKeysNutrient, _indicesNutrient);
        final TableInfo _existingNutrient = TableInfo.read(db, "Nutrient");
        if (!_infoNutrient.equals(_existingNutrient)) {
          return new RoomOpenDelegate.ValidationResult(false, "Nutrient(com.peltevo.joiifood.room.entity.Nutrient).\n"
                  + " Expected:\n" + _infoNutrient + "\n"
                  + " Found:\n" + _existingNutrient);
        }
        // UserFood is the only table whose primary-key entry has false as its third argument,
        // matching the nullable id in its CREATE statement; there are 23 entries, one per column.
        final HashMap<String, TableInfo.Column> _columnsUserFood = new HashMap<String, TableInfo.Column>(23);
        _columnsUserFood.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
        _columnsUserFood.put("userFoodId", new TableInfo.Column("userFoodId", "INTEGER", false, 0, null, 1));
        _columnsUserFood.put("foodId", new TableInfo.Column("foodId", "INTEGER", false, 0, null, 1));
        _columnsUserFood.put("foodName", new TableInfo.Column("foodName", "TEXT", true, 0, null, 1));
        _columnsUserFood.put("foodImage", new TableInfo.Column("foodImage", "BLOB", false, 0, null, 1));
        _columnsUserFood.put("foodImagePath", new TableInfo.Column("foodImagePath", "TEXT", false, 0, null, 1));
        _columnsUserFood.put("note", new TableInfo.Column("note", "TEXT", false, 0, null, 1));
        _columnsUserFood.put("grain", new TableInfo.Column("grain", "REAL", true, 0, null, 1));
        _columnsUserFood.put("protein", new TableInfo.Column("protein", "REAL", true, 0, null, 1));
        _columnsUserFood.put("vegetable", new TableInfo.Column("vegetable", "REAL", true, 0, null, 1));
        _columnsUserFood.put("fruit", new TableInfo.Column("fruit", "REAL", true, 0, null, 1));
        _columnsUserFood.put("fat", new TableInfo.Column("fat", "REAL", true, 0, null, 1));
        _columnsUserFood.put("nut", new TableInfo.Column("nut", "REAL", true, 0, null, 1));
        _columnsUserFood.put("dairy", new TableInfo.Column("dairy", "REAL", true, 0, null, 1));
        _columnsUserFood.put("drink", new TableInfo.Column("drink", "REAL", true, 0, null, 1));
        _columnsUserFood.put("nutrientCalorie", new TableInfo.Column("nutrientCalorie", "REAL", true, 0, null, 1));
        _columnsUserFood.put("nutrientProtein", new TableInfo.Column("nutrientProtein", "REAL", true, 0, null, 1));
        _columnsUserFood.put("nutrientCarbohydrate", new TableInfo.Column("nutrientCarbohydrate", "REAL", true, 0, null, 1));
        _columnsUserFood.put("nutrientFat", new TableInfo.Column("nutrientFat", "REAL", true, 0, null, 1));
        _columnsUserFood.put("animalProtein", new TableInfo.Column("animalProtein", "REAL", false, 0, null, 1));
        _columnsUserFood.put("plantProtein", new TableInfo.Column("plantProtein", "REAL", false, 0, null, 1));
        _columnsUserFood.put("eatDateLong", new TableInfo.Column("eatDateLong", "INTEGER", true, 0, null, 1));
        _columnsUserFood.put("uploadStatus", new TableInfo.Column("uploadStatus", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysUserFood = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesUserFood = new HashSet<TableInfo.Index>(1);
        // The name, uniqueness flag, single column and ASC order repeat the CREATE UNIQUE INDEX
        // statement for userFoodId exactly.
        _indicesUserFood.add(new TableInfo.Index("index_UserFood_userFoodId", true, Arrays.asList("userFoodId"), Arrays.asList("ASC")));
        final TableInfo _infoUserFood = new TableInfo("UserFood", _columnsUserFood, _foreignKeysUserFood, _indicesUserFood);
        final TableInfo _existingUserFood = TableInfo.read(db, "UserFood");
        if (!_infoUserFood.equals(_existingUserFood)) {
          return new RoomOpenDelegate.ValidationResult(false, "UserFood(com.peltevo.joiifood.room.entity.UserFood).\n"
                  + " Expected:\n" + _infoUserFood + "\n"
                  + " Found:\n" + _existingUserFood);
        }
        final HashMap<String, TableInfo.Column> _columnsUserFoodCalorieSummary = new HashMap<String, TableInfo.Column>(6);
        _columnsUserFoodCalorieSummary.put("dateLong", new TableInfo.Column("dateLong", "INTEGER", true, 1, null, 1));
        _columnsUserFoodCalorieSummary.put("breakfast", new TableInfo.Column("breakfast", "REAL", true, 0, null, 1));
        _columnsUserFoodCalorieSummary.put("lunch", new TableInfo.Column("lunch", "REAL", true, 0, null, 1));
        _columnsUserFoodCalorieSummary.put("dinner", new TableInfo.Column("dinner", "REAL", true, 0, null, 1));
        _columnsUserFoodCalorieSummary.put("midnight", new TableInfo.Column("midnight", "REAL", true, 0, null, 1));
        _columnsUserFoodCalorieSummary.put("exercise", new TableInfo.Column("exercise", "REAL", true, 0, null, 1));
        final HashSet _foreignKeysUserFoodCalorieSummary = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesUserFoodCalorieSummary = new HashSet<TableInfo.Index>(1);
        // The index on dateLong is described here even though dateLong is also the primary key,
        // because createAllTables creates both.
        _indicesUserFoodCalorieSummary.add(new TableInfo.Index("index_UserFoodCalorieSummary_dateLong", true, Arrays.asList("dateLong"), Arrays.asList("ASC")));
        final TableInfo _infoUserFoodCalorieSummary = new TableInfo("UserFoodCalorieSummary", _columnsUserFoodCalorieSummary, _foreignKeysUserFoodCalorieSummary, _indicesUserFoodCalorieSummary);
        final TableInfo _existingUserFoodCalorieSummary = TableInfo.read(db, "UserFoodCalorieSummary");
        if (!_infoUserFoodCalorieSummary.equals(_existingUserFoodCalorieSummary)) {
          return new RoomOpenDelegate.ValidationResult(false, "UserFoodCalorieSummary(com.peltevo.joiifood.room.entity.UserFoodCalorieSummary).\n"
                  + " Expected:\n" + _infoUserFoodCalorieSummary + "\n"
                  + " Found:\n" + _existingUserFoodCalorieSummary);
        }
        // Reached only when all four tables compared equal; the null message means there is no
        // error text.
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openCallback;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables or views exist, so both maps are empty and only the four table names that
    // follow are given to InvalidationTracker.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Food","Nutrient","UserFood","UserFoodCalorieSummary");
  }

  @Override
  public void clearAllTables() {
    // Clears the same four tables named for the tracker and leaves room_master_table off the list;
    // keep this list and the one in createInvalidationTracker in step when tables change.
    super.performClear(false, "Food", "Nutrient", "UserFood", "UserFoodCalorieSummary");
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Keys are the DAO types returned by the getters. Each value comes from the static
    // getConverters of the class that getter instantiates, so NutrientDao pairs with NutrientDao_Impl
    // and UserFoodDao with UserFoodDao_Impl.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(FoodDao.class, FoodDao_Impl.getConverters());
    _typeConvertersMap.put(NutrientDao.class, NutrientDao_Impl.getConverters());
    _typeConvertersMap.put(UserFoodDao.class, UserFoodDao_Impl.getConverters());
    _typeConvertersMap.put(CalorieSummaryDao.class, CalorieSummaryDao_Impl.getConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set getRequiredAutoMigrationSpecs() {
    // A new empty set on every call: no auto-migration specs are declared.
    final HashSet _autoMigrationSpecsSet = new HashSet();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List getAutoMigrations(
      Map autoMigrationSpecs) {
    // Always an empty list, so no automatic migrations are supplied whatever map is passed in.
    final List _autoMigrations = new ArrayList();
    return _autoMigrations;
  }

  @Override
  public FoodDao getFoodDao() {
    // The unlocked read returns the cached DAO after the first call. On a miss the lock on this is
    // taken and the field is checked again, so two threads racing on the first call still build
    // only one FoodDao_Impl.
    if (foodDao != null) {
      return foodDao;
    } else {
      synchronized(this) {
        if(foodDao == null) {
          foodDao = new FoodDao_Impl(this);
        }
        return foodDao;
      }
    }
  }

  @Override
  public NutrientDao getNutrientDao() {
    if (nutrientDao != null) {
      return nutrientDao;
    } else {
      synchronized(this) {
        if(nutrientDao == null) {
          // NutrientDao is served by NutrientDao_Impl, built with this database; the same class
          // supplies this interface's converters in getRequiredTypeConverters.
          nutrientDao = new NutrientDao_Impl(this);
        }
        return nutrientDao;
      }
    }
  }

  @Override
  public CalorieSummaryDao getCalorieSummaryDao() {
    if (calorieSummaryDao != null) {
      return calorieSummaryDao;
    } else {
      synchronized(this) {
        if(calorieSummaryDao == null) {
          // This getter locks the same object as the other getters, so first-time construction of
          // different DAOs runs one at a time.
          calorieSummaryDao = new CalorieSummaryDao_Impl(this);
        }
        return calorieSummaryDao;
      }
    }
  }

  @Override
  public UserFoodDao getUserFoodDao() {
    if (userFoodDao != null) {
      return userFoodDao;
    } else {
      synchronized(this) {
        if(userFoodDao == null) {
          // UserFoodDao is served by UserFoodDao_Impl, constructed once with this database and then
          // reused from the field.
          userFoodDao = new UserFoodDao_Impl(this);
        }
        return userFoodDao;
      }
    }
  }
}

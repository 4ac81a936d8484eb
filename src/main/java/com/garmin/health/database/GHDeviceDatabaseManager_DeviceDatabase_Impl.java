/*
 * Defines a Room database of eight tables holding per-device records, keyed mostly by unit_id or
 * mac_address. createOpenHelper creates these tables on a fresh file and compares them column by
 * column with the live file on later opens; any mismatch fails the open with an
 * expected-versus-found report. The invalidation tracker watches all eight tables, so
 * clearAllTables and DAO writes reach observers. Each DAO is built lazily on first request and
 * then reused. The DAOs also get their required type converters registered through
 * getRequiredTypeConverters.
 */
package com.garmin.health.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.garmin.health.ConnectionAuthDao;
import com.garmin.health.ConnectionAuthDao_Impl;
import com.garmin.health.DeviceFeatureSupportDao;
import com.garmin.health.DeviceFeatureSupportDao_Impl;
import com.garmin.health.DeviceInfoDao;
import com.garmin.health.DeviceInfoDao_Impl;
import com.garmin.health.DeviceSettingsDao;
import com.garmin.health.DeviceSettingsDao_Impl;
import com.garmin.health.DeviceStateDao;
import com.garmin.health.DeviceStateDao_Impl;
import com.garmin.health.DeviceXmlDao;
import com.garmin.health.DeviceXmlDao_Impl;
import com.garmin.health.KnownAddressDao;
import com.garmin.health.KnownAddressDao_Impl;
import com.garmin.health.KnownDeviceDao;
import com.garmin.health.KnownDeviceDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class GHDeviceDatabaseManager_DeviceDatabase_Impl extends GHDeviceDatabaseManager.DeviceDatabase {
  /**
   * Each DAO field stays null until its getter first runs. volatile lets the unsynchronised null
   * check in the getters see a fully built instance published by another thread.
   */
  private volatile DeviceInfoDao _deviceInfoDao;

  private volatile DeviceXmlDao _deviceXmlDao;

  private volatile DeviceFeatureSupportDao _deviceFeatureSupportDao;

  private volatile DeviceSettingsDao _deviceSettingsDao;

  private volatile ConnectionAuthDao _connectionAuthDao;

  private volatile KnownDeviceDao _knownDeviceDao;

  private volatile KnownAddressDao _knownAddressDao;

  // the device_state table the manager's DeviceDatabase names
  private volatile DeviceStateDao _deviceStateDao;

  @Override
  public void clearAllTables() {
    // This must run off the main thread. The handle taken here is reused after the transaction for
    // the checkpoint and VACUUM.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All eight DELETEs share one transaction. If any statement throws, setTransactionSuccessful
      // is never reached and endTransaction rolls every table back, so tables are never left half
      // cleared.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `device_info`");
      _db.execSQL("DELETE FROM `device_xml`");
      _db.execSQL("DELETE FROM `device_feature_support`");
      _db.execSQL("DELETE FROM `device_settings`");
      _db.execSQL("DELETE FROM `connection_auth_details`");
      _db.execSQL("DELETE FROM `known_devices`");
      _db.execSQL("DELETE FROM `known_addresses`");
      _db.execSQL("DELETE FROM `device_state`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Flush the WAL and compact the file once no transaction is open
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM is illegal inside a transaction. When the caller wrapped this method in its own
      // transaction, only the WAL checkpoint happens, and compaction waits for a later call.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No FTS shadow tables or views exist, so both maps are empty.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only writes to these eight tables invalidate observers, so a new table must be added both
    // here and to clearAllTables.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "device_info","device_xml","device_feature_support","device_settings","connection_auth_details","known_devices","known_addresses","device_state");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
    // The delegate's argument is schema version 14. A table change without a matching version and
    // migration leaves the stored identity hash stale, and opening an existing file then fails.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(14) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase _db) {
        // unit_id and mac_address together form the key, so one unit may own several rows that
        // differ by address. json_string, categories, ltk, ediv and rand lack NOT NULL, which is
        // why onValidateSchema marks them nullable.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `device_info` (`unit_id` INTEGER NOT NULL, `mac_address` TEXT NOT NULL, `product_number` INTEGER NOT NULL, `device_name` TEXT NOT NULL, `firmware_version` INTEGER NOT NULL, `json_string` TEXT, `last_connected` INTEGER NOT NULL, `android_version` INTEGER NOT NULL, `categories` TEXT, `ltk` BLOB, `ediv` BLOB, `rand` BLOB, `logging_setting_dirty` INTEGER NOT NULL, PRIMARY KEY(`unit_id`, `mac_address`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `device_xml` (`unit_id` INTEGER NOT NULL, `xml_bytes` BLOB NOT NULL, `uuid` TEXT, PRIMARY KEY(`unit_id`))");
        // This table is keyed on mac_address alone. unit_id is an ordinary NOT NULL column here,
        // so two addresses may point at the same unit.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `device_feature_support` (`mac_address` TEXT NOT NULL, `unit_id` INTEGER NOT NULL, `software_version` INTEGER NOT NULL, `feature_map` TEXT, `logging_map` TEXT, `is_complete` INTEGER NOT NULL, `supports_generic_query` INTEGER NOT NULL, `hsa_supported_features` INTEGER NOT NULL, PRIMARY KEY(`mac_address`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `device_settings` (`unit_id` INTEGER NOT NULL, `json_string` TEXT NOT NULL, `mac_address` TEXT NOT NULL, PRIMARY KEY(`unit_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `connection_auth_details` (`connection_id` TEXT NOT NULL, `json_string` TEXT NOT NULL, PRIMARY KEY(`connection_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `known_devices` (`unit_id` INTEGER NOT NULL, `usb_id` TEXT, `json` TEXT, PRIMARY KEY(`unit_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `known_addresses` (`mac_address` TEXT NOT NULL, `unit_id` INTEGER NOT NULL, PRIMARY KEY(`mac_address`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `device_state` (`mac_address` TEXT NOT NULL, `state` TEXT, `json_string` TEXT NOT NULL, PRIMARY KEY(`mac_address`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Room compares the hash stored in row 42 on every open with the first hash string passed
        // to RoomOpenHelper. The two literals must match exactly.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9ec0240145ef4d44d921c8767ac5414b')");
      }

      @Override
      public void dropAllTables(final SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `device_info`");
        _db.execSQL("DROP TABLE IF EXISTS `device_xml`");
        _db.execSQL("DROP TABLE IF EXISTS `device_feature_support`");
        _db.execSQL("DROP TABLE IF EXISTS `device_settings`");
        _db.execSQL("DROP TABLE IF EXISTS `connection_auth_details`");
        _db.execSQL("DROP TABLE IF EXISTS `known_devices`");
        _db.execSQL("DROP TABLE IF EXISTS `known_addresses`");
        _db.execSQL("DROP TABLE IF EXISTS `device_state`");
        // mCallbacks is null when no callback was added to the builder, and the loop is skipped.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(final SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase _db) {
        // The database is recorded before the tracker starts and before user onOpen callbacks run,
        // so those callbacks can already query through this instance.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(final SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(final SupportSQLiteDatabase _db) {
        // Any FTS sync triggers are removed before a migration alters tables. None of these tables
        // are FTS, so this normally finds nothing.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase _db) {
        // For each table an expected TableInfo is built and compared with the live one. The first
        // mismatch returns immediately, so tables after it are not checked.
        final HashMap<String, TableInfo.Column> _columnsDeviceInfo = new HashMap<String, TableInfo.Column>(13);
        // The fourth argument is the primary key position: unit_id is 1 and mac_address is 2,
        // matching PRIMARY KEY(unit_id, mac_address). Every other column uses 0.
        _columnsDeviceInfo.put("unit_id", new TableInfo.Column("unit_id", "INTEGER", true, 1, null, 1));
        _columnsDeviceInfo.put("mac_address", new TableInfo.Column("mac_address", "TEXT", true, 2, null, 1));
        _columnsDeviceInfo.put("product_number", new TableInfo.Column("product_number", "INTEGER", true, 0, null, 1));
        _columnsDeviceInfo.put("device_name", new TableInfo.Column("device_name", "TEXT", true, 0, null, 1));
        _columnsDeviceInfo.put("firmware_version", new TableInfo.Column("firmware_version", "INTEGER", true, 0, null, 1));
        // The third argument is the notNull flag. It is false here because this json_string has no
        // NOT NULL constraint, while device_settings and connection_auth_details declare theirs
        // NOT NULL and pass true.
        _columnsDeviceInfo.put("json_string", new TableInfo.Column("json_string", "TEXT", false, 0, null, 1));
        _columnsDeviceInfo.put("last_connected", new TableInfo.Column("last_connected", "INTEGER", true, 0, null, 1));
        _columnsDeviceInfo.put("android_version", new TableInfo.Column("android_version", "INTEGER", true, 0, null, 1));
        _columnsDeviceInfo.put("categories", new TableInfo.Column("categories", "TEXT", false, 0, null, 1));
        _columnsDeviceInfo.put("ltk", new TableInfo.Column("ltk", "BLOB", false, 0, null, 1));
        _columnsDeviceInfo.put("ediv", new TableInfo.Column("ediv", "BLOB", false, 0, null, 1));
        _columnsDeviceInfo.put("rand", new TableInfo.Column("rand", "BLOB", false, 0, null, 1));
        _columnsDeviceInfo.put("logging_setting_dirty", new TableInfo.Column("logging_setting_dirty", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDeviceInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDeviceInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDeviceInfo = new TableInfo("device_info", _columnsDeviceInfo, _foreignKeysDeviceInfo, _indicesDeviceInfo);
        // TableInfo.read queries the live file. A missing table comes back with no columns and so
        // also fails the equals check.
        final TableInfo _existingDeviceInfo = TableInfo.read(_db, "device_info");
        if (!_infoDeviceInfo.equals(_existingDeviceInfo)) {
          // The failure message names the table and its entity class, then prints the expected and
          // found descriptions so a maintainer can see which column differs.
          return new RoomOpenHelper.ValidationResult(false, "device_info(com.garmin.health.database.dtos.DeviceInfoDto).\n"
                  + " Expected:\n" + _infoDeviceInfo + "\n"
                  + " Found:\n" + _existingDeviceInfo);
        }
        final HashMap<String, TableInfo.Column> _columnsDeviceXml = new HashMap<String, TableInfo.Column>(3);
        _columnsDeviceXml.put("unit_id", new TableInfo.Column("unit_id", "INTEGER", true, 1, null, 1));
        _columnsDeviceXml.put("xml_bytes", new TableInfo.Column("xml_bytes", "BLOB", true, 0, null, 1));
        _columnsDeviceXml.put("uuid", new TableInfo.Column("uuid", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDeviceXml = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDeviceXml = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDeviceXml = new TableInfo("device_xml", _columnsDeviceXml, _foreignKeysDeviceXml, _indicesDeviceXml);
        final TableInfo _existingDeviceXml = TableInfo.read(_db, "device_xml");
        if (!_infoDeviceXml.equals(_existingDeviceXml)) {
          return new RoomOpenHelper.ValidationResult(false, "device_xml(com.garmin.health.database.dtos.DeviceXmlDto).\n"
                  + " Expected:\n" + _infoDeviceXml + "\n"
                  + " Found:\n" + _existingDeviceXml);
        }
        final HashMap<String, TableInfo.Column> _columnsDeviceFeatureSupport = new HashMap<String, TableInfo.Column>(8);
        // mac_address is position 1 and unit_id is 0 here, matching PRIMARY KEY(mac_address) in
        // the CREATE statement.
        _columnsDeviceFeatureSupport.put("mac_address", new TableInfo.Column("mac_address", "TEXT", true, 1, null, 1));
        _columnsDeviceFeatureSupport.put("unit_id", new TableInfo.Column("unit_id", "INTEGER", true, 0, null, 1));
        _columnsDeviceFeatureSupport.put("software_version", new TableInfo.Column("software_version", "INTEGER", true, 0, null, 1));
        _columnsDeviceFeatureSupport.put("feature_map", new TableInfo.Column("feature_map", "TEXT", false, 0, null, 1));
        _columnsDeviceFeatureSupport.put("logging_map", new TableInfo.Column("logging_map", "TEXT", false, 0, null, 1));
        _columnsDeviceFeatureSupport.put("is_complete", new TableInfo.Column("is_complete", "INTEGER", true, 0, null, 1));
        _columnsDeviceFeatureSupport.put("supports_generic_query", new TableInfo.Column("supports_generic_query", "INTEGER", true, 0, null, 1));
        _columnsDeviceFeatureSupport.put("hsa_supported_features", new TableInfo.Column("hsa_supported_features", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDeviceFeatureSupport = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDeviceFeatureSupport = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDeviceFeatureSupport = new TableInfo("device_feature_support", _columnsDeviceFeatureSupport, _foreignKeysDeviceFeatureSupport, _indicesDeviceFeatureSupport);
        final TableInfo _existingDeviceFeatureSupport = TableInfo.read(_db, "device_feature_support");
        if (!_infoDeviceFeatureSupport.equals(_existingDeviceFeatureSupport)) {
          return new RoomOpenHelper.ValidationResult(false, "device_feature_support(com.garmin.health.database.dtos.DeviceFeatureSupportDto).\n"
                  + " Expected:\n" + _infoDeviceFeatureSupport + "\n"
                  + " Found:\n" + _existingDeviceFeatureSupport);
        }
        final HashMap<String, TableInfo.Column> _columnsDeviceSettings = new HashMap<String, TableInfo.Column>(3);
        _columnsDeviceSettings.put("unit_id", new TableInfo.Column("unit_id", "INTEGER", true, 1, null, 1));
        _columnsDeviceSettings.put("json_string", new TableInfo.Column("json_string", "TEXT", true, 0, null, 1));
        _columnsDeviceSettings.put("mac_address", new TableInfo.Column("mac_address", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDeviceSettings = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDeviceSettings = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDeviceSettings = new TableInfo("device_settings", _columnsDeviceSettings, _foreignKeysDeviceSettings, _indicesDeviceSettings);
        final TableInfo _existingDeviceSettings = TableInfo.read(_db, "device_settings");
        if (!_infoDeviceSettings.equals(_existingDeviceSettings)) {
          return new RoomOpenHelper.ValidationResult(false, "device_settings(com.garmin.health.database.dtos.DeviceSettingsDto).\n"
                  + " Expected:\n" + _infoDeviceSettings + "\n"
                  + " Found:\n" + _existingDeviceSettings);
        }
        final HashMap<String, TableInfo.Column> _columnsConnectionAuthDetails = new HashMap<String, TableInfo.Column>(2);
        // connection_id is the sole key column. Both columns are NOT NULL, so both flags are true.
        _columnsConnectionAuthDetails.put("connection_id", new TableInfo.Column("connection_id", "TEXT", true, 1, null, 1));
        _columnsConnectionAuthDetails.put("json_string", new TableInfo.Column("json_string", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysConnectionAuthDetails = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesConnectionAuthDetails = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoConnectionAuthDetails = new TableInfo("connection_auth_details", _columnsConnectionAuthDetails, _foreignKeysConnectionAuthDetails, _indicesConnectionAuthDetails);
        final TableInfo _existingConnectionAuthDetails = TableInfo.read(_db, "connection_auth_details");
        if (!_infoConnectionAuthDetails.equals(_existingConnectionAuthDetails)) {
          return new RoomOpenHelper.ValidationResult(false, "connection_auth_details(com.garmin.health.database.dtos.ConnectionAuthDto).\n"
                  + " Expected:\n" + _infoConnectionAuthDetails + "\n"
                  + " Found:\n" + _existingConnectionAuthDetails);
        }
        final HashMap<String, TableInfo.Column> _columnsKnownDevices = new HashMap<String, TableInfo.Column>(3);
        _columnsKnownDevices.put("unit_id", new TableInfo.Column("unit_id", "INTEGER", true, 1, null, 1));
        // usb_id and json are nullable, matching their CREATE definitions without NOT NULL.
        _columnsKnownDevices.put("usb_id", new TableInfo.Column("usb_id", "TEXT", false, 0, null, 1));
        _columnsKnownDevices.put("json", new TableInfo.Column("json", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysKnownDevices = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesKnownDevices = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoKnownDevices = new TableInfo("known_devices", _columnsKnownDevices, _foreignKeysKnownDevices, _indicesKnownDevices);
        final TableInfo _existingKnownDevices = TableInfo.read(_db, "known_devices");
        if (!_infoKnownDevices.equals(_existingKnownDevices)) {
          return new RoomOpenHelper.ValidationResult(false, "known_devices(com.garmin.health.database.dtos.KnownDeviceDto).\n"
                  + " Expected:\n" + _infoKnownDevices + "\n"
                  + " Found:\n" + _existingKnownDevices);
        }
        final HashMap<String, TableInfo.Column> _columnsKnownAddresses = new HashMap<String, TableInfo.Column>(2);
        // As with device_feature_support, mac_address alone is the key, and unit_id is an ordinary
        // column.
        _columnsKnownAddresses.put("mac_address", new TableInfo.Column("mac_address", "TEXT", true, 1, null, 1));
        _columnsKnownAddresses.put("unit_id", new TableInfo.Column("unit_id", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysKnownAddresses = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesKnownAddresses = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoKnownAddresses = new TableInfo("known_addresses", _columnsKnownAddresses, _foreignKeysKnownAddresses, _indicesKnownAddresses);
        final TableInfo _existingKnownAddresses = TableInfo.read(_db, "known_addresses");
        if (!_infoKnownAddresses.equals(_existingKnownAddresses)) {
          return new RoomOpenHelper.ValidationResult(false, "known_addresses(com.garmin.health.database.dtos.KnownAddressDto).\n"
                  + " Expected:\n" + _infoKnownAddresses + "\n"
                  + " Found:\n" + _existingKnownAddresses);
        }
        final HashMap<String, TableInfo.Column> _columnsDeviceState = new HashMap<String, TableInfo.Column>(3);
        _columnsDeviceState.put("mac_address", new TableInfo.Column("mac_address", "TEXT", true, 1, null, 1));
        _columnsDeviceState.put("state", new TableInfo.Column("state", "TEXT", false, 0, null, 1));
        _columnsDeviceState.put("json_string", new TableInfo.Column("json_string", "TEXT", true, 0, null, 1));
        final TableInfo _infoDeviceState = new TableInfo("device_state", _columnsDeviceState, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingDeviceState = TableInfo.read(_db, "device_state");
        if (!_infoDeviceState.equals(_existingDeviceState)) {
          return new RoomOpenHelper.ValidationResult(false, "device_state(com.garmin.health.DeviceState).\n"
                  + " Expected:\n" + _infoDeviceState + "\n"
                  + " Found:\n" + _existingDeviceState);
        }
        // A success result is reached only after all eight tables compare equal.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "9ec0240145ef4d44d921c8767ac5414b", "b641574999351351c311d6d15f186def");
    // The RoomOpenHelper is installed as the platform helper's callback, so create, open and
    // upgrade events flow through the delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public List getAutoMigrations(final Map autoMigrationSpecsMap) {
    // There are no automatic migrations, so version changes rely on migrations added to the
    // builder or on the destructive fallback.
    return new ArrayList<>();
  }

  @Override
  public Set getRequiredAutoMigrationSpecs() {
    final HashSet _autoMigrationSpecsSet = new HashSet<>();
    return _autoMigrationSpecsSet;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Each DAO interface is mapped to the converter classes its implementation reports. The base
    // class uses the map to require those converters on the builder before the DAOs are used.
    _typeConvertersMap.put(DeviceInfoDao.class, DeviceInfoDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DeviceXmlDao.class, DeviceXmlDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DeviceFeatureSupportDao.class, DeviceFeatureSupportDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DeviceSettingsDao.class, DeviceSettingsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ConnectionAuthDao.class, ConnectionAuthDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(KnownDeviceDao.class, KnownDeviceDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(KnownAddressDao.class, KnownAddressDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DeviceStateDao.class, DeviceStateDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public ConnectionAuthDao getConnectionAuthDao() {
    // This is the fast path with no lock once the DAO exists. The check is repeated inside the
    // lock because another thread may have created it after the first check.
    if (_connectionAuthDao != null) {
      return _connectionAuthDao;
    } else {
      // The lock is the database object itself, shared by all eight getters. Concurrent first
      // calls to different DAOs therefore serialise briefly, but each DAO is still created at most
      // once.
      synchronized(this) {
        if(_connectionAuthDao == null) {
          _connectionAuthDao = new ConnectionAuthDao_Impl(this);
        }
        return _connectionAuthDao;
      }
    }
  }

  @Override
  public DeviceFeatureSupportDao getDeviceFeatureSupportDao() {
    // This uses the same double-checked creation as getConnectionAuthDao, so every caller gets the
    // single instance bound to this database.
    if (_deviceFeatureSupportDao != null) {
      return _deviceFeatureSupportDao;
    } else {
      synchronized(this) {
        if(_deviceFeatureSupportDao == null) {
          _deviceFeatureSupportDao = new DeviceFeatureSupportDao_Impl(this);
        }
        return _deviceFeatureSupportDao;
      }
    }
  }

  @Override
  public DeviceInfoDao getDeviceInfoDao() {
    if (_deviceInfoDao != null) {
      return _deviceInfoDao;
    } else {
      synchronized(this) {
        if(_deviceInfoDao == null) {
          _deviceInfoDao = new DeviceInfoDao_Impl(this);
        }
        return _deviceInfoDao;
      }
    }
  }

  @Override
  public DeviceSettingsDao getDeviceSettingsDao() {
    if (_deviceSettingsDao != null) {
      return _deviceSettingsDao;
    } else {
      synchronized(this) {
        if(_deviceSettingsDao == null) {
          _deviceSettingsDao = new DeviceSettingsDao_Impl(this);
        }
        return _deviceSettingsDao;
      }
    }
  }

  @Override
  public DeviceXmlDao getDeviceXmlDao() {
    if (_deviceXmlDao != null) {
      return _deviceXmlDao;
    } else {
      synchronized(this) {
        if(_deviceXmlDao == null) {
          _deviceXmlDao = new DeviceXmlDao_Impl(this);
        }
        return _deviceXmlDao;
      }
    }
  }

  @Override
  public KnownAddressDao getKnownAddressDao() {
    if (_knownAddressDao != null) {
      return _knownAddressDao;
    } else {
      synchronized(this) {
        if(_knownAddressDao == null) {
          _knownAddressDao = new KnownAddressDao_Impl(this);
        }
        return _knownAddressDao;
      }
    }
  }

  /**
   * This is the last lazy getter. A new DAO needs its own volatile field, a getter in this form,
   * and an entry in getRequiredTypeConverters.
   */
  @Override
  public KnownDeviceDao getKnownDeviceDao() {
    if (_knownDeviceDao != null) {
      return _knownDeviceDao;
    } else {
      synchronized(this) {
        if(_knownDeviceDao == null) {
          _knownDeviceDao = new KnownDeviceDao_Impl(this);
        }
        return _knownDeviceDao;
      }
    }
  }

  @Override
  public DeviceStateDao getDeviceStateDao() {
    if (_deviceStateDao != null) {
      return _deviceStateDao;
    } else {
      synchronized(this) {
        if(_deviceStateDao == null) {
          _deviceStateDao = new DeviceStateDao_Impl(this);
        }
        return _deviceStateDao;
      }
    }
  }
}

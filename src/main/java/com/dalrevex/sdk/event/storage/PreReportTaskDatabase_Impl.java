/*
 * Sets up the Room storage behind PreReportTaskDatabase: one pre_report_task table keyed by
 * taskId, plus Room's master table, which holds the schema identity hash. createOpenHelper wraps a
 * version-1 RoomOpenHelper delegate that creates, drops, validates and opens the schema, then
 * hands that callback to the configured SQLite helper factory. createInvalidationTracker watches
 * the same table and clearAllTables empties it. getTaskDao lazily builds the single DAO that the
 * repository uses.
 */
package com.dalrevex.sdk.event.storage;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PreReportTaskDatabase_Impl extends PreReportTaskDatabase {
  // Set on the first getTaskDao call. It is volatile so that the unlocked first check in
  // getTaskDao sees a fully published instance created on another thread.
  private volatile PreReportTaskDao _preReportTaskDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate carries schema version 1. Of the two trailing strings, the first is the
    // identity hash, the same literal written into room_master_table below, and the second is the
    // legacy hash. RoomOpenHelper checks these against the stored value when the database opens.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // These column types must stay in step with onValidateSchema. taskId is the NOT NULL
        // primary key, eventType and reportState are NOT NULL integers, and the three payload
        // columns are nullable TEXT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `pre_report_task` (`taskId` TEXT NOT NULL, `eventType` INTEGER NOT NULL, `eventName` TEXT, `reportState` INTEGER NOT NULL, `appsflyer` TEXT, `facebook` TEXT, `firebase` TEXT, PRIMARY KEY(`taskId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The stored hash has to equal the identity hash given to RoomOpenHelper; if it differs,
        // the next open fails Room's integrity check.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a5d0c5d8243b9901949321a7b6831030')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Used for destructive migration. Only the entity table is dropped, and registered
        // callbacks are told after the drop.
        _db.execSQL("DROP TABLE IF EXISTS `pre_report_task`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase must be assigned before the invalidation tracker is initialised and before
        // user callbacks run, so both see the open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes any FTS sync triggers before migration steps run.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(
          SupportSQLiteDatabase _db) {
        // Builds the expected layout as Column(name, type, notNull, primaryKeyPosition, default,
        // origin). taskId has primary key position 1 and the other columns 0. Comparing this with
        // TableInfo.read catches any drift from the CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsPreReportTask = new HashMap<String, TableInfo.Column>(7);
        _columnsPreReportTask.put("taskId", new TableInfo.Column("taskId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPreReportTask.put("eventType", new TableInfo.Column("eventType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPreReportTask.put("eventName", new TableInfo.Column("eventName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPreReportTask.put("reportState", new TableInfo.Column("reportState", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPreReportTask.put("appsflyer", new TableInfo.Column("appsflyer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPreReportTask.put("facebook", new TableInfo.Column("facebook", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPreReportTask.put("firebase", new TableInfo.Column("firebase", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPreReportTask = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPreReportTask = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPreReportTask = new TableInfo("pre_report_task", _columnsPreReportTask, _foreignKeysPreReportTask, _indicesPreReportTask);
        final TableInfo _existingPreReportTask = TableInfo.read(_db, "pre_report_task");
        // On a mismatch the open fails with a message that shows the expected and found layouts
        // one after the other.
        if (! _infoPreReportTask.equals(_existingPreReportTask)) {
          return new RoomOpenHelper.ValidationResult(false, "pre_report_task(com.dalrevex.sdk.event.storage.PreReportTaskEntity).\n"
                  + " Expected:\n" + _infoPreReportTask + "\n"
                  + " Found:\n" + _existingPreReportTask);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "a5d0c5d8243b9901949321a7b6831030", "24535b52adde53e5268fce12e5e8b801");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only pre_report_task is observed, with no shadow or view tables, so both maps are empty.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "pre_report_task");
  }

  @Override
  public void clearAllTables() {
    // Must run off the main thread. The delete runs inside a Room transaction on the writable
    // database.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `pre_report_task`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint and a VACUUM reclaim space. VACUUM is
      // skipped while an outer transaction is still open, because SQLite will not VACUUM inside a
      // transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Maps the DAO class to the converter classes its implementation needs, so Room can check that
    // those converters have been supplied.
    _typeConvertersMap.put(PreReportTaskDao.class, PreReportTaskDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // Returns an empty list; with the spec set above also empty, no schema step runs
    // automatically.
    return Arrays.asList();
  }

  @Override
  public PreReportTaskDao getTaskDao() {
    // Double-checked lazy creation. Once the DAO exists the fast path skips the lock, and the
    // second check under the lock stops two threads from each creating one.
    if (_preReportTaskDao != null) {
      return _preReportTaskDao;
    } else {
      synchronized(this) {
        if(_preReportTaskDao == null) {
          _preReportTaskDao = new PreReportTaskDao_Impl(this);
        }
        return _preReportTaskDao;
      }
    }
  }
}

/*
 * Hand-written in the shape room-compiler 2.6.1 gives PreReportTaskDao (no annotation processing
 * runs in this build). JsonObject columns go through PreReportTaskDatabase.JsonConverter.
 */
package com.dalrevex.sdk.event.storage;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PreReportTaskDao_Impl implements PreReportTaskDao {
  // The database every method runs on; each write opens its own transaction on it.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PreReportTaskEntity> __insertionAdapterOfPreReportTaskEntity;

  private final EntityDeletionOrUpdateAdapter<PreReportTaskEntity> __deletionAdapterOfPreReportTaskEntity;

  private final EntityDeletionOrUpdateAdapter<PreReportTaskEntity> __updateAdapterOfPreReportTaskEntity;

  public PreReportTaskDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Each adapter binds every entity of a list into one prepared statement, which is reused
    // across the list.
    this.__insertionAdapterOfPreReportTaskEntity = new EntityInsertionAdapter<PreReportTaskEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR IGNORE skips a row whose taskId already exists without raising an error, so the rest
        // of the list still goes in.
        return "INSERT OR IGNORE INTO `pre_report_task` (`taskId`,`eventType`,`eventName`,`reportState`,`appsflyer`,`facebook`,`firebase`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, final PreReportTaskEntity entity) {
        bindEntity(statement, entity);
      }
    };
    this.__deletionAdapterOfPreReportTaskEntity = new EntityDeletionOrUpdateAdapter<PreReportTaskEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Only taskId is bound, so any entity with a stored taskId deletes that row whatever its
        // other fields hold.
        return "DELETE FROM `pre_report_task` WHERE `taskId` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, final PreReportTaskEntity entity) {
        bindText(statement, 1, entity.taskId);
      }
    };
    this.__updateAdapterOfPreReportTaskEntity = new EntityDeletionOrUpdateAdapter<PreReportTaskEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR ABORT makes a constraint failure throw. The caller then skips
        // setTransactionSuccessful, so the whole list is rolled back.
        return "UPDATE OR ABORT `pre_report_task` SET `taskId` = ?,`eventType` = ?,`eventName` = ?,`reportState` = ?,`appsflyer` = ?,`facebook` = ?,`firebase` = ? WHERE `taskId` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, final PreReportTaskEntity entity) {
        bindEntity(statement, entity);
        // The WHERE placeholder is the eighth, after the seven SET values that bindEntity fills,
        // so the row is found by the entity's taskId.
        bindText(statement, 8, entity.taskId);
      }
    };
  }

  // bindString does not take null, so a null value is bound as SQL NULL instead.
  private static void bindText(final SupportSQLiteStatement statement, final int index, final String value) {
    if (value == null) {
      statement.bindNull(index);
    } else {
      statement.bindString(index, value);
    }
  }

  // Placeholder order 1 to 7 must match the column order written in both the insert and the update
  // SQL; changing only one of them stores values in the wrong columns.
  private static void bindEntity(final SupportSQLiteStatement statement, final PreReportTaskEntity entity) {
    bindText(statement, 1, entity.taskId);
    statement.bindLong(2, entity.eventType);
    bindText(statement, 3, entity.eventName);
    statement.bindLong(4, entity.reportState);
    // The three JSON objects are stored as text through JsonConverter, and query turns them back
    // with its toJson.
    bindText(statement, 5, PreReportTaskDatabase.JsonConverter.toText(entity.appsflyer));
    bindText(statement, 6, PreReportTaskDatabase.JsonConverter.toText(entity.facebook));
    bindText(statement, 7, PreReportTaskDatabase.JsonConverter.toText(entity.firebase));
  }

  @Override
  public void addPreReportTaskList(final List<PreReportTaskEntity> taskList) {
    // Room's check that this blocking call is not made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // One transaction covers the whole list: if any insert throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back every row of the call.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPreReportTaskEntity.insert(taskList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updatePreReportTaskList(final List<PreReportTaskEntity> taskList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the statement once per entity, and entities that match no row are
      // passed over.
      __updateAdapterOfPreReportTaskEntity.handleMultiple(taskList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deletePreReportTaskList(final List<PreReportTaskEntity> taskList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfPreReportTaskEntity.handleMultiple(taskList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<PreReportTaskEntity> getAllPreReportTaskList() {
    // acquire takes a pooled statement with 0 arguments, and query releases it when done.
    return query(RoomSQLiteQuery.acquire("SELECT * FROM pre_report_task", 0));
  }

  @Override
  public List<PreReportTaskEntity> getPreReportTaskList() {
    return query(RoomSQLiteQuery.acquire("SELECT * FROM pre_report_task WHERE reportState = 0", 0));
  }

  @Override
  public List<PreReportTaskEntity> getAllReportedTaskList() {
    return query(RoomSQLiteQuery.acquire("SELECT * FROM pre_report_task WHERE reportState = 1", 0));
  }

  @Override
  public List<PreReportTaskEntity> findAllByState(final int reportState) {
    // There is one argument slot for :reportState; for example, findAllByState(1) binds 1 and
    // returns the reported tasks.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM pre_report_task WHERE reportState = ?", 1);
    _statement.bindLong(1, reportState);
    return query(_statement);
  }

  private List<PreReportTaskEntity> query(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    // false means rows are not copied into memory first, and null means the query cannot be
    // cancelled.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are found by name once, before the loop; a missing column throws
      // IllegalArgumentException.
      final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskId");
      final int _cursorIndexOfEventType = CursorUtil.getColumnIndexOrThrow(_cursor, "eventType");
      final int _cursorIndexOfEventName = CursorUtil.getColumnIndexOrThrow(_cursor, "eventName");
      final int _cursorIndexOfReportState = CursorUtil.getColumnIndexOrThrow(_cursor, "reportState");
      final int _cursorIndexOfAppsflyer = CursorUtil.getColumnIndexOrThrow(_cursor, "appsflyer");
      final int _cursorIndexOfFacebook = CursorUtil.getColumnIndexOrThrow(_cursor, "facebook");
      final int _cursorIndexOfFirebase = CursorUtil.getColumnIndexOrThrow(_cursor, "firebase");
      // Sized from the row count; an empty table gives an empty list, never null.
      final List<PreReportTaskEntity> _result = new ArrayList<PreReportTaskEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // Text columns keep SQL NULL as null, while getInt reads a NULL eventType or reportState
        // as 0.
        _result.add(new PreReportTaskEntity(
            _cursor.isNull(_cursorIndexOfTaskId) ? null : _cursor.getString(_cursorIndexOfTaskId),
            _cursor.getInt(_cursorIndexOfEventType),
            _cursor.isNull(_cursorIndexOfEventName) ? null : _cursor.getString(_cursorIndexOfEventName),
            _cursor.getInt(_cursorIndexOfReportState),
            PreReportTaskDatabase.JsonConverter.toJson(_cursor.isNull(_cursorIndexOfAppsflyer) ? null : _cursor.getString(_cursorIndexOfAppsflyer)),
            PreReportTaskDatabase.JsonConverter.toJson(_cursor.isNull(_cursorIndexOfFacebook) ? null : _cursor.getString(_cursorIndexOfFacebook)),
            PreReportTaskDatabase.JsonConverter.toJson(_cursor.isNull(_cursorIndexOfFirebase) ? null : _cursor.getString(_cursorIndexOfFirebase))));
      }
      return _result;
    } finally {
      // finally closes the cursor and returns the statement to the pool even when a row fails to
      // convert.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list because the JSON columns are converted by direct calls, not by a type
  // converter Room must supply.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

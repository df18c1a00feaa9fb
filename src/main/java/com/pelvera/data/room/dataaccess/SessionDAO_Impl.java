/*
 * Stores session records and their location, error and interaction rows in SQLite through Room,
 * and reads them back. Each write method runs one insert adapter, update adapter or shared
 * statement inside its own transaction and commits only when that statement finishes; if it
 * throws, endTransaction rolls the work back. Sessions start unsubmitted, submitSession flags them
 * by token, and the delete methods then clear rows whose sessionId is at or below a bound.
 * getAllSessionForSubmission loads the unsubmitted sessions and attaches their child rows by
 * collecting session ids into maps and filling those maps with batched IN queries. All methods
 * share the single RoomDatabase given to the constructor and the statements built from it there.
 */
package com.pelvera.data.room.dataaccess;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.pelvera.data.room.model.Session;
import com.pelvera.data.room.model.SessionError;
import com.pelvera.data.room.model.SessionInteraction;
import com.pelvera.data.room.model.SessionLocation;
import com.pelvera.data.room.model.SessionWithErrorLocationInteraction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds one adapter or shared statement per write operation; all are built once in the constructor
 * and reused by every call, so one instance serves repeated calls against the same database.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SessionDAO_Impl implements SessionDAO {
  // Every query, insert, update and delete runs through this database, and each adapter and shared
  // statement below is bound to it at construction.
  private final RoomDatabase __db;

  // Insert adapters turn one entity into one INSERT OR ABORT row: on a constraint conflict the
  // statement aborts and the call throws, rather than replacing or silently skipping the row.
  private final EntityInsertionAdapter<Session> __insertionAdapterOfSession;

  private final EntityInsertionAdapter<SessionLocation> __insertionAdapterOfSessionLocation;

  private final EntityInsertionAdapter<SessionError> __insertionAdapterOfSessionError;

  private final EntityInsertionAdapter<SessionInteraction> __insertionAdapterOfSessionInteraction;

  // Rewrites all sixteen columns of the SessionInteraction row whose key equals the object's
  // sessionInteractionId, so a partly filled object overwrites stored values with its defaults.
  private final EntityDeletionOrUpdateAdapter<SessionInteraction> __updateAdapterOfSessionInteraction;

  // Each shared statement holds one compiled query; a method acquires it, binds its argument, runs
  // it and releases it, so later calls reuse the compiled form instead of preparing the SQL again.
  private final SharedSQLiteStatement __preparedStmtOfSubmitSession;

  private final SharedSQLiteStatement __preparedStmtOfDeleteSession;

  private final SharedSQLiteStatement __preparedStmtOfDeleteError;

  private final SharedSQLiteStatement __preparedStmtOfDeleteLocation;

  private final SharedSQLiteStatement __preparedStmtOfDeleteInteraction;

  public SessionDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Binds the ten Session values in the order of the column list in the query; nullable strings
    // get an explicit bindNull when the field is null, since a string binder cannot take a null
    // value.
    this.__insertionAdapterOfSession = new EntityInsertionAdapter<Session>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) sends NULL instead of 0 for the key, so an object whose sessionId is still
        // 0 lets the database assign the key rather than storing the literal 0.
        return "INSERT OR ABORT INTO `Session` (`sessionId`,`sessionToken`,`sessionTime`,`screenHeight`,`screenWidth`,`deviceType`,`deviceOS`,`deviceOSVersion`,`bounceId`,`isSubmitted`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Session value) {
        // A sessionId of 0 is bound as 0 here and turned into NULL by nullif in the query, so
        // unsaved objects need no special case in this binder.
        stmt.bindLong(1, value.sessionId);
        if (value.sessionToken == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.sessionToken);
        }
        stmt.bindLong(3, value.sessionTime);
        stmt.bindLong(4, value.screenHeight);
        stmt.bindLong(5, value.screenWidth);
        if (value.deviceType == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.deviceType);
        }
        if (value.deviceOS == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.deviceOS);
        }
        if (value.deviceOSVersion == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.deviceOSVersion);
        }
        final int _tmp;
        // SQLite has no boolean type, so flags are stored as integers: true binds 1 and false
        // binds 0; the readers below turn any nonzero value back into true.
        _tmp = value.bounceId ? 1 : 0;
        stmt.bindLong(9, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isSubmitted ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
      }
    };
    // Binds the six SessionLocation values; the key again goes through nullif so a zero id
    // receives a database-assigned one.
    this.__insertionAdapterOfSessionLocation = new EntityInsertionAdapter<SessionLocation>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `SessionLocation` (`sessionLocationId`,`sessionId`,`startTimeStamp`,`ipAddress`,`timeZone`,`daylightSavings`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SessionLocation value) {
        stmt.bindLong(1, value.sessionLocationId);
        // Links the location to its session only through this id; no check is made here that a
        // matching Session row exists.
        stmt.bindLong(2, value.sessionId);
        if (value.startTimeStamp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.startTimeStamp);
        }
        if (value.ipAddress == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.ipAddress);
        }
        // timeZone and daylightSavings are written as floating-point values through bindDouble,
        // and the readers fetch them back with getDouble.
        stmt.bindDouble(5, value.timeZone);
        stmt.bindDouble(6, value.daylightSavings);
      }
    };
    // Binds the eight SessionError values; stackTrace, message and timeStamp may be null, while
    // result is a plain integer.
    this.__insertionAdapterOfSessionError = new EntityInsertionAdapter<SessionError>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `SessionError` (`sessionErrorId`,`sessionId`,`timeStamp`,`stackTrace`,`result`,`message`,`timeZone`,`daylightSavings`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SessionError value) {
        stmt.bindLong(1, value.sessionErrorId);
        stmt.bindLong(2, value.sessionId);
        if (value.timeStamp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.timeStamp);
        }
        if (value.stackTrace == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.stackTrace);
        }
        // result is widened to a long for binding, so no value is lost between the field and the
        // column.
        stmt.bindLong(5, value.result);
        if (value.message == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.message);
        }
        stmt.bindDouble(7, value.timeZone);
        stmt.bindDouble(8, value.daylightSavings);
      }
    };
    // Binds sixteen values for one interaction; each placeholder index must stay aligned with the
    // column list, since a shifted index would store a value in the neighbouring column.
    this.__insertionAdapterOfSessionInteraction = new EntityInsertionAdapter<SessionInteraction>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `SessionInteraction` (`sessionInteractionId`,`sessionId`,`timeStamp`,`targetPageId`,`stayTime`,`sourcePageId`,`relatedEntityId`,`relatedEntity`,`pageId`,`loadTime`,`landingInteractionId`,`sourcePage`,`page`,`landingInteraction`,`timeZone`,`daylightSavings`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SessionInteraction value) {
        stmt.bindLong(1, value.sessionInteractionId);
        stmt.bindLong(2, value.sessionId);
        if (value.timeStamp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.timeStamp);
        }
        stmt.bindLong(4, value.targetPageId);
        // stayTime is bound as a double, alongside loadTime, timeZone and daylightSavings further
        // down.
        stmt.bindDouble(5, value.stayTime);
        stmt.bindLong(6, value.sourcePageId);
        stmt.bindLong(7, value.relatedEntityId);
        if (value.relatedEntity == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.relatedEntity);
        }
        stmt.bindLong(9, value.pageId);
        stmt.bindDouble(10, value.loadTime);
        stmt.bindLong(11, value.landingInteractionId);
        if (value.sourcePage == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.sourcePage);
        }
        if (value.page == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.page);
        }
        if (value.landingInteraction == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.landingInteraction);
        }
        stmt.bindDouble(15, value.timeZone);
        stmt.bindDouble(16, value.daylightSavings);
      }
    };
    // Positions 1 to 16 carry the new column values and position 17 fills the WHERE key, so the
    // row is found by the same sessionInteractionId it is rewritten with.
    this.__updateAdapterOfSessionInteraction = new EntityDeletionOrUpdateAdapter<SessionInteraction>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `SessionInteraction` SET `sessionInteractionId` = ?,`sessionId` = ?,`timeStamp` = ?,`targetPageId` = ?,`stayTime` = ?,`sourcePageId` = ?,`relatedEntityId` = ?,`relatedEntity` = ?,`pageId` = ?,`loadTime` = ?,`landingInteractionId` = ?,`sourcePage` = ?,`page` = ?,`landingInteraction` = ?,`timeZone` = ?,`daylightSavings` = ? WHERE `sessionInteractionId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SessionInteraction value) {
        stmt.bindLong(1, value.sessionInteractionId);
        stmt.bindLong(2, value.sessionId);
        if (value.timeStamp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.timeStamp);
        }
        stmt.bindLong(4, value.targetPageId);
        stmt.bindDouble(5, value.stayTime);
        stmt.bindLong(6, value.sourcePageId);
        stmt.bindLong(7, value.relatedEntityId);
        if (value.relatedEntity == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.relatedEntity);
        }
        stmt.bindLong(9, value.pageId);
        stmt.bindDouble(10, value.loadTime);
        stmt.bindLong(11, value.landingInteractionId);
        if (value.sourcePage == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.sourcePage);
        }
        if (value.page == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.page);
        }
        if (value.landingInteraction == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.landingInteraction);
        }
        stmt.bindDouble(15, value.timeZone);
        stmt.bindDouble(16, value.daylightSavings);
        // The seventeenth parameter repeats the key for the WHERE clause; if no row has that key,
        // nothing changes and no error is raised.
        stmt.bindLong(17, value.sessionInteractionId);
      }
    };
    this.__preparedStmtOfSubmitSession = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Flags every session row whose token matches the bound value; if several rows carry the
        // same token, all of them are flagged in one statement.
        String _query = "UPDATE session SET isSubmitted = '1' WHERE sessionToken = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteSession = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes only sessions that are submitted and whose sessionId is at or below the bound;
        // for a bound of 10, a submitted session 11 and an unsubmitted session 5 both stay.
        String _query = "DELETE FROM session WHERE isSubmitted ='1' AND sessionId <= ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteError = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Unlike the session delete, this and the two child deletes below ignore isSubmitted:
        // every row whose sessionId is at or below the bound is removed, whatever the state of its
        // session.
        String _query = "DELETE FROM SessionError WHERE sessionId <= ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteLocation = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "DELETE FROM sessionlocation WHERE sessionId <= ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteInteraction = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "DELETE FROM sessioninteraction WHERE sessionId <= ?";
        return _query;
      }
    };
  }

  @Override
  public long insertSession(final Session session) {
    // Room's guard that throws if this blocking call runs in a coroutine context tied to a
    // suspending transaction the current thread does not hold, before any work starts.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfSession.insertAndReturnId(session);
      // Marking success before endTransaction is what commits the insert; if insertAndReturnId
      // throws, this line is skipped and endTransaction rolls the transaction back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertLocation(final SessionLocation location) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same single-row transaction as insertSession, returning the row id given to the new
      // location.
      long _result = __insertionAdapterOfSessionLocation.insertAndReturnId(location);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertError(final SessionError error) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same pattern for an error row: one insert per transaction, returning its new row id.
      long _result = __insertionAdapterOfSessionError.insertAndReturnId(error);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertInteraction(final SessionInteraction interaction) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same pattern for an interaction row; the returned id is the value a later
      // updateInteraction must carry in sessionInteractionId to hit this row.
      long _result = __insertionAdapterOfSessionInteraction.insertAndReturnId(interaction);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateInteraction(final SessionInteraction interaction) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the UPDATE for this one object and yields the number of rows changed, which is
      // dropped here, so an update that matches no row is not reported to the caller.
      __updateAdapterOfSessionInteraction.handle(interaction);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void submitSession(final String sessionToken) {
    __db.assertNotSuspendingTransaction();
    // The compiled statement is acquired and bound before the transaction starts and released in
    // the finally block after endTransaction, so it goes back for reuse even when the update
    // throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfSubmitSession.acquire();
    int _argIndex = 1;
    // A null token binds NULL, and since sessionToken = NULL is never true in SQL, no row is
    // flagged for a null token.
    if (sessionToken == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, sessionToken);
    }
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns how many rows changed; the count is not used, so a token that
      // matches nothing passes silently.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSubmitSession.release(_stmt);
    }
  }

  @Override
  public void deleteSession(final long sessionId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSession.acquire();
    int _argIndex = 1;
    // The bound id is compared with <=, so the session whose id equals the bound is removed too,
    // provided it is submitted.
    _stmt.bindLong(_argIndex, sessionId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteSession.release(_stmt);
    }
  }

  @Override
  public void deleteError(final long sessionId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteError.acquire();
    int _argIndex = 1;
    // Removes error rows for every session id up to and including the bound; a bound of 0 or less
    // leaves rows with positive session ids untouched.
    _stmt.bindLong(_argIndex, sessionId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteError.release(_stmt);
    }
  }

  @Override
  public void deleteLocation(final long sessionId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteLocation.acquire();
    int _argIndex = 1;
    // Same inclusive bound for location rows; like the other child deletes it does not consult the
    // Session table at all.
    _stmt.bindLong(_argIndex, sessionId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteLocation.release(_stmt);
    }
  }

  @Override
  public void deleteInteraction(final long sessionId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteInteraction.acquire();
    int _argIndex = 1;
    // Same inclusive bound for interaction rows; each of the four deletes commits in its own
    // transaction, so a failure in one leaves the others' effects in place.
    _stmt.bindLong(_argIndex, sessionId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteInteraction.release(_stmt);
    }
  }

  @Override
  public List<SessionWithErrorLocationInteraction> getAllSessionForSubmission() {
    // Selects only unsubmitted sessions; each result item carries one session with its errors,
    // locations and interactions.
    final String _sql = "SELECT * FROM session WHERE isSubmitted = '0'";
    // The query has no placeholders, so the pooled statement is acquired with an argument count of
    // 0; it is released in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The sessions and their child rows are read in one transaction, so they agree.
    __db.beginTransaction();
    // The true flag lets DBUtil copy the rows into memory when needed, since this cursor is
    // rewound and read four times below.
    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
    try {
      // Column positions are looked up by name once before the loops; a missing column makes this
      // throw here rather than midway through mapping.
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
      final int _cursorIndexOfSessionToken = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionToken");
      final int _cursorIndexOfSessionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionTime");
      final int _cursorIndexOfScreenHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "screenHeight");
      final int _cursorIndexOfScreenWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "screenWidth");
      final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceType");
      final int _cursorIndexOfDeviceOS = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceOS");
      final int _cursorIndexOfDeviceOSVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceOSVersion");
      final int _cursorIndexOfBounceId = CursorUtil.getColumnIndexOrThrow(_cursor, "bounceId");
      final int _cursorIndexOfIsSubmitted = CursorUtil.getColumnIndexOrThrow(_cursor, "isSubmitted");
      // One map per relation, keyed by sessionId; a key is added only once, so two cursor rows
      // with the same id share one list.
      final LongSparseArray<ArrayList<SessionError>> _collectionErrors = new LongSparseArray<ArrayList<SessionError>>();
      final LongSparseArray<ArrayList<SessionLocation>> _collectionLocations = new LongSparseArray<ArrayList<SessionLocation>>();
      final LongSparseArray<ArrayList<SessionInteraction>> _collectionInteractions = new LongSparseArray<ArrayList<SessionInteraction>>();
      // First pass: gives each non-null sessionId an empty error list; a row with a null id gets
      // no entry and later falls back to an empty list of its own.
      while (_cursor.moveToNext()) {
        if (!_cursor.isNull(_cursorIndexOfSessionId)) {
          final long _tmpKey = _cursor.getLong(_cursorIndexOfSessionId);
          ArrayList<SessionError> _tmpErrorsRelation = _collectionErrors.get(_tmpKey);
          if (_tmpErrorsRelation == null) {
            _tmpErrorsRelation = new ArrayList<SessionError>();
            _collectionErrors.put(_tmpKey, _tmpErrorsRelation);
          }
        }
      }
      // Rewinds to before the first row so the next pass's moveToNext starts again at row 0;
      // without it the next loop would see no rows.
      _cursor.moveToPosition(-1);
      // Fills the lists already in the map in place, so the final pass reads the fetched errors
      // through the same list objects.
      __fetchRelationshipSessionErrorAscomPelveraDataRoomModelSessionError(_collectionErrors);
      // Second pass collects the same session ids for locations.
      while (_cursor.moveToNext()) {
        if (!_cursor.isNull(_cursorIndexOfSessionId)) {
          final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfSessionId);
          ArrayList<SessionLocation> _tmpLocationsRelation = _collectionLocations.get(_tmpKey_1);
          if (_tmpLocationsRelation == null) {
            _tmpLocationsRelation = new ArrayList<SessionLocation>();
            _collectionLocations.put(_tmpKey_1, _tmpLocationsRelation);
          }
        }
      }
      _cursor.moveToPosition(-1);
      // Fills the location lists with one batched query per chunk of ids.
      __fetchRelationshipSessionLocationAscomPelveraDataRoomModelSessionLocation(_collectionLocations);
      // Third pass collects the session ids for interactions.
      while (_cursor.moveToNext()) {
        if (!_cursor.isNull(_cursorIndexOfSessionId)) {
          final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfSessionId);
          ArrayList<SessionInteraction> _tmpInteractionsRelation = _collectionInteractions.get(_tmpKey_2);
          if (_tmpInteractionsRelation == null) {
            _tmpInteractionsRelation = new ArrayList<SessionInteraction>();
            _collectionInteractions.put(_tmpKey_2, _tmpInteractionsRelation);
          }
        }
      }
      _cursor.moveToPosition(-1);
      // Fills the interaction lists, after which all three maps hold their rows and the cursor is
      // rewound for the final pass.
      __fetchRelationshipSessionInteractionAscomPelveraDataRoomModelSessionInteraction(_collectionInteractions);
      // Sized from the row count: one result item per session row, kept in cursor order.
      final List<SessionWithErrorLocationInteraction> _result = new ArrayList<SessionWithErrorLocationInteraction>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SessionWithErrorLocationInteraction _item;
        final Session _tmpSession;
        // A Session is built unless every column is null; whenever sessionId is non-null this test
        // passes, so a null session appears only for a row that is null in every column.
        if (!(_cursor.isNull(_cursorIndexOfSessionId) && _cursor.isNull(_cursorIndexOfSessionToken) && _cursor.isNull(_cursorIndexOfSessionTime) && _cursor.isNull(_cursorIndexOfScreenHeight) && _cursor.isNull(_cursorIndexOfScreenWidth) && _cursor.isNull(_cursorIndexOfDeviceType) && _cursor.isNull(_cursorIndexOfDeviceOS) && _cursor.isNull(_cursorIndexOfDeviceOSVersion) && _cursor.isNull(_cursorIndexOfBounceId) && _cursor.isNull(_cursorIndexOfIsSubmitted))) {
          _tmpSession = new Session();
          _tmpSession.sessionId = _cursor.getLong(_cursorIndexOfSessionId);
          if (_cursor.isNull(_cursorIndexOfSessionToken)) {
            _tmpSession.sessionToken = null;
          } else {
            _tmpSession.sessionToken = _cursor.getString(_cursorIndexOfSessionToken);
          }
          _tmpSession.sessionTime = _cursor.getInt(_cursorIndexOfSessionTime);
          _tmpSession.screenHeight = _cursor.getInt(_cursorIndexOfScreenHeight);
          _tmpSession.screenWidth = _cursor.getInt(_cursorIndexOfScreenWidth);
          if (_cursor.isNull(_cursorIndexOfDeviceType)) {
            _tmpSession.deviceType = null;
          } else {
            _tmpSession.deviceType = _cursor.getString(_cursorIndexOfDeviceType);
          }
          if (_cursor.isNull(_cursorIndexOfDeviceOS)) {
            _tmpSession.deviceOS = null;
          } else {
            _tmpSession.deviceOS = _cursor.getString(_cursorIndexOfDeviceOS);
          }
          if (_cursor.isNull(_cursorIndexOfDeviceOSVersion)) {
            _tmpSession.deviceOSVersion = null;
          } else {
            _tmpSession.deviceOSVersion = _cursor.getString(_cursorIndexOfDeviceOSVersion);
          }
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfBounceId);
          // Any nonzero stored integer reads back as true and 0 as false, mirroring the 1 and 0
          // the insert adapter writes.
          _tmpSession.bounceId = _tmp != 0;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsSubmitted);
          _tmpSession.isSubmitted = _tmp_1 != 0;
        }  else  {
          _tmpSession = null;
        }
        // Each relation lookup falls back to a fresh empty list, so items never carry null lists,
        // whether the id is null or the session simply has no child rows.
        ArrayList<SessionError> _tmpErrorsCollection = null;
        if (!_cursor.isNull(_cursorIndexOfSessionId)) {
          final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfSessionId);
          _tmpErrorsCollection = _collectionErrors.get(_tmpKey_3);
        }
        if (_tmpErrorsCollection == null) {
          _tmpErrorsCollection = new ArrayList<SessionError>();
        }
        ArrayList<SessionLocation> _tmpLocationsCollection = null;
        if (!_cursor.isNull(_cursorIndexOfSessionId)) {
          final long _tmpKey_4 = _cursor.getLong(_cursorIndexOfSessionId);
          _tmpLocationsCollection = _collectionLocations.get(_tmpKey_4);
        }
        if (_tmpLocationsCollection == null) {
          _tmpLocationsCollection = new ArrayList<SessionLocation>();
        }
        ArrayList<SessionInteraction> _tmpInteractionsCollection = null;
        if (!_cursor.isNull(_cursorIndexOfSessionId)) {
          final long _tmpKey_5 = _cursor.getLong(_cursorIndexOfSessionId);
          _tmpInteractionsCollection = _collectionInteractions.get(_tmpKey_5);
        }
        if (_tmpInteractionsCollection == null) {
          _tmpInteractionsCollection = new ArrayList<SessionInteraction>();
        }
        // Example: sessions 4 and 7 with errors stored only under 4 give two items, the first
        // holding those errors and the second an empty error list, each with its own location and
        // interaction lists.
        _item = new SessionWithErrorLocationInteraction();
        _item.session = _tmpSession;
        _item.errors = _tmpErrorsCollection;
        _item.locations = _tmpLocationsCollection;
        _item.interactions = _tmpInteractionsCollection;
        _result.add(_item);
      }
      // Marked successful even though it only reads, so endTransaction commits rather than rolling
      // back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Cleanup runs cursor first, then the pooled query, then the transaction, so the transaction
      // ends only after every read it covers is done.
      _cursor.close();
      _statement.release();
      __db.endTransaction();
    }
  }

  @Override
  public Session getActiveSession() {
    // LIMIT 1 without ORDER BY: when several unsubmitted sessions exist, SQL leaves the choice of
    // row to the engine; null comes back when there is none.
    final String _sql = "SELECT * FROM session WHERE isSubmitted = '0' LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // No transaction and no copy flag here, since the single row is read in one forward pass.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
      final int _cursorIndexOfSessionToken = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionToken");
      final int _cursorIndexOfSessionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionTime");
      final int _cursorIndexOfScreenHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "screenHeight");
      final int _cursorIndexOfScreenWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "screenWidth");
      final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceType");
      final int _cursorIndexOfDeviceOS = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceOS");
      final int _cursorIndexOfDeviceOSVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceOSVersion");
      final int _cursorIndexOfBounceId = CursorUtil.getColumnIndexOrThrow(_cursor, "bounceId");
      final int _cursorIndexOfIsSubmitted = CursorUtil.getColumnIndexOrThrow(_cursor, "isSubmitted");
      final Session _result;
      // moveToFirst is false on an empty result, which yields null rather than an exception.
      if(_cursor.moveToFirst()) {
        _result = new Session();
        _result.sessionId = _cursor.getLong(_cursorIndexOfSessionId);
        if (_cursor.isNull(_cursorIndexOfSessionToken)) {
          _result.sessionToken = null;
        } else {
          _result.sessionToken = _cursor.getString(_cursorIndexOfSessionToken);
        }
        _result.sessionTime = _cursor.getInt(_cursorIndexOfSessionTime);
        _result.screenHeight = _cursor.getInt(_cursorIndexOfScreenHeight);
        _result.screenWidth = _cursor.getInt(_cursorIndexOfScreenWidth);
        if (_cursor.isNull(_cursorIndexOfDeviceType)) {
          _result.deviceType = null;
        } else {
          _result.deviceType = _cursor.getString(_cursorIndexOfDeviceType);
        }
        if (_cursor.isNull(_cursorIndexOfDeviceOS)) {
          _result.deviceOS = null;
        } else {
          _result.deviceOS = _cursor.getString(_cursorIndexOfDeviceOS);
        }
        if (_cursor.isNull(_cursorIndexOfDeviceOSVersion)) {
          _result.deviceOSVersion = null;
        } else {
          _result.deviceOSVersion = _cursor.getString(_cursorIndexOfDeviceOSVersion);
        }
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfBounceId);
        _result.bounceId = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSubmitted);
        _result.isSubmitted = _tmp_1 != 0;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Session getSessionByToken(final String sessionToken) {
    // Returns the first session whose token matches, or null; a null token binds NULL and so never
    // matches any row.
    final String _sql = "SELECT * FROM session WHERE sessionToken = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (sessionToken == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sessionToken);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
      final int _cursorIndexOfSessionToken = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionToken");
      final int _cursorIndexOfSessionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionTime");
      final int _cursorIndexOfScreenHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "screenHeight");
      final int _cursorIndexOfScreenWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "screenWidth");
      final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceType");
      final int _cursorIndexOfDeviceOS = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceOS");
      final int _cursorIndexOfDeviceOSVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceOSVersion");
      final int _cursorIndexOfBounceId = CursorUtil.getColumnIndexOrThrow(_cursor, "bounceId");
      final int _cursorIndexOfIsSubmitted = CursorUtil.getColumnIndexOrThrow(_cursor, "isSubmitted");
      final Session _result;
      if(_cursor.moveToFirst()) {
        _result = new Session();
        _result.sessionId = _cursor.getLong(_cursorIndexOfSessionId);
        if (_cursor.isNull(_cursorIndexOfSessionToken)) {
          _result.sessionToken = null;
        } else {
          _result.sessionToken = _cursor.getString(_cursorIndexOfSessionToken);
        }
        _result.sessionTime = _cursor.getInt(_cursorIndexOfSessionTime);
        _result.screenHeight = _cursor.getInt(_cursorIndexOfScreenHeight);
        _result.screenWidth = _cursor.getInt(_cursorIndexOfScreenWidth);
        if (_cursor.isNull(_cursorIndexOfDeviceType)) {
          _result.deviceType = null;
        } else {
          _result.deviceType = _cursor.getString(_cursorIndexOfDeviceType);
        }
        if (_cursor.isNull(_cursorIndexOfDeviceOS)) {
          _result.deviceOS = null;
        } else {
          _result.deviceOS = _cursor.getString(_cursorIndexOfDeviceOS);
        }
        if (_cursor.isNull(_cursorIndexOfDeviceOSVersion)) {
          _result.deviceOSVersion = null;
        } else {
          _result.deviceOSVersion = _cursor.getString(_cursorIndexOfDeviceOSVersion);
        }
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfBounceId);
        _result.bounceId = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSubmitted);
        _result.isSubmitted = _tmp_1 != 0;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Session> getSubmittedSessions() {
    // Every submitted session, mapped column by column with no child rows attached.
    final String _sql = "SELECT * FROM session WHERE isSubmitted = '1'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
      final int _cursorIndexOfSessionToken = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionToken");
      final int _cursorIndexOfSessionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionTime");
      final int _cursorIndexOfScreenHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "screenHeight");
      final int _cursorIndexOfScreenWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "screenWidth");
      final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceType");
      final int _cursorIndexOfDeviceOS = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceOS");
      final int _cursorIndexOfDeviceOSVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceOSVersion");
      final int _cursorIndexOfBounceId = CursorUtil.getColumnIndexOrThrow(_cursor, "bounceId");
      final int _cursorIndexOfIsSubmitted = CursorUtil.getColumnIndexOrThrow(_cursor, "isSubmitted");
      // Unlike the relation query there is no all-null check, so each cursor row becomes a Session
      // in the list; an empty result gives an empty list, not null.
      final List<Session> _result = new ArrayList<Session>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Session _item;
        _item = new Session();
        _item.sessionId = _cursor.getLong(_cursorIndexOfSessionId);
        if (_cursor.isNull(_cursorIndexOfSessionToken)) {
          _item.sessionToken = null;
        } else {
          _item.sessionToken = _cursor.getString(_cursorIndexOfSessionToken);
        }
        _item.sessionTime = _cursor.getInt(_cursorIndexOfSessionTime);
        _item.screenHeight = _cursor.getInt(_cursorIndexOfScreenHeight);
        _item.screenWidth = _cursor.getInt(_cursorIndexOfScreenWidth);
        if (_cursor.isNull(_cursorIndexOfDeviceType)) {
          _item.deviceType = null;
        } else {
          _item.deviceType = _cursor.getString(_cursorIndexOfDeviceType);
        }
        if (_cursor.isNull(_cursorIndexOfDeviceOS)) {
          _item.deviceOS = null;
        } else {
          _item.deviceOS = _cursor.getString(_cursorIndexOfDeviceOS);
        }
        if (_cursor.isNull(_cursorIndexOfDeviceOSVersion)) {
          _item.deviceOSVersion = null;
        } else {
          _item.deviceOSVersion = _cursor.getString(_cursorIndexOfDeviceOSVersion);
        }
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfBounceId);
        _item.bounceId = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSubmitted);
        _item.isSubmitted = _tmp_1 != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public SessionInteraction getLastInteraction(final long sessionIds) {
    // Returns the interaction with the highest sessionInteractionId for one session, or null when
    // it has none; for ids 3, 8 and 5 under session 2, the row with id 8 comes back.
    final String _sql = "SELECT * FROM SessionInteraction WHERE sessionId = ? ORDER BY sessionInteractionId DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Despite the plural name, sessionIds is one id, bound to the single placeholder.
    _statement.bindLong(_argIndex, sessionIds);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSessionInteractionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionInteractionId");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
      final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
      final int _cursorIndexOfTargetPageId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetPageId");
      final int _cursorIndexOfStayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "stayTime");
      final int _cursorIndexOfSourcePageId = CursorUtil.getColumnIndexOrThrow(_cursor, "sourcePageId");
      final int _cursorIndexOfRelatedEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "relatedEntityId");
      final int _cursorIndexOfRelatedEntity = CursorUtil.getColumnIndexOrThrow(_cursor, "relatedEntity");
      final int _cursorIndexOfPageId = CursorUtil.getColumnIndexOrThrow(_cursor, "pageId");
      final int _cursorIndexOfLoadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "loadTime");
      final int _cursorIndexOfLandingInteractionId = CursorUtil.getColumnIndexOrThrow(_cursor, "landingInteractionId");
      final int _cursorIndexOfSourcePage = CursorUtil.getColumnIndexOrThrow(_cursor, "sourcePage");
      final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(_cursor, "page");
      final int _cursorIndexOfLandingInteraction = CursorUtil.getColumnIndexOrThrow(_cursor, "landingInteraction");
      final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZone");
      final int _cursorIndexOfDaylightSavings = CursorUtil.getColumnIndexOrThrow(_cursor, "daylightSavings");
      final SessionInteraction _result;
      if(_cursor.moveToFirst()) {
        _result = new SessionInteraction();
        _result.sessionInteractionId = _cursor.getLong(_cursorIndexOfSessionInteractionId);
        _result.sessionId = _cursor.getLong(_cursorIndexOfSessionId);
        if (_cursor.isNull(_cursorIndexOfTimeStamp)) {
          _result.timeStamp = null;
        } else {
          _result.timeStamp = _cursor.getString(_cursorIndexOfTimeStamp);
        }
        _result.targetPageId = _cursor.getInt(_cursorIndexOfTargetPageId);
        // stayTime, loadTime, timeZone and daylightSavings come back as doubles, matching the
        // bindDouble calls in the adapters.
        _result.stayTime = _cursor.getDouble(_cursorIndexOfStayTime);
        _result.sourcePageId = _cursor.getInt(_cursorIndexOfSourcePageId);
        _result.relatedEntityId = _cursor.getInt(_cursorIndexOfRelatedEntityId);
        if (_cursor.isNull(_cursorIndexOfRelatedEntity)) {
          _result.relatedEntity = null;
        } else {
          _result.relatedEntity = _cursor.getString(_cursorIndexOfRelatedEntity);
        }
        _result.pageId = _cursor.getInt(_cursorIndexOfPageId);
        _result.loadTime = _cursor.getDouble(_cursorIndexOfLoadTime);
        _result.landingInteractionId = _cursor.getInt(_cursorIndexOfLandingInteractionId);
        if (_cursor.isNull(_cursorIndexOfSourcePage)) {
          _result.sourcePage = null;
        } else {
          _result.sourcePage = _cursor.getString(_cursorIndexOfSourcePage);
        }
        if (_cursor.isNull(_cursorIndexOfPage)) {
          _result.page = null;
        } else {
          _result.page = _cursor.getString(_cursorIndexOfPage);
        }
        if (_cursor.isNull(_cursorIndexOfLandingInteraction)) {
          _result.landingInteraction = null;
        } else {
          _result.landingInteraction = _cursor.getString(_cursorIndexOfLandingInteraction);
        }
        _result.timeZone = _cursor.getDouble(_cursorIndexOfTimeZone);
        _result.daylightSavings = _cursor.getDouble(_cursorIndexOfDaylightSavings);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // This class needs no type converters: every field maps directly to an SQLite integer, real or
  // text value.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Fills each list in _map with the SessionError rows whose sessionId equals that list's key;
  // results go into the caller's existing lists and nothing is returned. It runs no transaction of
  // its own and relies on the caller's.
  private void __fetchRelationshipSessionErrorAscomPelveraDataRoomModelSessionError(
      final LongSparseArray<ArrayList<SessionError>> _map) {
    // No keys means no query, so an empty IN list is never built.
    if (_map.isEmpty()) {
      return;
    }
    // split oversized key sets into chunks that fit the bind parameter limit
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Example: with a limit of 999, 2,000 keys are sent as chunks of 999, 999 and 2, each in its
      // own recursive call.
      LongSparseArray<ArrayList<SessionError>> _tmpInnerMap = new LongSparseArray<ArrayList<SessionError>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // valueAt hands over the caller's list object itself, so rows found for a chunk land in
        // the caller's map.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          // Each chunk holds exactly the limit, so the recursive call takes the direct query path
          // below and never splits again.
          __fetchRelationshipSessionErrorAscomPelveraDataRoomModelSessionError(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<SessionError>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Sends the keys left after the last full chunk, if any; with an exact multiple of the limit
      // this is skipped.
      if (_tmpIndex > 0) {
        __fetchRelationshipSessionErrorAscomPelveraDataRoomModelSessionError(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `sessionErrorId`,`sessionId`,`timeStamp`,`stackTrace`,`result`,`message`,`timeZone`,`daylightSavings` FROM `SessionError` WHERE `sessionId` IN (");
    final int _inputSize = _map.size();
    // Writes one placeholder per key, comma separated; for keys 4, 7 and 9 the query ends with IN
    // (?,?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys bind in map order starting at index 1, since SQLite bind positions are 1-based; the
    // count matches the placeholders written above.
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // If the result lacks a sessionId column, rows cannot be matched to keys, so the method
      // returns and the lists stay empty.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "sessionId");
      if (_itemKeyIndex == -1) {
        return;
      }
      // These fixed positions follow the explicit column order in the SELECT above; reordering
      // that list requires changing them too.
      final int _cursorIndexOfSessionErrorId = 0;
      final int _cursorIndexOfSessionId = 1;
      final int _cursorIndexOfTimeStamp = 2;
      final int _cursorIndexOfStackTrace = 3;
      final int _cursorIndexOfResult = 4;
      final int _cursorIndexOfMessage = 5;
      final int _cursorIndexOfTimeZone = 6;
      final int _cursorIndexOfDaylightSavings = 7;
      while(_cursor.moveToNext()) {
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey = _cursor.getLong(_itemKeyIndex);
          // Each row is matched to a list by its own sessionId, so several errors for one session
          // append to the same list in cursor order.
          final ArrayList<SessionError> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final SessionError _item_1;
            _item_1 = new SessionError();
            _item_1.sessionErrorId = _cursor.getLong(_cursorIndexOfSessionErrorId);
            _item_1.sessionId = _cursor.getLong(_cursorIndexOfSessionId);
            if (_cursor.isNull(_cursorIndexOfTimeStamp)) {
              _item_1.timeStamp = null;
            } else {
              _item_1.timeStamp = _cursor.getString(_cursorIndexOfTimeStamp);
            }
            if (_cursor.isNull(_cursorIndexOfStackTrace)) {
              _item_1.stackTrace = null;
            } else {
              _item_1.stackTrace = _cursor.getString(_cursorIndexOfStackTrace);
            }
            _item_1.result = _cursor.getInt(_cursorIndexOfResult);
            if (_cursor.isNull(_cursorIndexOfMessage)) {
              _item_1.message = null;
            } else {
              _item_1.message = _cursor.getString(_cursorIndexOfMessage);
            }
            _item_1.timeZone = _cursor.getDouble(_cursorIndexOfTimeZone);
            _item_1.daylightSavings = _cursor.getDouble(_cursorIndexOfDaylightSavings);
            // Appends to the shared list; the caller reads it through the map entry it created in
            // its first pass.
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Fills each list in _map with the SessionLocation rows stored under that list's sessionId key,
  // using the same chunking and batched IN query as the error fetch.
  private void __fetchRelationshipSessionLocationAscomPelveraDataRoomModelSessionLocation(
      final LongSparseArray<ArrayList<SessionLocation>> _map) {
    // An empty map returns at once without querying.
    if (_map.isEmpty()) {
      return;
    }
    // split oversized key sets into chunks that fit the bind parameter limit
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      LongSparseArray<ArrayList<SessionLocation>> _tmpInnerMap = new LongSparseArray<ArrayList<SessionLocation>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // The chunk reuses the caller's list objects, so the recursive calls fill the original
        // map.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipSessionLocationAscomPelveraDataRoomModelSessionLocation(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<SessionLocation>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshipSessionLocationAscomPelveraDataRoomModelSessionLocation(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Six columns are selected explicitly in a fixed order, which the index constants below rely
    // on.
    _stringBuilder.append("SELECT `sessionLocationId`,`sessionId`,`startTimeStamp`,`ipAddress`,`timeZone`,`daylightSavings` FROM `SessionLocation` WHERE `sessionId` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // Without a sessionId column no row could be placed, so the method stops and the lists stay
      // empty.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "sessionId");
      if (_itemKeyIndex == -1) {
        return;
      }
      // Positions 0 to 5 track the SELECT list above one for one.
      final int _cursorIndexOfSessionLocationId = 0;
      final int _cursorIndexOfSessionId = 1;
      final int _cursorIndexOfStartTimeStamp = 2;
      final int _cursorIndexOfIpAddress = 3;
      final int _cursorIndexOfTimeZone = 4;
      final int _cursorIndexOfDaylightSavings = 5;
      while(_cursor.moveToNext()) {
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey = _cursor.getLong(_itemKeyIndex);
          // A key lookup that misses leaves the row unplaced; with the IN filter, each returned
          // row normally matches one bound key.
          final ArrayList<SessionLocation> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final SessionLocation _item_1;
            _item_1 = new SessionLocation();
            _item_1.sessionLocationId = _cursor.getLong(_cursorIndexOfSessionLocationId);
            _item_1.sessionId = _cursor.getLong(_cursorIndexOfSessionId);
            if (_cursor.isNull(_cursorIndexOfStartTimeStamp)) {
              _item_1.startTimeStamp = null;
            } else {
              _item_1.startTimeStamp = _cursor.getString(_cursorIndexOfStartTimeStamp);
            }
            if (_cursor.isNull(_cursorIndexOfIpAddress)) {
              _item_1.ipAddress = null;
            } else {
              _item_1.ipAddress = _cursor.getString(_cursorIndexOfIpAddress);
            }
            _item_1.timeZone = _cursor.getDouble(_cursorIndexOfTimeZone);
            _item_1.daylightSavings = _cursor.getDouble(_cursorIndexOfDaylightSavings);
            // Locations for the same session append to one list in cursor order.
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Fills each list in _map with the SessionInteraction rows stored under that list's sessionId
  // key, chunking oversized key sets and querying each chunk once.
  private void __fetchRelationshipSessionInteractionAscomPelveraDataRoomModelSessionInteraction(
      final LongSparseArray<ArrayList<SessionInteraction>> _map) {
    // An empty key set skips the query entirely.
    if (_map.isEmpty()) {
      return;
    }
    // split oversized key sets into chunks that fit the bind parameter limit
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      LongSparseArray<ArrayList<SessionInteraction>> _tmpInnerMap = new LongSparseArray<ArrayList<SessionInteraction>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // Chunks share the caller's list objects, so each recursive call writes into the original
        // map.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipSessionInteractionAscomPelveraDataRoomModelSessionInteraction(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<SessionInteraction>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // The final partial chunk, if any, goes in one last call.
      if (_tmpIndex > 0) {
        __fetchRelationshipSessionInteractionAscomPelveraDataRoomModelSessionInteraction(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Sixteen columns are listed in the same order as the insert adapter's columns, and the index
    // constants below depend on that order.
    _stringBuilder.append("SELECT `sessionInteractionId`,`sessionId`,`timeStamp`,`targetPageId`,`stayTime`,`sourcePageId`,`relatedEntityId`,`relatedEntity`,`pageId`,`loadTime`,`landingInteractionId`,`sourcePage`,`page`,`landingInteraction`,`timeZone`,`daylightSavings` FROM `SessionInteraction` WHERE `sessionId` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // One long per key, bound from position 1 upward in map order.
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // If no sessionId column comes back, rows cannot be placed and the lists stay empty.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "sessionId");
      if (_itemKeyIndex == -1) {
        return;
      }
      // Fixed positions 0 to 15 match the SELECT order above, so no name lookups are made per
      // query.
      final int _cursorIndexOfSessionInteractionId = 0;
      final int _cursorIndexOfSessionId = 1;
      final int _cursorIndexOfTimeStamp = 2;
      final int _cursorIndexOfTargetPageId = 3;
      final int _cursorIndexOfStayTime = 4;
      final int _cursorIndexOfSourcePageId = 5;
      final int _cursorIndexOfRelatedEntityId = 6;
      final int _cursorIndexOfRelatedEntity = 7;
      final int _cursorIndexOfPageId = 8;
      final int _cursorIndexOfLoadTime = 9;
      final int _cursorIndexOfLandingInteractionId = 10;
      final int _cursorIndexOfSourcePage = 11;
      final int _cursorIndexOfPage = 12;
      final int _cursorIndexOfLandingInteraction = 13;
      final int _cursorIndexOfTimeZone = 14;
      final int _cursorIndexOfDaylightSavings = 15;
      while(_cursor.moveToNext()) {
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey = _cursor.getLong(_itemKeyIndex);
          // Rows are grouped by their own sessionId; the order within a list is the cursor's
          // order, which this query does not fix with ORDER BY.
          final ArrayList<SessionInteraction> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final SessionInteraction _item_1;
            _item_1 = new SessionInteraction();
            _item_1.sessionInteractionId = _cursor.getLong(_cursorIndexOfSessionInteractionId);
            _item_1.sessionId = _cursor.getLong(_cursorIndexOfSessionId);
            if (_cursor.isNull(_cursorIndexOfTimeStamp)) {
              _item_1.timeStamp = null;
            } else {
              _item_1.timeStamp = _cursor.getString(_cursorIndexOfTimeStamp);
            }
            _item_1.targetPageId = _cursor.getInt(_cursorIndexOfTargetPageId);
            _item_1.stayTime = _cursor.getDouble(_cursorIndexOfStayTime);
            _item_1.sourcePageId = _cursor.getInt(_cursorIndexOfSourcePageId);
            _item_1.relatedEntityId = _cursor.getInt(_cursorIndexOfRelatedEntityId);
            if (_cursor.isNull(_cursorIndexOfRelatedEntity)) {
              _item_1.relatedEntity = null;
            } else {
              _item_1.relatedEntity = _cursor.getString(_cursorIndexOfRelatedEntity);
            }
            _item_1.pageId = _cursor.getInt(_cursorIndexOfPageId);
            _item_1.loadTime = _cursor.getDouble(_cursorIndexOfLoadTime);
            _item_1.landingInteractionId = _cursor.getInt(_cursorIndexOfLandingInteractionId);
            if (_cursor.isNull(_cursorIndexOfSourcePage)) {
              _item_1.sourcePage = null;
            } else {
              _item_1.sourcePage = _cursor.getString(_cursorIndexOfSourcePage);
            }
            if (_cursor.isNull(_cursorIndexOfPage)) {
              _item_1.page = null;
            } else {
              _item_1.page = _cursor.getString(_cursorIndexOfPage);
            }
            if (_cursor.isNull(_cursorIndexOfLandingInteraction)) {
              _item_1.landingInteraction = null;
            } else {
              _item_1.landingInteraction = _cursor.getString(_cursorIndexOfLandingInteraction);
            }
            _item_1.timeZone = _cursor.getDouble(_cursorIndexOfTimeZone);
            _item_1.daylightSavings = _cursor.getDouble(_cursorIndexOfDaylightSavings);
            // Adds the interaction to its session's list, which the caller already holds through
            // its map.
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }
}

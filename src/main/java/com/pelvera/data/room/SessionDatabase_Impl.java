/*
 * Implements the Room side of SessionDatabase: it creates the four session-log tables, checks an
 * existing file against that same schema when it opens, and hands out a single SessionDAO.
 * createOpenHelper wraps a RoomOpenHelper delegate whose callbacks create, drop, open and validate
 * the schema. The invalidation tracker watches all four tables, and clearAllTables empties them.
 * SessionError, SessionInteraction and SessionLocation each point at Session(sessionId) with ON
 * DELETE CASCADE, so removing a session row removes its children while foreign keys are enforced.
 */
package com.pelvera.data.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.RoomOpenHelper.Delegate;
import androidx.room.RoomOpenHelper.ValidationResult;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.room.util.TableInfo.Column;
import androidx.room.util.TableInfo.ForeignKey;
import androidx.room.util.TableInfo.Index;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteOpenHelper.Callback;
import androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration;

import com.pelvera.data.room.dataaccess.SessionDAO;
import com.pelvera.data.room.dataaccess.SessionDAO_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SessionDatabase_Impl extends SessionDatabase {
  // Volatile so the double-checked locking in sessionDAO publishes a fully built DAO to other
  // threads.
  private volatile SessionDAO _sessionDAO;

  // Room calls this once while building the database; the helper it returns owns the SQLite
  // connection for the file named in the configuration.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 passed to the delegate is the schema version and has to match version = 1 on
    // SessionDatabase. The two hash strings at the end are what Room checks an existing file's
    // room_master_table against.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // INTEGER and REAL columns are NOT NULL, while TEXT columns may hold null.
        // onValidateSchema expects exactly these types and null flags, so a change here has to be
        // mirrored there.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Session` (`sessionId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sessionToken` TEXT, `sessionTime` INTEGER NOT NULL, `screenWidth` INTEGER NOT NULL, `screenHeight` INTEGER NOT NULL, `deviceOS` TEXT, `deviceOSVersion` TEXT, `deviceType` TEXT, `isSubmitted` INTEGER NOT NULL, `bounceId` INTEGER NOT NULL)");
        // Each child table keys to Session(sessionId), with CASCADE on delete and NO ACTION on
        // update.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SessionError` (`sessionErrorId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sessionId` INTEGER NOT NULL, `timeStamp` TEXT, `message` TEXT, `timeZone` REAL NOT NULL, `daylightSavings` REAL NOT NULL, `stackTrace` TEXT, `result` INTEGER NOT NULL, FOREIGN KEY(`sessionId`) REFERENCES `Session`(`sessionId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Non-unique index on the foreign key column; validation looks it up by this exact name.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_SessionError_sessionId` ON `SessionError` (`sessionId`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SessionInteraction` (`sessionInteractionId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sessionId` INTEGER NOT NULL, `relatedEntity` TEXT, `relatedEntityId` INTEGER NOT NULL, `timeStamp` TEXT, `sourcePageId` INTEGER NOT NULL, `sourcePage` TEXT, `pageId` INTEGER NOT NULL, `page` TEXT, `targetPageId` INTEGER NOT NULL, `landingInteractionId` INTEGER NOT NULL, `landingInteraction` TEXT, `timeZone` REAL NOT NULL, `daylightSavings` REAL NOT NULL, `loadTime` REAL NOT NULL, `stayTime` REAL NOT NULL, FOREIGN KEY(`sessionId`) REFERENCES `Session`(`sessionId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_SessionInteraction_sessionId` ON `SessionInteraction` (`sessionId`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SessionLocation` (`sessionLocationId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sessionId` INTEGER NOT NULL, `startTimeStamp` TEXT, `ipAddress` TEXT, `timeZone` REAL NOT NULL, `daylightSavings` REAL NOT NULL, FOREIGN KEY(`sessionId`) REFERENCES `Session`(`sessionId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_SessionLocation_sessionId` ON `SessionLocation` (`sessionId`)");
        // Room's bookkeeping table. It stores the schema identity that later opens compare
        // against.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Keyed by a fixed id, so INSERT OR REPLACE keeps a single row even if this runs again.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4e5d0a1ec92ba84ac841bf70b93a2588')");
      }

      // Room calls this when it falls back to destructive migration. Registered callbacks are told
      // after the four tables are dropped.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `Session`");
        _db.execSQL("DROP TABLE IF EXISTS `SessionError`");
        _db.execSQL("DROP TABLE IF EXISTS `SessionInteraction`");
        _db.execSQL("DROP TABLE IF EXISTS `SessionLocation`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after createAllTables on a brand-new file and only forwards the event to the
      // registered callbacks.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stored before anything else so the database object can use this connection during the
        // rest of onOpen.
        mDatabase = _db;
        // The child tables declare ON DELETE CASCADE; SQLite enforces foreign keys only when this
        // pragma is on for the connection.
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Sets up the triggers the invalidation tracker uses to notice writes to the four tables.
        // This happens before user callbacks run, so writes made inside those callbacks are seen.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Removes Room's FTS sync triggers before any migration runs.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Left empty; nothing is rebuilt after a migration.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Checks the four tables in order: Session, SessionError, SessionInteraction,
      // SessionLocation. It builds the expected TableInfo for each, reads the actual one from the
      // file, and returns a failure at the first table that differs, so the tables after it are
      // not checked. For example, if an existing Session table lacked bounceId, it would expect 10
      // columns but find 9, and the message would name
      // Session(com.pelvera.data.room.model.Session) and list both shapes.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsSession = new HashMap<String, TableInfo.Column>(10);
        // Column arguments are name, SQL type, not-null flag, primary-key position (1 for the id,
        // 0 for every other column), default value and origin.
        _columnsSession.put("sessionId", new TableInfo.Column("sessionId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSession.put("sessionToken", new TableInfo.Column("sessionToken", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSession.put("sessionTime", new TableInfo.Column("sessionTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSession.put("screenWidth", new TableInfo.Column("screenWidth", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSession.put("screenHeight", new TableInfo.Column("screenHeight", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSession.put("deviceOS", new TableInfo.Column("deviceOS", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSession.put("deviceOSVersion", new TableInfo.Column("deviceOSVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSession.put("deviceType", new TableInfo.Column("deviceType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSession.put("isSubmitted", new TableInfo.Column("isSubmitted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSession.put("bounceId", new TableInfo.Column("bounceId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Session has no foreign keys or indices, so both expected sets are empty and the file's
        // sets must be empty too.
        final HashSet<TableInfo.ForeignKey> _foreignKeysSession = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSession = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSession = new TableInfo("Session", _columnsSession, _foreignKeysSession, _indicesSession);
        // Reads the columns, foreign keys and indices that the file actually holds for this table.
        final TableInfo _existingSession = TableInfo.read(_db, "Session");
        if (! _infoSession.equals(_existingSession)) {
          return new RoomOpenHelper.ValidationResult(false, "Session(com.pelvera.data.room.model.Session).\n"
                  + " Expected:\n" + _infoSession + "\n"
                  + " Found:\n" + _existingSession);
        }
        final HashMap<String, TableInfo.Column> _columnsSessionError = new HashMap<String, TableInfo.Column>(8);
        _columnsSessionError.put("sessionErrorId", new TableInfo.Column("sessionErrorId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionError.put("sessionId", new TableInfo.Column("sessionId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionError.put("timeStamp", new TableInfo.Column("timeStamp", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionError.put("message", new TableInfo.Column("message", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionError.put("timeZone", new TableInfo.Column("timeZone", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionError.put("daylightSavings", new TableInfo.Column("daylightSavings", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionError.put("stackTrace", new TableInfo.Column("stackTrace", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionError.put("result", new TableInfo.Column("result", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSessionError = new HashSet<TableInfo.ForeignKey>(1);
        // Arguments are the parent table, on-delete action, on-update action, child columns and
        // parent columns. They must match the FOREIGN KEY clause in createAllTables exactly.
        _foreignKeysSessionError.add(new TableInfo.ForeignKey("Session", "CASCADE", "NO ACTION",Arrays.asList("sessionId"), Arrays.asList("sessionId")));
        final HashSet<TableInfo.Index> _indicesSessionError = new HashSet<TableInfo.Index>(1);
        // false means non-unique; the name and the column list must both match the CREATE INDEX
        // statement.
        _indicesSessionError.add(new TableInfo.Index("index_SessionError_sessionId", false, Arrays.asList("sessionId")));
        final TableInfo _infoSessionError = new TableInfo("SessionError", _columnsSessionError, _foreignKeysSessionError, _indicesSessionError);
        final TableInfo _existingSessionError = TableInfo.read(_db, "SessionError");
        if (! _infoSessionError.equals(_existingSessionError)) {
          return new RoomOpenHelper.ValidationResult(false, "SessionError(com.pelvera.data.room.model.SessionError).\n"
                  + " Expected:\n" + _infoSessionError + "\n"
                  + " Found:\n" + _existingSessionError);
        }
        final HashMap<String, TableInfo.Column> _columnsSessionInteraction = new HashMap<String, TableInfo.Column>(16);
        _columnsSessionInteraction.put("sessionInteractionId", new TableInfo.Column("sessionInteractionId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionInteraction.put("sessionId", new TableInfo.Column("sessionId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionInteraction.put("relatedEntity", new TableInfo.Column("relatedEntity", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionInteraction.put("relatedEntityId", new TableInfo.Column("relatedEntityId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionInteraction.put("timeStamp", new TableInfo.Column("timeStamp", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionInteraction.put("sourcePageId", new TableInfo.Column("sourcePageId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionInteraction.put("sourcePage", new TableInfo.Column("sourcePage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionInteraction.put("pageId", new TableInfo.Column("pageId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionInteraction.put("page", new TableInfo.Column("page", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionInteraction.put("targetPageId", new TableInfo.Column("targetPageId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionInteraction.put("landingInteractionId", new TableInfo.Column("landingInteractionId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionInteraction.put("landingInteraction", new TableInfo.Column("landingInteraction", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionInteraction.put("timeZone", new TableInfo.Column("timeZone", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionInteraction.put("daylightSavings", new TableInfo.Column("daylightSavings", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionInteraction.put("loadTime", new TableInfo.Column("loadTime", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionInteraction.put("stayTime", new TableInfo.Column("stayTime", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSessionInteraction = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysSessionInteraction.add(new TableInfo.ForeignKey("Session", "CASCADE", "NO ACTION",Arrays.asList("sessionId"), Arrays.asList("sessionId")));
        final HashSet<TableInfo.Index> _indicesSessionInteraction = new HashSet<TableInfo.Index>(1);
        _indicesSessionInteraction.add(new TableInfo.Index("index_SessionInteraction_sessionId", false, Arrays.asList("sessionId")));
        final TableInfo _infoSessionInteraction = new TableInfo("SessionInteraction", _columnsSessionInteraction, _foreignKeysSessionInteraction, _indicesSessionInteraction);
        final TableInfo _existingSessionInteraction = TableInfo.read(_db, "SessionInteraction");
        if (! _infoSessionInteraction.equals(_existingSessionInteraction)) {
          return new RoomOpenHelper.ValidationResult(false, "SessionInteraction(com.pelvera.data.room.model.SessionInteraction).\n"
                  + " Expected:\n" + _infoSessionInteraction + "\n"
                  + " Found:\n" + _existingSessionInteraction);
        }
        final HashMap<String, TableInfo.Column> _columnsSessionLocation = new HashMap<String, TableInfo.Column>(6);
        _columnsSessionLocation.put("sessionLocationId", new TableInfo.Column("sessionLocationId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionLocation.put("sessionId", new TableInfo.Column("sessionId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionLocation.put("startTimeStamp", new TableInfo.Column("startTimeStamp", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionLocation.put("ipAddress", new TableInfo.Column("ipAddress", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionLocation.put("timeZone", new TableInfo.Column("timeZone", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionLocation.put("daylightSavings", new TableInfo.Column("daylightSavings", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSessionLocation = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysSessionLocation.add(new TableInfo.ForeignKey("Session", "CASCADE", "NO ACTION",Arrays.asList("sessionId"), Arrays.asList("sessionId")));
        final HashSet<TableInfo.Index> _indicesSessionLocation = new HashSet<TableInfo.Index>(1);
        _indicesSessionLocation.add(new TableInfo.Index("index_SessionLocation_sessionId", false, Arrays.asList("sessionId")));
        final TableInfo _infoSessionLocation = new TableInfo("SessionLocation", _columnsSessionLocation, _foreignKeysSessionLocation, _indicesSessionLocation);
        final TableInfo _existingSessionLocation = TableInfo.read(_db, "SessionLocation");
        if (! _infoSessionLocation.equals(_existingSessionLocation)) {
          return new RoomOpenHelper.ValidationResult(false, "SessionLocation(com.pelvera.data.room.model.SessionLocation).\n"
                  + " Expected:\n" + _infoSessionLocation + "\n"
                  + " Found:\n" + _existingSessionLocation);
        }
        // Reached only when all four tables match, and it lets the open go ahead.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "4e5d0a1ec92ba84ac841bf70b93a2588", "12d38c06ffa77c5e4ed958d7b8226339");
    // The file name comes from the configuration that SessionDatabase.getDatabase built.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the builder decides which SQLite implementation backs the helper.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // No table has FTS shadow tables and there are no views, so both maps stay empty. Observers of
  // any of the four listed tables are told when that table changes.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Session","SessionError","SessionInteraction","SessionLocation");
  }

  // Deletes every row in all four tables in one transaction, then compacts the file.
  @Override
  public void clearAllTables() {
    // SessionDatabase's builder does not allow main-thread queries, so this call has to come from
    // a background thread such as databaseWriteExecutor.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    boolean _supportsDeferForeignKeys = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      // With enforcement on, deleting Session rows cascades to their children. The three deletes
      // that follow clear any child rows that remain when enforcement is off.
      _db.execSQL("DELETE FROM `Session`");
      _db.execSQL("DELETE FROM `SessionError`");
      _db.execSQL("DELETE FROM `SessionInteraction`");
      _db.execSQL("DELETE FROM `SessionLocation`");
      // Without this mark, endTransaction in the finally block rolls all four deletes back.
      super.setTransactionSuccessful();
    } finally {
      // Runs even when a delete throws, so the transaction always ends and enforcement is switched
      // back on for older devices.
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // Copies the write-ahead log into the main file; the returned cursor is closed at once.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped while an outer transaction is
      // still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Creates the DAO on first use and returns that same instance afterwards.
  @Override
  public SessionDAO sessionDAO() {
    if (_sessionDAO != null) {
      return _sessionDAO;
    } else {
      // The second null check under the lock stops two threads that both saw null from creating
      // two DAOs.
      synchronized(this) {
        if(_sessionDAO == null) {
          _sessionDAO = new SessionDAO_Impl(this);
        }
        return _sessionDAO;
      }
    }
  }
}

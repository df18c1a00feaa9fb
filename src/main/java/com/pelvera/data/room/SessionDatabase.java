package com.pelvera.data.room;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.pelvera.data.room.dataaccess.SessionDAO;
import com.pelvera.data.room.model.Session;
import com.pelvera.data.room.model.SessionError;
import com.pelvera.data.room.model.SessionInteraction;
import com.pelvera.data.room.model.SessionLocation;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Room database holding the session log: sessions and their errors, interactions and locations.
 */
@Database(entities = {Session.class, SessionError.class, SessionInteraction.class, SessionLocation.class}, version = 1, exportSchema = false)
public abstract class SessionDatabase extends RoomDatabase {

    private static final String DATABASE_NAME = "session_database";

    // volatile, so a thread reading outside the lock sees a fully built instance and never a
    // partly constructed one.
    private static volatile SessionDatabase INSTANCE;

    /**
     * One thread, so queued writes run in the order they were queued (a session row before the
     * location row that points at it).
     */
    public static final ExecutorService databaseWriteExecutor = Executors.newSingleThreadExecutor();

    public abstract SessionDAO sessionDAO();

    /**
     * Builds the database once, on the application context, and returns that instance afterwards.
     */
    public static SessionDatabase getDatabase(final Context context) {
        if (INSTANCE == null) {
            synchronized (SessionDatabase.class) {
                if (INSTANCE == null) {
                    // The application context keeps the database from holding an activity. No
                    // migrations are added here, so raising the version without adding one makes
                    // opening fail.
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(),
                            SessionDatabase.class, DATABASE_NAME)
                            .build();
                }
            }
        }
        return INSTANCE;
    }
}

/*
 * Declares the Room queries behind session tracking: Session rows and their interaction, location
 * and error rows are inserted, and each insert returns the new row id. The Session with a null
 * sessionToken is read as the active one, sessions with a token are flagged submitted, and all
 * sessions are loaded with their children.
 */
package com.pelvera.data.room.dataaccess;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.pelvera.data.room.model.Session;
import com.pelvera.data.room.model.SessionError;
import com.pelvera.data.room.model.SessionInteraction;
import com.pelvera.data.room.model.SessionLocation;
import com.pelvera.data.room.model.SessionWithErrorLocationInteraction;

import java.util.List;

@Dao
public interface SessionDAO {
    @Insert
    long insertSession(Session session);

    @Insert
    long insertInteraction(SessionInteraction interaction);

    @Update
    void updateInteraction(SessionInteraction interaction);

    @Insert
    long insertLocation(SessionLocation location);

    @Insert
    long insertError(SessionError error);

    /**
     * Returns the first row that has no token, or null when there is none.
     */
    @Query("SELECT * FROM Session WHERE sessionToken IS NULL Limit 1")
    Session getActiveSession();

    @Query("SELECT * FROM Session WHERE sessionToken = :sessionToken AND sessionToken IS NOT NULL")
    Session getSessionByToken(String sessionToken);

    /**
     * timeStamp is text, so DESC picks the latest row only when the stored strings sort in time
     * order.
     */
    @Query("SELECT * FROM SessionInteraction WHERE sessionId = :sessionId ORDER BY timeStamp DESC Limit 1")
    SessionInteraction getLastInteraction(long sessionId);

    @androidx.room.Transaction
    @Query("SELECT * FROM Session")
    List<SessionWithErrorLocationInteraction> getAllSessionForSubmission();

    /**
     * Because of the isSubmitted = 0 test, a repeat call for the same token changes nothing.
     */
    @Query("UPDATE Session set isSubmitted = 1 WHERE sessionToken = :sessionToken AND sessionToken IS NOT NULL AND isSubmitted = 0")
    void submitSession(String sessionToken);

    @Query("SELECT * from Session WHERE isSubmitted = 1 AND sessionToken IS NOT NULL")
    List<Session> getSubmittedSessions();

    @Query("DELETE from SessionInteraction WHERE sessionId = :sessionId")
    void deleteInteraction(long sessionId);

    @Query("DELETE from Session WHERE sessionId = :sessionId")
    void deleteSession(long sessionId);

    @Query("DELETE from SessionError WHERE sessionId = :errorId")
    void deleteError(long errorId);

    @Query("DELETE from SessionLocation WHERE sessionId = :locationId")
    void deleteLocation(long locationId);
}

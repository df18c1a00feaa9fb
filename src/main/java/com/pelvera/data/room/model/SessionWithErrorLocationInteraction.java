/*
 * Pairs one Session with the interaction, error and location rows that share its sessionId. Room
 * fills each list with a separate query, hence the transaction on the DAO method.
 */
package com.pelvera.data.room.model;

import androidx.room.Embedded;
import androidx.room.Relation;

import java.util.List;

public class SessionWithErrorLocationInteraction {
    @Embedded public Session session;

    @Relation(
            parentColumn = "sessionId",
            entityColumn = "sessionId"
    )
    public List<SessionInteraction> interactions;

    @Relation(
            parentColumn = "sessionId",
            entityColumn = "sessionId"
    )
    public List<SessionError> errors;

    @Relation(
            parentColumn = "sessionId",
            entityColumn = "sessionId"
    )
    public List<SessionLocation> locations;
}

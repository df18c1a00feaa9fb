/*
 * Room entity for one recorded interaction of a session, linked by an indexed sessionId foreign
 * key whose cascade removes it with its Session. SessionDAO can update a stored row and reads the
 * newest one by timeStamp.
 */
package com.pelvera.data.room.model;

import static androidx.room.ForeignKey.CASCADE;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.PrimaryKey;

@Entity(tableName = "SessionInteraction", foreignKeys = @ForeignKey(entity = Session.class, parentColumns = "sessionId", childColumns = "sessionId", onDelete = CASCADE))
public class SessionInteraction {
    @PrimaryKey(autoGenerate = true)
    public long sessionInteractionId;
    @ColumnInfo(index = true)
    public long sessionId;
    public String relatedEntity;
    public int relatedEntityId;
    /**
     * Stored as text, so ordering by this column is string order.
     */
    public String timeStamp;
    public int sourcePageId;
    public String sourcePage;
    public int pageId;
    public String page;
    public int targetPageId;
    public int landingInteractionId;
    public String landingInteraction;
    public double timeZone;
    public double daylightSavings;
    public double loadTime;
    public double stayTime;
}

/*
 * Room entity for a location record of a session, joined to Session by an indexed sessionId
 * foreign key. The cascade removes these rows together with their parent Session.
 */
package com.pelvera.data.room.model;

import static androidx.room.ForeignKey.CASCADE;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.PrimaryKey;

@Entity(tableName = "SessionLocation", foreignKeys = @ForeignKey(entity = Session.class, parentColumns = "sessionId", childColumns = "sessionId", onDelete = CASCADE))
public class SessionLocation {
    @PrimaryKey(autoGenerate = true)
    public long sessionLocationId;
    @ColumnInfo(index = true)
    public long sessionId;
    public String startTimeStamp;
    public String ipAddress;
    public double timeZone;
    public double daylightSavings;
}

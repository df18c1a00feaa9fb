/*
 * Room entity for an error record tied to one Session through sessionId, which is indexed and set
 * to cascade. Deleting the Session row therefore deletes its errors too.
 */
package com.pelvera.data.room.model;

import static androidx.room.ForeignKey.CASCADE;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.PrimaryKey;

@Entity(tableName = "SessionError", foreignKeys = @ForeignKey(entity = Session.class, parentColumns = "sessionId", childColumns = "sessionId", onDelete = CASCADE))
public class SessionError {
    @PrimaryKey(autoGenerate = true)
    public long sessionErrorId;
    @ColumnInfo(index = true)
    public long sessionId;
    public String timeStamp;
    public String message;
    public double timeZone;
    public double daylightSavings;
    public String stackTrace;
    public int result;
}

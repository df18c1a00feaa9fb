/*
 * Room entity for the Session table; SQLite assigns sessionId on insert, and SessionDAO reads a
 * row whose sessionToken is null as the active session.
 */
package com.pelvera.data.room.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "Session")
public class Session {
    @PrimaryKey(autoGenerate = true)
    public long sessionId;
    public String sessionToken;
    public int sessionTime;
    public int screenWidth;
    public int screenHeight;
    public String deviceOS;
    public String deviceOSVersion;
    public String deviceType;
    public boolean isSubmitted;
    public boolean bounceId;
}

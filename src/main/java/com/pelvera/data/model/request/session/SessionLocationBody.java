/*
 * Records a start timestamp and IP address as strings, plus time-zone and daylight-savings offsets
 * as doubles, under the Gson keys s, i, z and ds.
 */
package com.pelvera.data.model.request.session;

import com.google.gson.annotations.SerializedName;

public class SessionLocationBody {

    /**
     * The timestamp is stored as given; no format is parsed or checked here.
     */
    @SerializedName("s")
    private String startTimeStamp;
    @SerializedName("i")
    private String ipAddress;
    @SerializedName("z")
    private double timeZone;
    @SerializedName("ds")
    private double daylightSavings;

    public String getStartTimeStamp() {
        return startTimeStamp;
    }

    public void setStartTimeStamp(String startTimeStamp) {
        this.startTimeStamp = startTimeStamp;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public double getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(double timeZone) {
        this.timeZone = timeZone;
    }

    public double getDaylightSavings() {
        return daylightSavings;
    }

    public void setDaylightSavings(double daylightSavings) {
        this.daylightSavings = daylightSavings;
    }
}

/*
 * Holds one saved crash report for Gson to write out. It has only setters, so it is filled field
 * by field and then serialized.
 */
package com.pelvera.data.model.request.session;

import com.google.gson.annotations.SerializedName;

/**
 * One saved crash of a session, serialized with short keys like its sibling bodies, including the
 * two-letter "ds".
 */
public class SessionErrorBody {

    /**
     * The SerializedName keys are the JSON names. Renaming a Java field keeps the output the same,
     * but changing a key changes what the server receives.
     */
    @SerializedName("t")
    private String timeStamp;
    @SerializedName("s")
    private String stackTrace;
    @SerializedName("r")
    private int result;
    @SerializedName("m")
    private String message;
    @SerializedName("z")
    private double timeZone;
    @SerializedName("ds")
    private double daylightSavings;

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setStackTrace(String stackTrace) {
        this.stackTrace = stackTrace;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTimeZone(double timeZone) {
        this.timeZone = timeZone;
    }

    public void setDaylightSavings(double daylightSavings) {
        this.daylightSavings = daylightSavings;
    }
}

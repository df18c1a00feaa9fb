/*
 * Describes one app session for Gson under single-letter keys: timing, device and screen facts, a
 * token, a bounced flag, and three lists of location, interaction and error records. The lists
 * start empty, so the append methods work on a new instance without any setter call. Getters hand
 * out the live lists and setters store the caller's list itself, so changes made on either side
 * are shared.
 */
package com.pelvera.data.model.request.session;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SessionBody {

    @SerializedName("t")
    private int sessionTime;
    @SerializedName("d")
    private String deviceType;
    @SerializedName("o")
    private String deviceOS;
    @SerializedName("v")
    private String deviceOSVersion;
    @SerializedName("h")
    private int screenHeight;
    @SerializedName("w")
    private int screenWidth;
    @SerializedName("s")
    private String sessionToken;
    @SerializedName("b")
    private boolean bounced;
    /**
     * Starts as an empty ArrayList so appendSessionLocations can add to it straight away.
     */
    @SerializedName("l")
    private List<SessionLocationBody> sessionLocations = new ArrayList<>();
    @SerializedName("i")
    private List<SessionInteractionBody> sessionInteractions = new ArrayList<>();
    @SerializedName("e")
    private List<SessionErrorBody> sessionErrors = new ArrayList<>();

    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public boolean isBounced() {
        return bounced;
    }

    public void setBounced(boolean bounced) {
        this.bounced = bounced;
    }

    public int getSessionTime() {
        return sessionTime;
    }

    public void setSessionTime(int sessionTime) {
        this.sessionTime = sessionTime;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceOS() {
        return deviceOS;
    }

    public void setDeviceOS(String deviceOS) {
        this.deviceOS = deviceOS;
    }

    public String getDeviceOSVersion() {
        return deviceOSVersion;
    }

    public void setDeviceOSVersion(String deviceOSVersion) {
        this.deviceOSVersion = deviceOSVersion;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    /**
     * Returns the live list, not a copy, so edits made through it change what this body holds.
     */
    public List<SessionLocationBody> getSessionLocations() {
        return sessionLocations;
    }

    /**
     * Replaces the stored list with the caller's own; a later append then adds into that list, and
     * throws NullPointerException if it was set to null.
     */
    public void setSessionLocations(List<SessionLocationBody> sessionLocations) {
        this.sessionLocations = sessionLocations;
    }

    /**
     * Adds every element in order to the current list; passing null throws NullPointerException
     * from addAll, and an empty list changes nothing.
     */
    public void appendSessionLocations(List<SessionLocationBody> sessionLocations) {
        this.sessionLocations.addAll(sessionLocations);
    }

    public List<SessionInteractionBody> getSessionInteractions() {
        return sessionInteractions;
    }

    public void setSessionInteractions(List<SessionInteractionBody> sessionInteractions) {
        this.sessionInteractions = sessionInteractions;
    }

    /**
     * Same rule as appendSessionLocations: both the argument and the stored list must be non-null.
     */
    public void appendSessionInteractions(List<SessionInteractionBody> sessionInteractions) {
        this.sessionInteractions.addAll(sessionInteractions);
    }

    public List<SessionErrorBody> getSessionErrors() {
        return sessionErrors;
    }

    public void setSessionErrors(List<SessionErrorBody> sessionErrors) {
        this.sessionErrors = sessionErrors;
    }

    /**
     * Same rule as appendSessionLocations: both the argument and the stored list must be non-null.
     */
    public void appendSessionErrors(List<SessionErrorBody> sessionErrors) {
        this.sessionErrors.addAll(sessionErrors);
    }
}

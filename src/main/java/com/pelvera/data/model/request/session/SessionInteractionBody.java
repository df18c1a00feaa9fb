/*
 * Records one page interaction in a session: source, target and current page ids, a landing type,
 * stay and load times, a timestamp string, a related entity and its id, and time-zone and
 * daylight-savings offsets, all under short Gson keys.
 */
package com.pelvera.data.model.request.session;

import com.google.gson.annotations.SerializedName;

public class SessionInteractionBody {

    @SerializedName("s")
    private int sourcePageId;
    @SerializedName("t")
    private int targetPageId;
    @SerializedName("p")
    private int pageId;
    @SerializedName("l")
    private int landingInteractionType;
    /**
     * Kept as an int even though its accessors use double, so any fraction passed to setStayTime
     * is lost.
     */
    @SerializedName("y")
    private int stayTime;
    @SerializedName("o")
    private int loadTime;
    @SerializedName("m")
    private String timeStamp;
    @SerializedName("i")
    private int relatedEntityId;
    @SerializedName("e")
    private String relatedEntity;
    @SerializedName("z")
    private double timeZone;
    /**
     * Two-letter key, unlike the single-letter keys on the other fields.
     */
    @SerializedName("ds")
    private double daylightSavings;

    public int getSourcePageId() {
        return sourcePageId;
    }

    public void setSourcePageId(int sourcePageId) {
        this.sourcePageId = sourcePageId;
    }

    public int getTargetPageId() {
        return targetPageId;
    }

    public void setTargetPageId(int targetPageId) {
        this.targetPageId = targetPageId;
    }

    public int getPageId() {
        return pageId;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public int getLandingInteractionType() {
        return landingInteractionType;
    }

    public void setLandingInteractionType(int landingInteractionType) {
        this.landingInteractionType = landingInteractionType;
    }

    public double getStayTime() {
        return stayTime;
    }

    /**
     * The cast drops the fraction toward zero, so 2.9 becomes 2 and -1.5 becomes -1, and
     * getStayTime then returns 2.0; values past the int range clamp to Integer.MAX_VALUE or
     * MIN_VALUE, and NaN becomes 0.
     */
    public void setStayTime(double stayTime) {
        this.stayTime = (int) stayTime;
    }

    public double getLoadTime() {
        return loadTime;
    }

    /**
     * Same truncating cast as setStayTime: 0.75 is stored as 0 and read back as 0.0.
     */
    public void setLoadTime(double loadTime) {
        this.loadTime = (int) loadTime;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public int getRelatedEntityId() {
        return relatedEntityId;
    }

    public void setRelatedEntityId(int relatedEntityId) {
        this.relatedEntityId = relatedEntityId;
    }

    public String getRelatedEntity() {
        return relatedEntity;
    }

    public void setRelatedEntity(String relatedEntity) {
        this.relatedEntity = relatedEntity;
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

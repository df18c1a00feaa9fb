/*
 * Holds a report on an entity, given by type and id, with a reason id or free-text reason and a
 * language, under one-letter Gson keys.
 */
package com.pelvera.data.model.request;

import com.google.gson.annotations.SerializedName;

public class SubmitReportBody {

    @SerializedName("t")
    private int entityType;
    @SerializedName("i")
    private int entityId;
    /**
     * Boxed so it can be null; with Gson's default settings a null here leaves the "r" key out of
     * the output.
     */
    @SerializedName("r")
    private Integer prepReasonId;
    @SerializedName("c")
    private String customReason;
    @SerializedName("l")
    private String language;

    public SubmitReportBody(int entityType, int entityId, Integer prepReasonId, String customReason,
                            String language) {
        this.entityType = entityType;
        this.entityId = entityId;
        this.prepReasonId = prepReasonId;
        this.customReason = customReason;
        this.language = language;
    }

}

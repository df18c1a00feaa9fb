package com.pelvera.data.model;

import java.util.List;

/**
 * The report reasons for one entity type (1 Comment, 2 Product, 3 Review, 4 User).
 */
public class ReportReason {

    /**
     * One of the four values in the class comment; reason holds that type's choices.
     */
    private int type;
    private List<ListReason> reason;

    public int getType() {
        return type;
    }

    public List<ListReason> getReason() {
        return reason;
    }
}

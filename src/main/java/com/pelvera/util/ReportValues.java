package com.pelvera.util;

import android.content.Context;

import com.pelvera.R;

/**
 * Shared values of the reporting flow: the entity types that can be reported and the texts shown
 * for each.
 */
public class ReportValues {

    /**
     * Set once a report has been sent, so other screens can react when they resume.
     */
    public static boolean IsReportSuccess;

    /**
     * The ordinal is sent to the server, so the order of the constants is part of the request
     * format.
     */
    public enum EntityType {
        /**
         * Adding a constant anywhere but the end shifts the ordinals after it. For example,
         * inserting one before User turns User's ordinal from 4 into 5.
         */
        None, Product, Review, Comment, User
    }

    /**
     * Reads back an entity type sent as its enum name; null or an unknown name gives None.
     */
    public static EntityType getEntityType(String enumName) {
        for (EntityType type : EntityType.values()) {
            // name() is never null, so a null enumName just fails equals and ends at None.
            if (type.name().equals(enumName)) {
                return type;
            }
        }
        return EntityType.None;
    }

    /**
     * Product, Review, Comment and User each get their own title. None gets the generic report
     * title.
     */
    public static String getReportTitle(EntityType entityType, Context context) {
        switch (entityType) {
            case Product:
                return context.getString(R.string.ReportingView_ReportProductTitle);
            case Review:
                return context.getString(R.string.ReportingView_ReportReviewTitle);
            case Comment:
                return context.getString(R.string.ReportingView_ReportCommentTitle);
            case User:
                return context.getString(R.string.ReportingView_ReportUserTitle);
            default:
                return context.getString(R.string.ReportingView_ReportTitle);
        }
    }

    /**
     * The message follows ReportingView_ReportAlertMessage on the status screen; None adds
     * nothing.
     */
    public static String getReportMessage(EntityType entityType, Context context) {
        switch (entityType) {
            case Product:
                return context.getString(R.string.ReportingView_ReportProductMessage);
            case Review:
                return context.getString(R.string.ReportingView_ReportReviewMessage);
            case Comment:
                return context.getString(R.string.ReportingView_ReportCommentMessage);
            case User:
                return context.getString(R.string.ReportingView_ReportUserMessage);
            default:
                // This returns an empty string rather than null, so appending it to the alert
                // message adds nothing.
                return "";
        }
    }
}

package com.pelvera.data.model;

/**
 * A notification message in the inbox. type is a NotificationType number; productId, subjectId and
 * subjectRelatedId say what a tap opens.
 */
public class Inbox {

    private int id;
    /**
     * A NotificationType number, not an index into a list.
     */
    private int type;
    private String message;
    private String content;
    private String htmlContent;
    /**
     * Date string as the server sent it; it is not parsed here.
     */
    private String date;
    /**
     * productId, subjectId and subjectRelatedId are ints, so an unset target reads as 0, not null.
     */
    private int productId;
    private int subjectId;
    private int subjectRelatedId;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    public String getContent() {
        return content;
    }

    public String getHtmlContent() {
        return htmlContent;
    }

    public String getDate() {
        return date;
    }

    public int getProductId() {
        return productId;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public int getSubjectRelatedId() {
        return subjectRelatedId;
    }
}

package com.pelvera.data.model;

/**
 * One report reason. isOther marks the free-text entry, whose text goes in otherReason; selected
 * is the row's local check state.
 */
public class ListReason {

    private int id;
    private String reason;
    /**
     * Holds the free text of the isOther entry; it starts as the constructor's value.
     */
    private String otherReason;
    private boolean isOther;
    /**
     * Not a constructor argument, so every reason starts unselected.
     */
    private boolean isSelected;

    public ListReason(int id, String reason, String otherReason, boolean isOther) {
        this.id = id;
        this.reason = reason;
        this.otherReason = otherReason;
        this.isOther = isOther;
    }

    public int getId() {
        return id;
    }

    public String getReason() {
        return reason;
    }

    public String getOtherReason() {
        return otherReason;
    }

    public void setOtherReason(String otherReason) {
        this.otherReason = otherReason;
    }

    public boolean isOther() {
        return isOther;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}

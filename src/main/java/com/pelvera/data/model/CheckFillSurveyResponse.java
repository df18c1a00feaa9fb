package com.pelvera.data.model;

/**
 * Answer of the survey check: whether the current user has already filled in the survey.
 */
public class CheckFillSurveyResponse {

    /**
     * Defaults to false, so a missing value reads as not filled.
     */
    private boolean isFill;

    public boolean isFill() {
        return isFill;
    }
}

/*
 * Holds survey answers: lists of passion, skin type and hair type ids, a gender flag, and int
 * codes for birthDay and eyeColor.
 */
package com.pelvera.data.model.request;

import java.util.List;

public class SurveyBody {
    List<Integer> beautyPassions;
    boolean gender;
    int birthDay;
    int eyeColor;
    List<Integer> skinTypes;
    List<Integer> hairTypes;

    /**
     * Stores the caller's lists as they are, not copies, so later changes to those lists show up
     * here.
     */
    public SurveyBody(List<Integer> beautyPassions, boolean gender, int birthDay, int eyeColor, List<Integer> skinTypes, List<Integer> hairTypes) {
        this.beautyPassions = beautyPassions;
        this.gender = gender;
        this.birthDay = birthDay;
        this.eyeColor = eyeColor;
        this.skinTypes = skinTypes;
        this.hairTypes = hairTypes;
    }
}

package com.pelvera.data.model;

import java.util.List;

/**
 * The user's survey answers: birth year, gender, eye colour and the chosen skin types, hair types
 * and beauty passions by id.
 */
public class SurveyInfo {

    private int birthDay;
    /**
     * A boolean, so only two values can be stored.
     */
    private boolean gender;
    /**
     * Eye colour as an id number, like the entries of the lists below.
     */
    private int eyeColor;
    /**
     * The lists have no initializer, so they are null unless the reply sets them; a caller must
     * handle null as well as empty.
     */
    private List<Integer> skinTypes;
    private List<Integer> hairTypes;
    private List<Integer> beautyPassions;

    public int getBirthDay() {
        return birthDay;
    }

    public boolean isGender() {
        return gender;
    }

    public int getEyeColor() {
        return eyeColor;
    }

    public List<Integer> getSkinTypes() {
        return skinTypes;
    }

    public List<Integer> getHairTypes() {
        return hairTypes;
    }

    public List<Integer> getBeautyPassions() {
        return beautyPassions;
    }
}

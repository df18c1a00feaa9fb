/*
 * Holds a profile name, image and email plus a saveEmail flag, all fixed at construction with no
 * getters.
 */
package com.pelvera.data.model.request;

public class ProfileBody {
    private String name;
    private String image;
    private String email;
    private boolean saveEmail;

    public ProfileBody(String name, String image, String email, boolean saveEmail) {
        this.name = name;
        this.image = image;
        this.email = email;
        this.saveEmail = saveEmail;
    }
}

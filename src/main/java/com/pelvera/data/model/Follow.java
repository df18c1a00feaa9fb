package com.pelvera.data.model;

/**
 * A follower or followed user, and whether the current user follows them.
 */
public class Follow {

    private int id;
    private String fullName;
    private String avatar;
    private boolean isFollow;

    public int getId() {
        return id;
    }

    public String getFullName() {
        return fullName;
    }

    public String getAvatar() {
        return avatar;
    }

    public boolean getIsFollow() {
        return isFollow;
    }

    /**
     * The only setter. A follow toggle changes just this flag on the local copy; nothing is sent
     * from here.
     */
    public void setIsFollow(boolean isFollow) {
        this.isFollow = isFollow;
    }
}

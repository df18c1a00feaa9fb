/*
 * Holds one comment and flattens it into a Parcel and back; writeToParcel and the Parcel
 * constructor must handle the six fields in the same order: commentId, content, createAt, userId,
 * userName, userAvatar. Setters for content, userName and userAvatar let a caller change a comment
 * after it is built.
 */
package com.pelvera.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A comment on a feed item with its author. createAt is the server's date string; comments are
 * sorted by comparing it. Parcelable because a Feed carries its comments in fragment arguments.
 */
public class CommentFeed implements Parcelable {

    private int commentId;
    private String content;
    private String createAt;
    private int userId;
    private String userName;
    private String userAvatar;

    public CommentFeed() {
    }

    /**
     * Reads mirror writeToParcel: ints and strings are interleaved, so reordering either side
     * shifts every later field.
     */
    protected CommentFeed(Parcel in) {
        commentId = in.readInt();
        content = in.readString();
        createAt = in.readString();
        userId = in.readInt();
        userName = in.readString();
        userAvatar = in.readString();
    }

    /**
     * Feed's Parcel constructor passes this CREATOR to createTypedArrayList, so each comment in a
     * feed's list is rebuilt through here.
     */
    public static final Creator<CommentFeed> CREATOR = new Creator<CommentFeed>() {
        @Override
        public CommentFeed createFromParcel(Parcel in) {
            return new CommentFeed(in);
        }

        @Override
        public CommentFeed[] newArray(int size) {
            return new CommentFeed[size];
        }
    };

    public int getCommentId() {
        return commentId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateAt() {
        return createAt;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is not used; every field is written unconditionally, and null Strings are allowed
     * because writeString accepts null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(commentId);
        dest.writeString(content);
        dest.writeString(createAt);
        dest.writeInt(userId);
        dest.writeString(userName);
        dest.writeString(userAvatar);
    }
}

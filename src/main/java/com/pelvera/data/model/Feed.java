/*
 * Holds a feed article and round-trips it through a Parcel, including its nested comments and
 * language codes. The Parcel constructor and writeToParcel handle the eleven fields in one fixed
 * order. isLike, totalLike and totalShare have setters, so callers can change them in place.
 */
package com.pelvera.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A beauty feed article with its counters, the current user's like, its latest comments and the
 * languages it can be read in. Parcelable so it travels in fragment arguments.
 */
public class Feed implements Parcelable {

    private int id;
    private String title;
    private String briefContent;
    private String content;
    private String coverUrl;
    private boolean isLike;
    private int totalLike;
    private int totalComment;
    private int totalShare;
    private List<CommentFeed> comments;
    private List<String> languages;

    public Feed() {
    }

    protected Feed(Parcel in) {
        id = in.readInt();
        title = in.readString();
        briefContent = in.readString();
        content = in.readString();
        coverUrl = in.readString();
        // The flag travels as one byte: any non-zero byte reads as true, matching the 1 or 0 that
        // writeToParcel writes.
        isLike = in.readByte() != 0;
        totalLike = in.readInt();
        totalComment = in.readInt();
        totalShare = in.readInt();
        // Builds a new ArrayList through CommentFeed.CREATOR; a null list written by
        // writeTypedList comes back as null, not as an empty list.
        comments = in.createTypedArrayList(CommentFeed.CREATOR);
        languages = in.createStringArrayList();
    }

    public static final Creator<Feed> CREATOR = new Creator<Feed>() {
        @Override
        public Feed createFromParcel(Parcel in) {
            return new Feed(in);
        }

        @Override
        public Feed[] newArray(int size) {
            return new Feed[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getBriefContent() {
        return briefContent;
    }

    public String getContent() {
        return content;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public boolean getIsLike() {
        return isLike;
    }

    public void setIsLike(boolean isLike) {
        this.isLike = isLike;
    }

    public int getTotalLike() {
        return totalLike;
    }

    public void setTotalLike(int totalLike) {
        this.totalLike = totalLike;
    }

    public int getTotalComment() {
        return totalComment;
    }

    public int getTotalShare() {
        return totalShare;
    }

    public void setTotalShare(int totalShare) {
        this.totalShare = totalShare;
    }

    public List<CommentFeed> getComments() {
        return comments;
    }

    public List<String> getLanguages() {
        return languages;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(briefContent);
        dest.writeString(content);
        dest.writeString(coverUrl);
        // Stores isLike as 1 or 0; it must stay between coverUrl and totalLike to match the reader
        // above.
        dest.writeByte((byte) (isLike ? 1 : 0));
        dest.writeInt(totalLike);
        dest.writeInt(totalComment);
        dest.writeInt(totalShare);
        // Each comment is written by its own writeToParcel, so CommentFeed's field order is part
        // of this layout too.
        dest.writeTypedList(comments);
        dest.writeStringList(languages);
    }
}

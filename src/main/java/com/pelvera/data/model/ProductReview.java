/*
 * Models a product review with its reviewer and replies, and declares the two nested types it
 * uses. ProductReview itself can change only its like flag. Reply and Reviewer have no-argument
 * constructors and setters for most fields, so either one can be filled in field by field next to
 * the ones read from the server.
 */
package com.pelvera.data.model;

import java.util.List;

/**
 * A review of a product with its reviewer and its replies. parentId is 0 for a top-level review.
 */
public class ProductReview {

    /**
     * id is boxed and can be null; parentId is a primitive int, so an absent value reads as 0, the
     * same as a top-level review.
     */
    private Integer id;
    private int parentId;
    private String content;
    private String date;
    private float rating;
    private boolean isSponsored;
    private boolean isLike;
    private Reviewer reviewer;
    /**
     * getReplies hands out this list itself, not a copy, so adding a reply to the returned list
     * changes this review.
     */
    private List<Reply> replies;

    public Integer getId() {
        return id;
    }

    public int getParentId() {
        return parentId;
    }

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }

    public float getRating() {
        return rating;
    }

    public boolean isSponsored() {
        return isSponsored;
    }

    public Reviewer getReviewer() {
        return reviewer;
    }

    public boolean isLike() {
        return isLike;
    }

    public void setLike(boolean like) {
        isLike = like;
    }

    public List<Reply> getReplies() {
        return replies;
    }

    /**
     * A reply to a review. Replies the user just wrote are built locally and marked isNewReply;
     * originalLanguage is the lower-case code of the language it was written in.
     */
    public static class Reply {

        /**
         * Boxed so that a reply can exist without an id.
         */
        private Integer id;
        private String content;
        private String date;
        private float rating;
        private int totalLike;
        private boolean isLike;
        /**
         * Defaults to false; setNewReply is its only setter.
         */
        private boolean isNewReply;
        private String originalLanguage;
        private String avatar;
        private int replyCount;
        /**
         * A reply built with the no-argument constructor has no reviewer until setReviewer is
         * called.
         */
        private Reviewer reviewer;

        public Reply() {
        }

        public Integer getId() {
            return id;
        }

        /**
         * Boxes the int into the Integer field, so after this call getId never returns null.
         */
        public void setId(int id) {
            this.id = id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public float getRating() {
            return rating;
        }

        public int getTotalLike() {
            return totalLike;
        }

        public boolean isLike() {
            return isLike;
        }

        public void setLike(boolean like) {
            isLike = like;
        }

        public boolean isNewReply() {
            return isNewReply;
        }

        public void setNewReply(boolean newReply) {
            isNewReply = newReply;
        }

        public String getOriginalLanguage() {
            return originalLanguage;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setReplyCount(int replyCount) {
            this.replyCount = replyCount;
        }

        public Reviewer getReviewer() {
            return reviewer;
        }

        public void setReviewer(Reviewer reviewer) {
            this.reviewer = reviewer;
        }
    }

    /**
     * The author of a review or reply. brandId is non-zero when the author speaks for a brand.
     */
    public static class Reviewer {

        private int id;
        private String name;
        private String avatar;
        /**
         * A Reviewer built with the no-argument constructor starts at 0 until setBrandId is
         * called.
         */
        private int brandId;

        public Reviewer() {
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getBrandId() {
            return brandId;
        }

        public void setBrandId(int brandId) {
            this.brandId = brandId;
        }
    }
}

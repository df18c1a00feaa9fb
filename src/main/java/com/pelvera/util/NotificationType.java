package com.pelvera.util;

/**
 * Kinds of push and inbox notifications, numbered as the server sends them in "Type" (0 to 7 in
 * the order below). Any other number maps to Unknown, which no screen acts on.
 */
public enum NotificationType {
    Custom(0),
    NewProduct(1),
    ReviewedProduct(2),
    NewProductInBrand(3),
    ReviewReplied(4),
    ReviewReplyReplied(5),
    ReviewLiked(6),
    NewFollower(7),
    /**
     * Unknown keeps -1 so it never shares a number with 0 to 7. fromInteger(-1) also returns
     * Unknown, through the fallback.
     */
    Unknown(-1);

    private final int value;

    NotificationType(int value) {
        this.value = value;
    }

    /**
     * Never returns null, so the result can be switched on directly.
     */
    public static NotificationType fromInteger(int value) {
        for (NotificationType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return Unknown;
    }
}

package com.pelvera.util.sessionConstants;

/**
 * Kind of the entity a page was about; Empty is the placeholder for pages about no entity and is
 * sent to the server as an empty string.
 */
public enum RelatedEntity {
    /**
     * Empty comes first, so its ordinal is 0; no constant here carries an explicit id.
     */
    Empty,
    User,
    Product,
    Brand,
    Category,
    Subcategory,
    Group,
    Review,
    Feed
}

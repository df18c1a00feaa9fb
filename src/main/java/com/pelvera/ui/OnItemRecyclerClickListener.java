/*
 * Item click callback receiving only the clicked item.
 */
package com.pelvera.ui;

public interface OnItemRecyclerClickListener<T> {
    void onItemClick(T item);
}

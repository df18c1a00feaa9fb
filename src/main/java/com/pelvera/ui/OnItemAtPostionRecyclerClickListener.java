/*
 * Item click callback that also receives the item's position.
 */
package com.pelvera.ui;

public interface OnItemAtPostionRecyclerClickListener<T> {
    void onItemClick(T item, int position);
}

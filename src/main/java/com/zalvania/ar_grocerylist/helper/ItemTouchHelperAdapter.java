package com.zalvania.ar_grocerylist.helper;

/**
 * What a list does when ItemTouchHelperCallback moves or swipes one of its rows.
 */
public interface ItemTouchHelperAdapter {

    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}

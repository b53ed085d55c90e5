package com.zalvania.ar_grocerylist.helper;

/**
 * A row told when a drag or swipe picks it up and when it is let go.
 */
public interface ItemTouchHelperViewHolder {

    void onItemSelected();

    void onItemClear();
}

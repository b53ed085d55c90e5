package com.zalvania.ar_grocerylist.helper;

/**
 * The list that the adapter's rows are dragged in; a long press starts the drag.
 */
public interface OnStartDragListener {
}

package com.zalvania.ar_grocerylist.helper;

import android.os.SystemClock;
import android.view.View;

/**
 * A second click within DOUBLE_CLICK_TIME of the first is a double click; any other is single.
 */
public abstract class DoubleClickListener implements View.OnClickListener {

    private static final long DOUBLE_CLICK_TIME = 300;
    private long lastClickTime = -DOUBLE_CLICK_TIME;

    @Override
    public void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        if (now - lastClickTime < DOUBLE_CLICK_TIME) {
            lastClickTime = -DOUBLE_CLICK_TIME;
            onDoubleClick(v);
        } else {
            lastClickTime = now;
            onSingleClick(v);
        }
    }

    public abstract void onSingleClick(View v);

    public abstract void onDoubleClick(View v);
}

package com.zalvania.ar_grocerylist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Insets;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    static void add(MainActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.edittext_input)).setText(text);
        activity.findViewById(R.id.btnAdd).performClick();
        idle();
    }

    static RecyclerListAdapter.ItemViewHolder row(RecyclerListFragment list, int position) {
        return (RecyclerListAdapter.ItemViewHolder) ((RecyclerView) list.getView()).findViewHolderForAdapterPosition(position);
    }

    /** The texts of the rows that a list shows, top to bottom. */
    static List<String> shown(RecyclerListFragment list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.adapter.getItemCount(); i++) {
            View view = row(list, i).itemView;
            if (view.getVisibility() == View.VISIBLE && view.getHeight() > 0) {
                texts.add(row(list, i).textView.getText().toString());
            }
        }
        return texts;
    }

    @Test
    public void startsInArabicWithSavedItems() {
        DBHandler.insertData("milk", "2026-01-01 10:00:00");
        MyApplication.getInstance().onCreate();
        MainActivity activity = start();

        assertEquals(Arrays.asList("milk"), shown(activity.fragment));
        assertEquals("ar", Locale.getDefault().getLanguage());
        assertEquals("إضافة", activity.getString(R.string.add));
        assertEquals(View.LAYOUT_DIRECTION_RTL, activity.getWindow().getDecorView().getLayoutDirection());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.btnAdd).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.between2List).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ad_view).getVisibility());
    }
}

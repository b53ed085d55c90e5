/*
 * Drives MainActivity through Robolectric as a user would and checks both what the two lists show
 * and what the database holds: adding, ticking, deleting, double clicks, the menu, keyboard
 * insets, drags, swipes, restarts, and the adapter's sort, clear and reload calls. Helpers start
 * the activity, type and click Add, fetch a row's holder and read the texts of visible rows.
 * restart runs MyApplication.onCreate again so items load from the same database. Most actions are
 * followed by idle so the main looper catches up before each check.
 */
package com.zalvania.ar_grocerylist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Insets;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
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

    /**
     * Runs the main looper's tasks due within the next second, such as a posted refresh or a
     * long-press timeout.
     */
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

    /** The texts of the rows that a list shows, top to bottom; collapsed rows may not be laid out. */
    static List<String> shown(RecyclerListFragment list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.adapter.getItemCount(); i++) {
            RecyclerListAdapter.ItemViewHolder row = row(list, i);
            // A collapsed row can fail either check, so a row counts only if it is visible and has
            // height.
            if (row != null && row.itemView.getVisibility() == View.VISIBLE && row.itemView.getHeight() > 0) {
                texts.add(row.textView.getText().toString());
            }
        }
        return texts;
    }

    @Test
    public void startsInArabicWithSavedItems() {
        // Written straight to the database, so only the reload at restart can make it appear.
        DBHandler.insertData("milk", "2026-01-01 10:00:00");
        MainActivity activity = restart();

        assertEquals(Arrays.asList("milk"), shown(activity.fragment));
        // The default locale is Arabic, so R.string.add resolves to its Arabic text and the window
        // lays out right to left.
        assertEquals("ar", Locale.getDefault().getLanguage());
        assertEquals("إضافة", activity.getString(R.string.add));
        assertEquals(View.LAYOUT_DIRECTION_RTL, activity.getWindow().getDecorView().getLayoutDirection());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN, activity.getWindow().getAttributes().softInputMode);
        // At start the input is empty, nothing is ticked and the keyboard is closed, so Add is
        // hidden, between2List is gone and ad_view shows.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.btnAdd).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.between2List).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ad_view).getVisibility());
    }

    @Test
    public void typingShowsAddButtonAndEmptyingHidesIt() {
        MainActivity activity = start();
        EditText input = activity.findViewById(R.id.edittext_input);
        input.setText("milk");
        // Removing the last letter leaves "mil", still non-empty, so Add stays; removing the other
        // three empties the input and hides it.
        input.getText().delete(3, 4);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnAdd).getVisibility());
        input.getText().delete(0, 3);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.btnAdd).getVisibility());
    }

    @Test
    public void addSplitsTrimsAndPutsNewestOnTop() {
        MainActivity activity = start();
        // Splitting on ';' gives "milk", " eggs " and an empty piece; pieces are trimmed and empty
        // ones dropped, then IME done adds "bread" and the blank "  " adds nothing, leaving bread,
        // eggs, milk newest first.
        add(activity, "milk; eggs ;");
        EditText input = activity.findViewById(R.id.edittext_input);
        assertEquals("", input.getText().toString());
        input.setText("bread");
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        input.setText("  ");
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();

        assertEquals(Arrays.asList("bread", "eggs", "milk"), shown(activity.fragment));
        assertEquals(Arrays.asList(), shown(activity.fragment2));
        // Opens the same file read-only; each '_' in the LIKE pattern matches one character, so
        // only the date's shape is checked.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(activity.getDatabasePath("grocerylist.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        assertEquals(3, DatabaseUtils.queryNumEntries(db, "items", "date LIKE '____-__-__ __:__:__'"));
        db.close();
    }

    @Test
    public void tickMovesRowToDoneListAndUntickBack() {
        MainActivity activity = start();
        // Newest first gives eggs at 0 and milk at 1, so row 1 is milk.
        add(activity, "milk;eggs");
        row(activity.fragment, 1).checkBox.performClick();
        idle();

        assertEquals(Arrays.asList("eggs"), shown(activity.fragment));
        assertEquals(Arrays.asList("milk"), shown(activity.fragment2));
        // Both lists hold the same items, so milk keeps index 1 in the done list, drawn in grey.
        assertEquals(0xff999999, row(activity.fragment2, 1).textView.getCurrentTextColor());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.between2List).getVisibility());
        assertEquals(1, DBHandler.countChecked());

        // Unticking from the done list puts milk back in the to-buy list at its same index, after
        // eggs.
        row(activity.fragment2, 1).checkBox.performClick();
        idle();
        assertEquals(Arrays.asList("eggs", "milk"), shown(activity.fragment));
        assertEquals(Arrays.asList(), shown(activity.fragment2));
        assertEquals(View.GONE, activity.findViewById(R.id.between2List).getVisibility());
        assertEquals(0, DBHandler.countChecked());
    }

    @Test
    public void deleteRemovesRowFromEitherList() {
        MainActivity activity = start();
        add(activity, "milk;eggs;bread");
        // Rows are bread, eggs, milk: milk is ticked, then deleted from the done list, then bread
        // is deleted from the to-buy list, leaving only eggs and nothing checked.
        row(activity.fragment, 2).checkBox.performClick();
        idle();
        row(activity.fragment2, 2).buttonDelete.performClick();
        idle();
        row(activity.fragment, 0).buttonDelete.performClick();
        idle();

        assertEquals(Arrays.asList("eggs"), shown(activity.fragment));
        assertEquals(Arrays.asList(), shown(activity.fragment2));
        assertEquals(1, DBHandler.getAllData().size());
        assertEquals(View.GONE, activity.findViewById(R.id.between2List).getVisibility());
    }

    @Test
    public void doubleClickPutsRowTextIntoInput() {
        MainActivity activity = start();
        add(activity, "milk");
        EditText input = activity.findViewById(R.id.edittext_input);
        // No idle runs between the two clicks, so the clock stands still and the second click
        // falls within the double-click window.
        row(activity.fragment, 0).textView.performClick();
        assertEquals("", input.getText().toString());
        row(activity.fragment, 0).textView.performClick();

        assertEquals("milk", input.getText().toString());
        // The cursor sits after the fourth and last character of "milk".
        assertEquals(4, input.getSelectionStart());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnAdd).getVisibility());
    }

    @Test
    public void menuInfoOpensAbout() {
        MainActivity activity = start();
        activity.findViewById(R.id.menu_anchor).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's listener is called directly with the info item instead of tapping the shown
        // menu.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.info));

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());
        // Building AboutActivity from the captured intent checks that it starts.
        Robolectric.buildActivity(AboutActivity.class, intent).setup();
    }

    @Test
    public void keyboardHidesAdBannerWhileOpen() {
        MainActivity activity = start();
        View decor = activity.getWindow().getDecorView();
        // Insets with the IME visible and 300 px at the bottom report the keyboard as open.
        decor.dispatchApplyWindowInsets(new WindowInsets.Builder().setVisible(WindowInsets.Type.ime(), true)
                .setInsets(WindowInsets.Type.ime(), Insets.of(0, 0, 0, 300)).build());
        assertEquals(View.GONE, activity.findViewById(R.id.ad_view).getVisibility());
        assertTrue(MyApplication.getInstance().isKeyboardOpen());

        // Default insets show no IME, so the keyboard counts as closed again.
        decor.dispatchApplyWindowInsets(new WindowInsets.Builder().build());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ad_view).getVisibility());
        assertEquals(false, MyApplication.getInstance().isKeyboardOpen());
    }

    static void touch(RecyclerView list, long down, int time, int action, float x, float y) {
        // Each event shares the gesture's down time and is stamped time ms after it, at (x, y) in
        // the list's coordinates with no meta state.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + time, action, x, y, 0));
    }

    /** A new start of the app: MyApplication loads the items again, then a new MainActivity. */
    static MainActivity restart() {
        // The database file persists, so items and ticks come back as a new start would load them.
        MyApplication.getInstance().onCreate();
        return start();
    }

    @Test
    public void longPressDragMovesRowAndOrderIsStoredOnPause() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // Rows start as c, b, a, so the dragged row 0 is c.
        add(activity, "a;b;c");
        RecyclerView list = (RecyclerView) activity.fragment.getView();
        View dragged = row(activity.fragment, 0).itemView;
        final int[] doneListRebound = {0};
        // Counts full rebinds of the done list; exactly one is expected after the drop.
        activity.fragment2.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                doneListRebound[0]++;
            }
        });
        long down = SystemClock.uptimeMillis();
        touch(list, down, 0, MotionEvent.ACTION_DOWN, 10, 10);
        // Idling a second past the press exceeds the long-press timeout, so the drag starts and
        // the picked-up row turns white.
        idle();
        assertEquals(0xffffffff, ((ColorDrawable) dragged.getBackground()).getColor());
        // Rows are 48 px high: 60 px down passes the second row, short of the list's bottom edge.
        for (int y = 30; y <= 70; y += 20) {
            touch(list, down, 1000 + y, MotionEvent.ACTION_MOVE, 10, y);
            idle();
        }
        // Letting go ends the drag; the row goes back to 0xfffafafa and c now sits below b.
        touch(list, down, 2000, MotionEvent.ACTION_UP, 10, 70);
        idle();

        assertEquals(0xfffafafa, ((ColorDrawable) dragged.getBackground()).getColor());
        assertEquals(1, doneListRebound[0]);
        assertEquals(Arrays.asList("b", "c", "a"), shown(activity.fragment));
        // Pausing should store the order, so the restarted list loads b, c, a too.
        controller.pause();
        assertEquals(Arrays.asList("b", "c", "a"), shown(restart().fragment));
    }

    @Test
    public void swipeDeletesRow() {
        MainActivity activity = start();
        add(activity, "milk;eggs");
        RecyclerView list = (RecyclerView) activity.fragment.getView();
        long down = SystemClock.uptimeMillis();
        // A horizontal move from x 50 to 290 along the first row, eggs, goes far enough to count
        // as a swipe and deletes it from the list and the database.
        touch(list, down, 0, MotionEvent.ACTION_DOWN, 50, 10);
        for (int x = 70; x <= 290; x += 20) {
            touch(list, down, x, MotionEvent.ACTION_MOVE, x, 10);
        }
        touch(list, down, 300, MotionEvent.ACTION_UP, 290, 10);
        idle();

        assertEquals(Arrays.asList("milk"), shown(activity.fragment));
        assertEquals(1, DBHandler.getAllData().size());
    }

    @Test
    public void itemsAndTicksSurviveRestart() {
        MainActivity activity = start();
        add(activity, "milk;eggs");
        // Row 0 is eggs, the newest item, so eggs is the one ticked.
        row(activity.fragment, 0).checkBox.performClick();
        idle();
        activity = restart();

        assertEquals(Arrays.asList("milk"), shown(activity.fragment));
        assertEquals(Arrays.asList("eggs"), shown(activity.fragment2));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.between2List).getVisibility());
    }

    static List<String> contents(List<DataModel> items) {
        List<String> texts = new ArrayList<>();
        for (DataModel item : items) {
            texts.add(item.getContent());
        }
        return texts;
    }

    @Test
    public void itemsAddedSinceLastSaveLoadOnTopNewestFirst() {
        MainActivity activity = start();
        // After updatePosition, b has position 0 and a has 1; c and d have none, so they load
        // first, newest id first: d, c, b, a.
        add(activity, "a;b");
        activity.fragment.updatePosition();
        add(activity, "c;d");
        assertEquals(Arrays.asList("d", "c", "b", "a"), contents(DBHandler.getAllData()));
    }

    @Test
    public void adapterSortsSharedList() {
        MainActivity activity = start();
        add(activity, "b;a;c");
        activity.fragment.adapter.sortAlphabet();
        idle();
        assertEquals(Arrays.asList("a", "b", "c"), shown(activity.fragment));

        // Row 0 is now a; once it is ticked, sortUncheckFirst moves it after the unticked b and c
        // in the shared list.
        row(activity.fragment, 0).checkBox.performClick();
        activity.fragment.adapter.sortUncheckFirst();
        assertEquals(Arrays.asList("b", "c", "a"), contents(MyApplication.getInstance().getData()));
    }

    @Test
    public void adapterClearsCheckedThenAllAndIdsStartOver() {
        MainActivity activity = start();
        add(activity, "milk;eggs");
        row(activity.fragment, 0).checkBox.performClick();
        // Row 0 is eggs, so clearing checked items removes it from the shared list and the
        // database.
        activity.fragment.adapter.clearCheckedItems();
        assertEquals(Arrays.asList("milk"), contents(MyApplication.getInstance().getData()));
        assertEquals(Arrays.asList("milk"), contents(DBHandler.getAllData()));

        // Empties both the shared list and the table, and the next insert gets _id 1 again.
        activity.fragment.adapter.clearAllItem();
        assertEquals(0, MyApplication.getInstance().getData().size() + DBHandler.getAllData().size());
        add(activity, "bread");
        assertEquals(1, DBHandler.getAllData().get(0).getId());
    }

    @Test
    public void adapterReloadKeepsListsSharedAndUpdateListInsertsAtSavedPosition() {
        MainActivity activity = start();
        add(activity, "milk;eggs");
        // Deletes eggs, row 0; reloadList reads the shared list again from the database, so only
        // milk is left and bread then goes on top.
        row(activity.fragment, 0).buttonDelete.performClick();
        RecyclerListAdapter adapter = activity.fragment.adapter;
        adapter.reloadList();
        assertEquals(Arrays.asList("milk"), contents(MyApplication.getInstance().getData()));
        add(activity, "bread");
        assertEquals(Arrays.asList("bread", "milk"), shown(activity.fragment));

        // Current position 1 makes updateList put tea at index 1, between bread and milk; -1 puts
        // salt on top and leaves the current position at 0.
        MyApplication.getInstance().setCurrentPos(1);
        adapter.updateList(DBHandler.getDataById(DBHandler.insertData("tea", "")));
        MyApplication.getInstance().setCurrentPos(-1);
        adapter.updateList(DBHandler.getDataById(DBHandler.insertData("salt", "")));
        assertEquals(0, MyApplication.getInstance().getCurrentPos());
        adapter.updatePosition();
        assertEquals(Arrays.asList("salt", "bread", "tea", "milk"), contents(DBHandler.getAllData()));
    }
}

/*
 * Runs the main screen. It forces an Arabic locale and a right-to-left layout, adds items typed
 * into an input field, and shows two list fragments above a banner ad. Both fragments work over
 * the one list held by MyApplication, so addItem inserts each item there once and then tells each
 * fragment about the same object. Fragments report check and delete changes back through
 * updateView. updateView refreshes both fragments and shows the separator between the lists only
 * while the database counts at least one checked item. A keyboard listener hides the ad while the
 * keyboard is open, and onPause saves the list order through the first fragment.
 */
package com.zalvania.ar_grocerylist;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

public class MainActivity extends AppCompatActivity implements RecyclerListFragment.CallbackFromFragment, RecyclerListFragment2.CallbackFromFragment {

    RelativeLayout relativeLayout;
    FrameLayout frameLayout;
    /**
     * Scrolled back to the top after each add, because new items go to index 0 of the shared list.
     */
    NestedScrollView scrollView;
    /**
     * Separator between the two lists; onResume and updateView show it only when
     * DBHandler.countChecked() is above zero.
     */
    RelativeLayout between2List;
    FrameLayout frameLayout2;
    RelativeLayout input_view;

    private AdView mAdView;

    RecyclerListFragment fragment;
    RecyclerListFragment2 fragment2;
    /**
     * Lets an ad that finishes loading while the keyboard is open stay hidden.
     */
    boolean keyboardFlag = false;
    /**
     * Saved under VIEW_RESIZED in onPause; onCreate resets that preference to false at startup.
     */
    boolean viewResized = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before setContentView, so resources resolved while inflating the layout use the
        // Arabic configuration.
        setLocale("ar");

        //Set layout Direction
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        setContentView(R.layout.activity_main);


        // Keeps the soft keyboard closed when the screen opens, even though the input field is on
        // it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //init Add Button Invisible
        TextView btnAdd = findViewById(R.id.btnAdd);
        // Hidden until the field has text; onTextChanged, addItem and setTextFromItem toggle it.
        btnAdd.setVisibility(View.INVISIBLE);


        //reset resizeView to false
        SharedPreferences appPrefs = getSharedPreferences(Const.APP_PREFS, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = appPrefs.edit();
        editor.putBoolean("VIEW_RESIZED", false);
        // commit writes synchronously, so the reset is stored before onCreate continues.
        editor.commit();

        relativeLayout = findViewById(R.id.wrapContent);
        frameLayout = findViewById(R.id.content);
        scrollView = findViewById(R.id.scrollView);
        between2List = findViewById(R.id.between2List);
        frameLayout2 = findViewById(R.id.content2);
        mAdView = findViewById(R.id.ad_view);


        // Fragment references are kept so addItem, updateView and onPause can call into them
        // directly.
        fragment = new RecyclerListFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();

        fragment2 = new RecyclerListFragment2();
        getSupportFragmentManager().beginTransaction().replace(R.id.content2, fragment2).commit();

        EditText v = findViewById(R.id.edittext_input);

        v.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's Done action takes the same path as the add button; returning true
                // consumes the action.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    addItem();
                    return true;
                }
                return false;
            }
        });
        v.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.equals("")) {
                    TextView btnAdd = findViewById(R.id.btnAdd);
                    btnAdd.setVisibility(View.VISIBLE);
                } else {
                    TextView btnAdd = findViewById(R.id.btnAdd);
                    btnAdd.setVisibility(View.INVISIBLE);
                }
                // s is never equal to the String "", so the button is hidden here once the field is
                // empty.
                if (s.length() == 0) {
                    TextView btnAdd = findViewById(R.id.btnAdd);
                    btnAdd.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        KeyboardVisibilityEvent.setEventListener(
                this,
                new KeyboardVisibilityEventListener() {
                    @Override
                    public void onVisibilityChanged(boolean isOpen) {
                        // The keyboard state is also stored in MyApplication, where other classes
                        // can read it.
                        MyApplication.getInstance().setKeyboardOpen(isOpen);
                        if (isOpen) {
                            keyboardFlag = true;
                            if (mAdView != null)
                                mAdView.setVisibility(View.GONE);
                        } else {
                            keyboardFlag = false;
                            if (mAdView != null)
                                mAdView.setVisibility(View.VISIBLE);
                        }
                    }
                });


        initAd();

    }


    /**
     * Sets the given language as the JVM default locale and as the locale of the base context's
     * resources, so later resource lookups resolve with it.
     */
    public void setLocale(String lang) {
        Locale myLocale = new Locale(lang);
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }


    /**
     * Starts the Mobile Ads SDK and loads one banner request. The listener then shows the banner
     * on load, unless keyboardFlag says the keyboard is open.
     */
    void initAd() {
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mAdView.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                super.onAdLoaded();
                // While the keyboard is open the banner stays hidden; the keyboard listener shows
                // it once the keyboard closes.
                if (mAdView != null && !keyboardFlag)
                    mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Code to be executed when an ad request fails.
                super.onAdFailedToLoad(adError);
            }
        });
    }

    @Override
    protected void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        //store whether view resized then keyboard hidden
        SharedPreferences appPrefs = getSharedPreferences(Const.APP_PREFS, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = appPrefs.edit();
        // Stored with commit, so the value is written before the activity goes further into the
        // background.
        editor.putBoolean("VIEW_RESIZED", viewResized);
        editor.commit();

        //save position of items
        fragment.updatePosition();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
        // Same rule as updateView: the separator shows only while at least one item is checked in
        // the database.
        if (DBHandler.countChecked() > 0) {
            between2List.setVisibility(View.VISIBLE);
        } else {
            between2List.setVisibility(View.GONE);
        }

    }

    /**
     * Called before the activity is destroyed
     */
    @Override
    protected void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Takes a View so it can serve as a click handler; it uses the same path as the Done key.
     */
    public void btnOkAction(View view) {
        addItem();
    }

    /**
     * Splits the input on ';' and inserts each trimmed part as its own item with the current
     * timestamp. Each part goes to index 0 of the shared list, so "milk;eggs" ends with eggs above
     * milk. Blank parts, as in "milk;;eggs", are skipped. The input is cleared before any insert.
     */
    public void addItem() {
        EditText editText = findViewById(R.id.edittext_input);
        // Trimmed first, so input made only of spaces counts as empty and adds nothing.
        String val = editText.getText().toString().trim();
        editText.setText("");
        TextView btnAdd = findViewById(R.id.btnAdd);
        btnAdd.setVisibility(View.INVISIBLE);
        if (!val.equals("")) {
            // For example, "milk; eggs" splits into "milk" and " eggs", and each part is trimmed
            // again before it is inserted.
            String[] separated = val.split(";");
            for (String s : separated) {
                if (s.trim().equals("")) continue;
                // Locale.US keeps the timestamp digits Western despite the Arabic default locale
                // set in onCreate.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                String dateStr = sdf.format(new Date());

                // The value insertData returns is passed to getDataById to read the stored row
                // back as a model.
                DataModel data = DBHandler.getDataById(DBHandler.insertData(s.trim(), dateStr));
                data.setDeleted(false);
                // Added once to the shared list; both fragments are then told about the same
                // object.
                MyApplication.getInstance().getData().add(0, data);
                if (data != null) {
                    fragment.dataChanged(data);
                    fragment2.dataChanged(data);

                    scrollView.scrollTo(0, 0);
                }
            }
        }
    }

    /**
     * Runs on a double tap of a row. It copies the row's text into the input, puts the cursor at
     * the end and shows the add button. Adding then creates a new item, and the tapped item stays
     * as it is.
     */
    public void setTextFromItem(DataModel model) {
        EditText editText = findViewById(R.id.edittext_input);
        String val = model.getContent();
        editText.setText(val);
        editText.setSelection(editText.getText().length());
        TextView btnAdd = findViewById(R.id.btnAdd);
        btnAdd.setVisibility(View.VISIBLE);
    }

    /**
     * Anchors the popup to menu_anchor rather than to the tapped view. Only the info item has an
     * action, which opens AboutActivity, and every click is reported as handled.
     */
    public void menuAction(View view) {
        //popup menus
        TextView textView = findViewById(R.id.menu_anchor);
        PopupMenu menu = new PopupMenu(MainActivity.this, textView);
        MenuInflater inflater = menu.getMenuInflater();
        inflater.inflate(R.menu.menu_main, menu.getMenu());
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {

                //menu action
                if (item.getItemId() == R.id.info) {
                    Intent intent = new Intent(MainActivity.this, AboutActivity.class);
                    startActivity(intent);

                }
                return true;
            }
        });

        menu.show();
    }

    //check + delete will update UI here
    @Override
    public void updateView(int position) {
        // Visibility comes from the database count, so callers must write the change first, as the
        // adapter's check and delete handlers do.
        if (DBHandler.countChecked() > 0) {
            between2List.setVisibility(View.VISIBLE);
        } else {
            between2List.setVisibility(View.GONE);
        }
        // Both fragments get the position, since they work over the same shared list.
        fragment.itemChanged(position);
        fragment2.itemChanged(position);
    }

}

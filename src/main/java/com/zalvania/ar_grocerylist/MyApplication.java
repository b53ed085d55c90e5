/*
 * Holds process-wide state: the item list loaded from DBHandler once at startup and shared by
 * reference, the current insert position, and the keyboard state. DBHandler.init runs before
 * getAllData.
 */
package com.zalvania.ar_grocerylist;

import android.app.Application;

import java.util.ArrayList;

public class MyApplication extends Application {

    private static MyApplication sInstance;
    private int currentPos;
    private boolean keyboardOpen;
    private ArrayList<DataModel> data = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();

        sInstance = this;
        currentPos = 0;

        DBHandler.init(getApplicationContext());

        //get data
        data = DBHandler.getAllData();
    }

    /**
     * Returns the instance set in onCreate. If it is called earlier, it creates a bare instance
     * whose list is empty.
     */
    public static MyApplication getInstance() {
        if (sInstance == null) {
            sInstance = new MyApplication();
        }
        return sInstance;
    }

    public int getCurrentPos() {
        return currentPos;
    }

    public void setCurrentPos(int currentPos) {
        this.currentPos = currentPos;
    }

    public boolean isKeyboardOpen() {
        return keyboardOpen;
    }

    public void setKeyboardOpen(boolean keyboardOpen) {
        this.keyboardOpen = keyboardOpen;
    }

    public ArrayList<DataModel> getData() {
        return data;
    }

    public void setData(ArrayList<DataModel> data) {
        this.data = data;
    }
}

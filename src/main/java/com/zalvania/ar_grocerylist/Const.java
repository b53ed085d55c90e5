/*
 * Holds a single app-wide string constant, APP_PREFS.
 */
package com.zalvania.ar_grocerylist;

public class Const {
    public static final String APP_PREFS = "app_prefs";
}

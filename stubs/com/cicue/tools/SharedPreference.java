/*
 * Stand-in for the cicue helper library (com.cicue.tools), which is not published; written from this
 * project's calls, not from the library's code.
 */
package com.cicue.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key/value store on one private preferences file ("config"). Values are stored as strings, as
 * the project only stores strings and reads them back with casts or toString().
 */
public class SharedPreference {

    private static final String FILE_NAME = "config";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores String.valueOf(value); a null value removes the key.
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    /**
     * Returns the stored string, or defaultValue when the key is not stored.
     */
    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = prefs(context);
        if (!sp.contains(key)) {
            return defaultValue;
        }
        return sp.getString(key, null);
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }
}

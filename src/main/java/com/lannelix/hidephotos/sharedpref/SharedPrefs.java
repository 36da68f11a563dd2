/*
 * Wraps one private SharedPreferences file with overloaded put and get for boolean, long and int.
 * The overload is picked by the static type of the value or default, so reading a key with a
 * different type than it was stored with throws ClassCastException.
 */
package com.lannelix.hidephotos.sharedpref;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed access to the app's LOCKX_PREF preferences file, used by AppPreferences.
 */
public class SharedPrefs {

    private final SharedPreferences preferences;

    public SharedPrefs(Context context) {
        preferences = context.getSharedPreferences(Keys.LOCKX_PREF, Context.MODE_PRIVATE);
    }

    public void put(String key, boolean value) {
        // Each put opens its own editor; apply updates memory now and writes to disk in the
        // background.
        preferences.edit().putBoolean(key, value).apply();
    }

    public void put(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public void put(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public boolean get(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public long get(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public int get(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }
}

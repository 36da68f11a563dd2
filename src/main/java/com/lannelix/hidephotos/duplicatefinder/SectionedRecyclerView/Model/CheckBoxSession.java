package com.lannelix.hidephotos.duplicatefinder.SectionedRecyclerView.Model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Checked state of each listed path, kept in the "myapp" preferences that SectionedRV clears
 * when it is destroyed.
 */
public class CheckBoxSession {

    private SharedPreferences prefs;

    public CheckBoxSession(Context context) {
        prefs = context.getSharedPreferences("myapp", Context.MODE_PRIVATE);
    }

    public void setCheckedStatus(String path, boolean checked) {
        prefs.edit().putBoolean(path, checked).apply();
    }

    public boolean getCheckedStatus(String path) {
        return prefs.getBoolean(path, false);
    }
}

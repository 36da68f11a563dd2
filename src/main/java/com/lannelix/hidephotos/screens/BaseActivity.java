/*
 * Shared base for screens. It picks the dark or light theme from the app's night mode and hides
 * the content while the screen is paused or stopped. On resume it launches a lock screen if the
 * app was marked as having gone to the background. Every subclass layout must contain a view with
 * id mainLay, because onPause, onStop and onResume call setVisibility on it without a null check.
 */
package com.lannelix.hidephotos.screens;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.lannelix.hidephotos.R;
import com.lannelix.hidephotos.sharedpref.AppPreferences;
import com.lannelix.hidephotos.utils.StackManager;

public abstract class BaseActivity extends AppCompatActivity {

    static {
        // Runs once when the class loads, before any subclass inflates a layout, so vector
        // drawables can be loaded from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set here, before subclasses call setContentView, so views they inflate pick
        // it up.
        if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES)
            setTheme(R.style.DarkTheme);
        else
            setTheme(R.style.LightTheme);

    }

    @Override
    protected void onPause() {
        super.onPause();

        findViewById(R.id.mainLay).setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onStop() {
        super.onStop();

        findViewById(R.id.mainLay).setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();

        findViewById(R.id.mainLay).setVisibility(View.VISIBLE);
        if (AppPreferences.isAppWentToBackground(this)) {

            startLockScreen();
        }
    }

    private void startLockScreen() {
        // The flag is cleared first, so the next resume does not start the lock screen again
        // unless the flag is set anew. Calculator Lock and Pin both lead to the PIN screen, and
        // Pattern needs a saved pattern. Any other lock type, or an empty password or pattern,
        // launches nothing.
        AppPreferences.saveAppWentToBackground(this, false);
        if (!AppPreferences.getPassword(this).equalsIgnoreCase("") && AppPreferences.getLockType(this).equalsIgnoreCase("Calculator Lock"))
            StackManager.startEnterPinActivity(this);
        else if (!AppPreferences.getPassword(this).equalsIgnoreCase("") && AppPreferences.getLockType(this).equalsIgnoreCase("Pin"))
            StackManager.startEnterPinActivity(this);
        else if (AppPreferences.getLockType(this).equalsIgnoreCase("Pattern") && !AppPreferences.getPattern(this).equalsIgnoreCase(""))
            StackManager.startDrawPatternActivity(this);
    }

}

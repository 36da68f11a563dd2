/*
 * Writes debug messages to logcat under the single tag "PhotoVault", the two-argument form as
 * "key: message", and sends select-content and login events to Firebase Analytics with the
 * caller's bundle as the event parameters.
 */
package com.lannelix.hidephotos.utils;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Debug logging under one tag, and the Firebase Analytics events that the screens report.
 */
public class Logger {

    private static final String TAG = "PhotoVault";

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void log(String key, String message) {
        // For example, log("pin", "ok") writes "pin: ok".
        Log.d(TAG, key + ": " + message);
    }

    public static void logFireBaseSelectEvent(Activity activity, Bundle bundle) {
        FirebaseAnalytics.getInstance(activity).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    public static void logFireBaseLoginEvent(Activity activity, Bundle bundle) {
        FirebaseAnalytics.getInstance(activity).logEvent(FirebaseAnalytics.Event.LOGIN, bundle);
    }
}

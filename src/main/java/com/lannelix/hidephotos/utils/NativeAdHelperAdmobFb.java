/*
 * Keeps one process-wide StandInAd and starts a load on it each time a screen asks, unless
 * AppPreferences reports the user as premium, in which case nothing is loaded.
 */
package com.lannelix.hidephotos.utils;

import android.app.Activity;

import com.lannelix.hidephotos.ads.StandInAd;
import com.lannelix.hidephotos.sharedpref.AppPreferences;

/**
 * Native ad for a screen, loaded for non-premium users.
 */
public class NativeAdHelperAdmobFb {
    /**
     * Created lazily in getInstance under the class lock, so every caller shares one ad.
     */
    private static NativeAdHelperAdmobFb instance;
    private final StandInAd nativeAd = new StandInAd();

    public static synchronized NativeAdHelperAdmobFb getInstance() {
        if (instance == null) {
            instance = new NativeAdHelperAdmobFb();
        }
        return instance;
    }

    public void LoadNativeAds(Activity activity, boolean isLarge) {
        if (!AppPreferences.isPremium(activity)) {
            nativeAd.load(activity);
        }
    }
}

package com.lannelix.hidephotos.utils;

import android.app.Activity;

import com.lannelix.hidephotos.ads.StandInAd;
import com.lannelix.hidephotos.sharedpref.AppPreferences;

/**
 * Banner ad of one screen: loaded in onCreate for non-premium users, destroyed in onDestroy.
 */
public class BannerAdView {
    private final Activity activity;
    private final StandInAd bannerAd = new StandInAd();

    public BannerAdView(Activity activity) {
        this.activity = activity;
    }

    public void initBannerAd() {
        if (!AppPreferences.isPremium(activity)) {
            bannerAd.load(activity);
        }
    }

    public void destroyBannerAd() {
        bannerAd.destroy();
    }
}

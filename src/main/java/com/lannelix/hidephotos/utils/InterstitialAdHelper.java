package com.lannelix.hidephotos.utils;

import android.app.Activity;
import android.content.Context;

import com.lannelix.hidephotos.ads.StandInAd;
import com.lannelix.hidephotos.sharedpref.AppPreferences;

/**
 * Full-screen ad shown before a navigation. The navigation waits in onAdClosed, so every path
 * ends there: premium users and an ad not loaded yet go on at once.
 */
public class InterstitialAdHelper {
    private static InterstitialAdHelper instance;
    private final StandInAd interstitialAd = new StandInAd();

    public static synchronized InterstitialAdHelper getInstance() {
        if (instance == null) {
            instance = new InterstitialAdHelper();
        }
        return instance;
    }

    public void initAds(Context context) {
        interstitialAd.load(context);
    }

    public void showInterstitial(Activity activity, MyAdListener listener) {
        if (AppPreferences.isPremium(activity)) {
            listener.onAdClosed();
        } else if (!interstitialAd.isLoaded()) {
            interstitialAd.load(activity);
            listener.onAdClosed();
        } else {
            interstitialAd.show(activity, false, rewardEarned -> {
                interstitialAd.load(activity);
                listener.onAdClosed();
            });
        }
    }
}

/*
 * Shows one process-wide rewarded ad and uses its outcome to decide whether the caller may go on.
 * Premium users go on at once. If no ad is loaded yet, a load starts and a "not ready" dialog
 * shows, without calling the listener. After an ad has been shown, a new load starts right away so
 * that the next request can find one ready.
 */
package com.lannelix.hidephotos.utils;

import android.app.Activity;
import android.content.Context;

import com.lannelix.hidephotos.R;
import com.lannelix.hidephotos.ads.StandInAd;
import com.lannelix.hidephotos.sharedpref.AppPreferences;

/**
 * Rewarded ad. The listener runs only when the reward is earned; with isLimitReward the reward
 * also raises the upload limit by one and says so.
 */
public class RewardedInterstitialAdsUtils {
    /**
     * Created lazily in getInstance under the class lock.
     */
    private static RewardedInterstitialAdsUtils instance;
    private final StandInAd rewardedAd = new StandInAd();

    public static synchronized RewardedInterstitialAdsUtils getInstance() {
        if (instance == null) {
            instance = new RewardedInterstitialAdsUtils();
        }
        return instance;
    }

    public void initAds(Context context) {
        rewardedAd.load(context);
    }

    public void showRewardedAd(boolean isLimitReward, Activity activity, MyAdListener listener) {
        if (AppPreferences.isPremium(activity)) {
            listener.onAdClosed();
            return;
        }
        if (!rewardedAd.isLoaded()) {
            rewardedAd.load(activity);
            Dialogs.INSTANCE.showRewardFailedDialog(activity, activity.getString(R.string.reward_not_ready));
            return;
        }
        rewardedAd.show(activity, true, rewardEarned -> {
            // The reload comes first, so a new ad is loading even when the reward was not earned.
            rewardedAd.load(activity);
            if (!rewardEarned) {
                Dialogs.INSTANCE.showRewardFailedDialog(activity, activity.getString(R.string.reward_not_earned));
                return;
            }
            if (isLimitReward) {
                // setLimit runs before the success dialog and before the listener, so the caller
                // continues with the limit already raised.
                AppPreferences.setLimit(activity);
                Dialogs.INSTANCE.showRewardSuccessDialog(activity);
            }
            listener.onAdClosed();
        });
    }
}

/*
 * Stand-in for the ad network SDK, which is not served here: one ad slot (interstitial, rewarded,
 * banner or native) that loads at once while the device is online and shows nothing. Showing it
 * ends it at once, with the reward earned for a rewarded ad. No ad network is called.
 */
package com.lannelix.hidephotos.ads;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class StandInAd {

    public interface Callback {
        void onAdDismissed(boolean rewardEarned);
    }

    private boolean loaded;

    public void load(Context context) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        loaded = network != null && network.isConnected();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(Activity activity, boolean rewarded, Callback callback) {
        loaded = false;
        callback.onAdDismissed(rewarded);
    }

    public void destroy() {
        loaded = false;
    }
}

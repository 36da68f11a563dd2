/*
 * Sets up process-wide state when the application starts. It records itself as a static singleton,
 * initialises the repository and preferences, observes the process lifecycle with the billing
 * object, starts the ad SDKs and applies the saved night-mode choice. An inner activity callback
 * counts started activities. When that count falls back to zero, it logs the task stack and,
 * unless the last stopped activity is the lock screen or the ad activity, stores a flag that the
 * app went to the background.
 */
package com.lannelix.hidephotos;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.facebook.ads.AudienceNetworkAds;
import com.lannelix.hidephotos.database.Repository;
import com.lannelix.hidephotos.sharedpref.AppPreferences;
import com.lannelix.hidephotos.utils.AppOpenManager;
import com.lannelix.hidephotos.utils.BillingClientLifecycle;
import com.lannelix.hidephotos.utils.InterstitialAdHelper;
import com.lannelix.hidephotos.utils.Logger;
import com.lannelix.hidephotos.utils.RewardedInterstitialAdsUtils;

import java.util.List;

public class App extends MultiDexApplication {

    Context context;
    AppOpenManager appOpenManager;
    public static boolean isDarkTheme = true;
    private static BillingClientLifecycle billingClientLifecycle;
    private static App INSTANCE;

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned before anything else so getInstance() returns this object during the rest of
        // onCreate and afterwards; before onCreate runs it returns null.
        INSTANCE = this;

        Repository.INSTANCE.init(this);

        this.registerActivityLifecycleCallbacks(new AppLifecycleTracker());
        AppPreferences.init(this);
        // Creates the shared billing object on first use through getBillingClientLifecycle and
        // ties it to the whole process lifecycle rather than to one activity.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(getBillingClientLifecycle());

        AudienceNetworkAds.initialize(this);
        InterstitialAdHelper.getInstance().initAds(this);
        RewardedInterstitialAdsUtils.getInstance().initAds(this);

        // Night mode is chosen once per process start from the stored preference; the static
        // isDarkTheme field is neither read nor written here.
        if (AppPreferences.getIsDarkThemeEnable(this)) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // Runs in attachBaseContext, before onCreate, so classes in secondary dex files can be
        // loaded by the time onCreate executes.
        MultiDex.install(this);
    }

    public static App getInstance() {
        return INSTANCE;
    }

    public BillingClientLifecycle getBillingClientLifecycle() {
        // The field is static, so the first call creates the instance and every later call returns
        // that same object.
        if (billingClientLifecycle == null) {
            billingClientLifecycle = BillingClientLifecycle.getInstance(this);
        }
        return billingClientLifecycle;
    }

    public class AppLifecycleTracker implements ActivityLifecycleCallbacks {

        /**
         * Rises in onActivityStarted and falls in onActivityStopped, e.g. A starts (1), B starts
         * (2), A stops (1), B stops (0), and only the stop that reaches 0 runs the background
         * handling.
         */
        private int numStarted = 0;

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            numStarted++;
        }

        @Override
        public void onActivityStopped(Activity activity) {
            numStarted--;
            if (numStarted == 0) {
                Logger.log("Last activity name " + activity.getLocalClassName());

                ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(10);
                if (taskInfo.size() > 0) {
                    Logger.log("Activity stack", taskInfo.toString());
                    Logger.log("Activity current", activity.toString());
                }

                // getLocalClassName is the class name relative to the app package, so stops of the
                // lock screen or the ad activity do not set the went-to-background flag.
                if (!activity.getLocalClassName().equalsIgnoreCase("screens.LockScreenActivity") && !activity.getLocalClassName().equalsIgnoreCase("com.google.android.gms.ads.AdActivity")) {
                    AppPreferences.saveAppWentToBackground(activity.getBaseContext(), true);
                }
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }


        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}

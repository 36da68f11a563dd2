/*
 * Covers billing and rewarded videos across the subscription and dashboard screens. Purchases are
 * fed straight into the app's BillingClientLifecycle as a billing update with response code OK,
 * and the main looper is idled so that posted work runs before the checks. Premium state, the
 * yearly flag and the upload limit are kept in AppPreferences, which both screens read, so a
 * dashboard started after a purchase sees it.
 */
package com.lannelix.hidephotos.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.lannelix.hidephotos.App;
import com.lannelix.hidephotos.AppTestBase;
import com.lannelix.hidephotos.R;
import com.lannelix.hidephotos.sharedpref.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionScreenTest extends AppTestBase {

    @Test
    public void withoutBillingServiceNoPlanIsOfferedAndUserStaysFree() {
        SubscriptionScreen screen = Robolectric.buildActivity(SubscriptionScreen.class).setup().get();
        // Idling runs the queued billing setup; with no billing service no plan loads, so the
        // upgrade button stays hidden.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, screen.findViewById(R.id.premium_upgradeBtn).getVisibility());
        assertFalse(AppPreferences.isPremium(screen));

        // Close goes through the interstitial, which always ends in the navigation.
        screen.findViewById(R.id.closeBtn).performClick();
        assertEquals(DashBoardScreen.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void purchaseTurnsPremiumOnAndDashboardStopsOfferingIt() throws Exception {
        SubscriptionScreen screen = Robolectric.buildActivity(SubscriptionScreen.class).setup().get();
        // The purchase is built from JSON with productId yearly_subscription, purchaseState 0 and
        // acknowledged false, and the app must read it as the yearly plan.
        Purchase purchase = new Purchase("{\"productId\":\"yearly_subscription\",\"purchaseState\":0,"
                + "\"purchaseToken\":\"token\",\"acknowledged\":false}", "signature");
        App.getInstance().getBillingClientLifecycle().onPurchasesUpdated(
                BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                Collections.singletonList(purchase));
        // The lifecycle posts its results, so preferences and the success dialog are checked only
        // after idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppPreferences.isPremium(screen));
        assertTrue(AppPreferences.getHasYearlySubscription(screen));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // A dashboard started after the purchase reads premium from preferences: the reward button
        // shows the premium-done dialog, and the red notice is hidden.
        DashBoardScreen dashboard = Robolectric.buildActivity(DashBoardScreen.class).setup().get();
        dashboard.findViewById(R.id.rewardVideoBtn).performClick();
        assertEquals(dashboard.getString(R.string.premium_done_title),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.titleTv)).getText().toString());
        assertEquals(View.GONE, dashboard.findViewById(R.id.rednoti).getVisibility());
    }

    @Test
    public void rewardedVideoRaisesUploadLimitByOneAndNoneLoadsOffline() {
        DashBoardScreen dashboard = Robolectric.buildActivity(DashBoardScreen.class).setup().get();
        // The video loaded at the app's start still plays; offline, none loads after it.
        shadowOf(dashboard.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        watchVideo(dashboard);
        // Each reward adds one to the limit, so 51 after the first reward means the starting limit
        // is 50.
        assertEquals(51, AppPreferences.getLimit(dashboard));
        assertEquals("51", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.successTv)).getText().toString());
        // Once its video has been used, the reward button is hidden.
        assertEquals(View.GONE, dashboard.findViewById(R.id.rewardVideoBtn).getVisibility());
        assertFalse(AppPreferences.isPremium(dashboard));

        watchVideo(dashboard);
        // The second watch finds no video, so the limit stays at 51 and the failure dialog shows
        // reward_not_ready.
        assertEquals(51, AppPreferences.getLimit(dashboard));
        assertEquals(dashboard.getString(R.string.reward_not_ready),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.failedTv)).getText().toString());
    }

    /**
     * Two taps are needed: the button opens the offer dialog, and its watch button plays the
     * video.
     */
    private static void watchVideo(DashBoardScreen dashboard) {
        dashboard.findViewById(R.id.rewardVideoBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.watchVideoBtn).performClick();
    }
}

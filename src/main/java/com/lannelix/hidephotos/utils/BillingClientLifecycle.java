/*
 * Singleton that holds the Play Billing connection and turns its callbacks into LiveData and the
 * premium flag. On ON_CREATE it builds the client and connects, and a successful setup queries the
 * monthly and yearly subscription details and the owned purchases. Product details build up in one
 * map and are posted as a copy. Owned and newly made purchases both pass through processPurchases,
 * which grants premium and acknowledges purchases not yet acknowledged.
 */
package com.lannelix.hidephotos.utils;

import static com.lannelix.hidephotos.utils.Constants.Subscriptions.ALL_TIME_SKU;
import static com.lannelix.hidephotos.utils.Constants.Subscriptions.MONTHLY_SKU;
import static com.lannelix.hidephotos.utils.Constants.Subscriptions.YEARLY_SKU;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.OnLifecycleEvent;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.lannelix.hidephotos.sharedpref.AppPreferences;
import com.lannelix.hidephotos.viewmodels.SingleLiveEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the billing connection for the whole process: connects on create, loads the products and
 * the owned purchases, and records premium when a purchase is made or found.
 */
public class BillingClientLifecycle implements LifecycleObserver, PurchasesUpdatedListener, BillingClientStateListener {
    private static final String TAG = "BillingLifecycle";
    /**
     * volatile so that the double-checked lock in getInstance publishes a fully built instance.
     */
    private static volatile BillingClientLifecycle INSTANCE;

    /**
     * The last list given to processPurchases, coming either from the owned-purchase query or from
     * a new purchase.
     */
    public MutableLiveData<List<Purchase>> purchases = new MutableLiveData<>();
    /**
     * Product id to details, holding every id received so far.
     */
    public MutableLiveData<Map<String, ProductDetails>> skusWithSkuDetails = new MutableLiveData<>();
    /**
     * Purchases made in this session, handed on once to the screen that observes them.
     */
    public SingleLiveEvent<List<Purchase>> purchaseUpdateEvent = new SingleLiveEvent<>();

    /**
     * An Application context, which lives as long as the process, so the singleton can keep it; it
     * is also the context for the premium flag.
     */
    private final Application app;
    /**
     * Written by each details answer and copied whole on every post, so observers get a snapshot
     * that later answers don't change.
     */
    private final Map<String, ProductDetails> details = new ConcurrentHashMap<>();
    private BillingClient billingClient;

    private BillingClientLifecycle(Application app) {
        this.app = app;
    }

    /**
     * Only the first call's app is kept; later callers' arguments are ignored.
     */
    public static BillingClientLifecycle getInstance(Application app) {
        if (INSTANCE == null) {
            synchronized (BillingClientLifecycle.class) {
                if (INSTANCE == null) {
                    INSTANCE = new BillingClientLifecycle(app);
                }
            }
        }
        return INSTANCE;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void create() {
        // The library requires enablePendingPurchases before build. This object receives both the
        // purchase updates and the connection state.
        billingClient = BillingClient.newBuilder(app).setListener(this).enablePendingPurchases().build();
        // A freshly built client is not ready yet, so in practice this connects every time.
        if (!billingClient.isReady()) {
            billingClient.startConnection(this);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroy() {
        // Only a connected client is ended; a client that was never built, or is still connecting,
        // is left alone.
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
        }
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        Log.d(TAG, "onBillingSetupFinished: " + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
        // The lifetime product is not loaded here; only queryLifeTimeDetails asks for it.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            querySubscriptionDetails(Arrays.asList(MONTHLY_SKU, YEARLY_SKU));
            queryPurchases();
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        // No retry: after a disconnect, the ready checks make queries and launches return early.
        Log.d(TAG, "onBillingServiceDisconnected");
    }

    public void querySubscriptionDetails(List<String> productIds) {
        queryProductDetails(productIds, BillingClient.ProductType.SUBS);
    }

    public void queryLifeTimeDetails() {
        queryProductDetails(Collections.singletonList(ALL_TIME_SKU), BillingClient.ProductType.INAPP);
    }

    private void queryProductDetails(List<String> productIds, String productType) {
        // Called before setup finishes, this logs and returns, with no details and no post.
        if (billingClient == null || !billingClient.isReady()) {
            Log.e(TAG, "queryProductDetails: BillingClient is not ready");
            return;
        }
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (String id : productIds) {
            products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(id).setProductType(productType).build());
        }
        billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build(),
                (billingResult, productDetailsList) -> {
                    if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                        Log.e(TAG, "onProductDetailsResponse: " + billingResult.getDebugMessage());
                        return;
                    }
                    // Subscriptions and the lifetime product arrive in separate answers: keep both.
                    for (ProductDetails productDetails : productDetailsList) {
                        // A product id seen again replaces its earlier entry.
                        details.put(productDetails.getProductId(), productDetails);
                    }
                    skusWithSkuDetails.postValue(new HashMap<>(details));
                });
    }

    /**
     * Loads what the user owns (subscriptions, then the lifetime product) and sets premium from it,
     * so a lapsed subscription turns premium off again.
     */
    private void queryPurchases() {
        // The INAPP query runs inside the SUBS callback, so both answers are at hand together.
        // Premium is reset and derived again only when both succeed, so a failed query leaves the
        // stored flag as it was. Example: an expired monthly plan returns no subscription and no
        // INAPP purchase comes back, so premium ends false.
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
                (subsResult, subs) -> billingClient.queryPurchasesAsync(
                        QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                        (inAppResult, inApp) -> {
                            if (subsResult.getResponseCode() != BillingClient.BillingResponseCode.OK
                                    || inAppResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                                return;
                            }
                            List<Purchase> owned = new ArrayList<>(subs);
                            owned.addAll(inApp);
                            AppPreferences.setIsPremium(app, false);
                            processPurchases(owned);
                        }));
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchasesList) {
        Log.d(TAG, "onPurchasesUpdated: " + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
        // A cancelled purchase or a null list changes nothing and posts no event.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchasesList != null) {
            processPurchases(purchasesList);
            // Only purchases made in this session reach purchaseUpdateEvent; owned ones found by
            // queryPurchases do not.
            purchaseUpdateEvent.postValue(purchasesList);
        }
    }

    private void processPurchases(List<Purchase> purchasesList) {
        purchases.postValue(purchasesList);
        for (Purchase purchase : purchasesList) {
            // PENDING purchases neither grant premium nor get acknowledged until they become
            // PURCHASED.
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                continue;
            }
            // Any one purchased product grants premium; nothing in this method sets the flag back
            // to false.
            AppPreferences.setIsPremium(app, true);
            // Play refunds purchases left unacknowledged for three days, so each new one is
            // acknowledged here.
            if (!purchase.isAcknowledged()) {
                acknowledgePurchase(purchase.getPurchaseToken());
            }
        }
    }

    private void acknowledgePurchase(String purchaseToken) {
        if (billingClient == null) {
            return;
        }
        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build();
        // The result is only logged. A failed acknowledge is tried again when queryPurchases next
        // finds the purchase still unacknowledged.
        billingClient.acknowledgePurchase(params, billingResult ->
                Log.d(TAG, "acknowledgePurchase: " + billingResult.getResponseCode() + " " + billingResult.getDebugMessage()));
    }

    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (billingClient == null || !billingClient.isReady()) {
            Log.e(TAG, "launchBillingFlow: BillingClient is not ready");
            // The purchase screen is not opened when the client is disconnected. Otherwise the
            // library's code is returned, and the purchase itself arrives later in
            // onPurchasesUpdated.
            return BillingClient.BillingResponseCode.SERVICE_DISCONNECTED;
        }
        BillingResult billingResult = billingClient.launchBillingFlow(activity, params);
        Log.d(TAG, "launchBillingFlow: " + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
        return billingResult.getResponseCode();
    }
}

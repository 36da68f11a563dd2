/*
 * Turns purchase requests from the screen into one-shot events. The buy methods look up product
 * details and an offer token, build BillingFlowParams and post them on buyEvent. The openPlayStore
 * methods post the SKU whose subscription page should be opened. The purchases and product details
 * live data come from the billing lifecycle object held by App, so this model shares that state
 * with it.
 */
package com.lannelix.hidephotos.utils;

import static com.lannelix.hidephotos.utils.Constants.Subscriptions.ALL_TIME_SKU;
import static com.lannelix.hidephotos.utils.Constants.Subscriptions.MONTHLY_SKU;
import static com.lannelix.hidephotos.utils.Constants.Subscriptions.YEARLY_SKU;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.lannelix.hidephotos.App;
import com.lannelix.hidephotos.models.InAppPurchase;
import com.lannelix.hidephotos.sharedpref.AppPreferences;
import com.lannelix.hidephotos.viewmodels.SingleLiveEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * View model for purchasing a subscription.
 */
public class BillingViewModel extends AndroidViewModel {

    /**
     * Each buy that finds product details posts exactly one value here.
     */
    public SingleLiveEvent<BillingFlowParams> buyEvent = new SingleLiveEvent<>();
    /**
     * Carries the SKU of the subscription page to open, or fires without a SKU when no known
     * subscription matches.
     */
    public SingleLiveEvent<String> openPlayStoreSubscriptionsEvent = new SingleLiveEvent<>();
    private MutableLiveData<List<Purchase>> purchases;
    private MutableLiveData<Map<String, ProductDetails>> skusWithSkuDetails;
    private App subApp;


    /**
     * The application must be the App subclass, or this cast throws ClassCastException.
     */
    public BillingViewModel(Application application) {
        super(application);
        subApp = (App) application;
        purchases = subApp.getBillingClientLifecycle().purchases;
        skusWithSkuDetails = subApp.getBillingClientLifecycle().skusWithSkuDetails;
    }

    public void openPlayStoreSubscriptions(InAppPurchase inAppPurchase) {
        // SKU matching ignores case, so "Monthly_Subscription" also matches the monthly SKU.
        if (inAppPurchase != null && inAppPurchase.getPurchaseSku().equalsIgnoreCase(MONTHLY_SKU)) {
            openPlayStoreSubscriptionsEvent.postValue(MONTHLY_SKU);

        } else if (inAppPurchase != null && inAppPurchase.getPurchaseSku().equalsIgnoreCase(YEARLY_SKU)) {
            openPlayStoreSubscriptionsEvent.postValue(YEARLY_SKU);

        } else {
            // A null purchase, or one whose SKU is neither monthly nor yearly, fires the event
            // through call() instead of posting a SKU.
            openPlayStoreSubscriptionsEvent.call();
        }
    }

    public void openBasicPlayStoreSubscriptions() {
        openPlayStoreSubscriptionsEvent.postValue(MONTHLY_SKU);
    }

    public void openPremiumPlayStoreSubscriptions() {
        openPlayStoreSubscriptionsEvent.postValue(YEARLY_SKU);
    }

    public void buyBasic() {
        buy(MONTHLY_SKU, null);
    }

    /**
     * Reads the saved purchase from preferences before passing it on to buy with the caller's SKU.
     */
    public void buyPremium(String skuId) {
        InAppPurchase inAppPurchase = AppPreferences.getPurchase(subApp);
        buy(skuId, inAppPurchase);
    }

    private void buy(String skuId, InAppPurchase inAppPurchase) {
        // Product details are read from preferences here; only the all-time branch below reads the
        // live data map.
        ProductDetails skuDetails = AppPreferences.getSkuDetails(subApp, skuId);
        String offerToken = null;
        // Only the monthly and yearly SKUs have a stored offer token, so any other SKU, including
        // the all-time one, keeps a null token.
        if (skuId.equalsIgnoreCase(MONTHLY_SKU))
            offerToken = AppPreferences.getToken(subApp, "MONTHLY_TOKEN");
        else if (skuId.equalsIgnoreCase(YEARLY_SKU)) {
            offerToken = AppPreferences.getToken(subApp, "YEARLY_TOKEN");
        }
        // Missing details end the attempt with only a log entry, and no event is posted.
        if (skuDetails == null) {
            Log.e("Billing", "Could not find SkuDetails to make purchase.");
            return;
        }

        List<BillingFlowParams.ProductDetailsParams> paramsList = new ArrayList<>();
        // The all-time SKU is built without an offer token, using details from the live data map;
        // requireNonNull throws NullPointerException if that map has no value or no entry for the
        // SKU, even when the preferences copy was found.
        if (skuId.equalsIgnoreCase(ALL_TIME_SKU))
            paramsList.add(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(Objects.requireNonNull(Objects.requireNonNull(skusWithSkuDetails.getValue()).get(skuId)))
                            .build()
            );
        else
            paramsList.add(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(skuDetails)
                            .setOfferToken(offerToken)
                            .build()
            );
        // The list always holds one product, so each flow buys a single item.
        BillingFlowParams params = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(paramsList)
                .build();
        // postValue lets this run off the main thread; LiveData delivers the params to observers
        // on the main thread.
        buyEvent.postValue(params);
    }

}

/*
 * Shows a paywall offering monthly, yearly and lifetime premium plans and starts Play Billing
 * purchases for them. onCreate asks the app-wide billing lifecycle for the two subscription
 * products and, if the network is up, registers the observers. The product-details observer fills
 * in prices and reveals plan rows. It also stores each product and offer token in preferences,
 * then requests the lifetime product once both subscriptions have arrived. Tapping a row sets sku
 * through checkBgofButtons, and the upgrade button hands sku to the view model, whose buy event
 * this activity turns into a billing flow. Purchases that reach PURCHASED are saved as preference
 * flags and confirmed to the user.
 */
package com.lannelix.hidephotos.screens;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.lannelix.hidephotos.App;
import com.lannelix.hidephotos.R;
import com.lannelix.hidephotos.sharedpref.AppPreferences;
import com.lannelix.hidephotos.utils.AppUtils;
import com.lannelix.hidephotos.utils.BillingClientLifecycle;
import com.lannelix.hidephotos.utils.BillingViewModel;
import com.lannelix.hidephotos.utils.Dialogs;
import com.lannelix.hidephotos.utils.InterstitialAdHelper;
import com.lannelix.hidephotos.utils.MyAdListener;
import com.lannelix.hidephotos.utils.ResourcesUtils;
import com.lannelix.hidephotos.utils.StackManager;
import com.lannelix.hidephotos.utils.ViewDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SubscriptionScreen extends BaseActivity {
    private static final String TAG = "Premium Activity";
    /**
     * Set to this in onCreate before any observer is added, and used as both the Context and the
     * LifecycleOwner for those observers.
     */
    private SubscriptionScreen mCurrentActivity;
    private BillingViewModel billingViewModel;
    private BillingClientLifecycle billingClientLifecycle;
    /**
     * Kept in a field, but it is only registered in addSkuDetailsEventObserver.
     */
    private Observer<Map<String, ProductDetails>> skuDetailsObserver;
    /**
     * Read from the intent extra; when true, closing or going back starts the dashboard instead of
     * only leaving this screen.
     */
    private boolean isStartMain = false;
    /**
     * Product id bought when the upgrade button is tapped; onResume resets it to the yearly
     * subscription and checkBgofButtons replaces it.
     */
    private String sku;
    /**
     * Product type paired with sku (SUBS for the two subscriptions, INAPP for the lifetime
     * product); it is only written in this class.
     */
    private String item_type;

    @BindView(R.id.monthly_plan_desTv)
    TextView monthly_plan_desTv;

    @BindView(R.id.yearly_plan_desTv)
    TextView yearly_plan_desTv;

    @BindView(R.id.lifetime_plan_desTv)
    TextView lifetime_plan_desTv;

    @BindView(R.id.monthly_part_yearly_desTv)
    TextView monthly_part_yearly_desTv;

    @BindView(R.id.monthly_plan_Lay)
    LinearLayout monthly_plan_Lay;

    @BindView(R.id.yearly_plan_Lay)
    FrameLayout yearly_plan_Lay;

    @BindView(R.id.lifetime_plan_Lay)
    LinearLayout lifetime_plan_Lay;

    @BindView(R.id.premium_upgradeBtn)
    AppCompatButton premium_upgradeBtn;

    @BindView(R.id.monthlyIV)
    AppCompatImageView monthlyIV;

    @BindView(R.id.yearlyIV)
    AppCompatImageView yearlyIV;

    @BindView(R.id.lifeTimeIV)
    AppCompatImageView lifeTimeIV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium_layout);
        mCurrentActivity = SubscriptionScreen.this;
        ButterKnife.bind(this);
        // Defaults to false when the extra is absent.
        isStartMain = getIntent().getBooleanExtra("isStartMain", false);
        billingViewModel = new ViewModelProvider(this).get(BillingViewModel.class);
        // The billing client lives in the App object, so its LiveData outlives this activity and
        // may already hold earlier results.
        billingClientLifecycle = ((App) getApplication()).getBillingClientLifecycle();
        List<String> subscriptions = new ArrayList<>();
        subscriptions.add("monthly_subscription");
        subscriptions.add("yearly_subscription");

        // The query is sent even when offline, but its results are only shown if the observers
        // below get registered.
        billingClientLifecycle.querySubscriptionDetails(subscriptions);

        // The network is checked once; if it is down at creation, this instance never shows prices
        // or handles purchase events, even after the connection returns.
        if (AppUtils.isNetworkAvaliable()) {
            addObservers();
        }
    }

    private void addObservers() {
        addSkuDetailsEventObserver();
        addPurchaseEventObserver();
    }

    private void addSkuDetailsEventObserver() {
        skuDetailsObserver = new Observer<Map<String, ProductDetails>>() {
            @Override
            public void onChanged(Map<String, ProductDetails> stringSkuDetailsMap) {
                // An empty map leaves the upgrade button and plan rows as the layout defines them;
                // only the size is logged.
                if (stringSkuDetailsMap.size() > 0) {


                    premium_upgradeBtn.setVisibility(View.VISIBLE);
                    if (stringSkuDetailsMap.containsKey("monthly_subscription")) {
                        monthly_plan_Lay.setVisibility(View.VISIBLE);
                        ProductDetails monthlyProduct = stringSkuDetailsMap.get("monthly_subscription");
                        AppPreferences.saveSkuDetails(SubscriptionScreen.this, monthlyProduct, "monthly_subscription");

                        // Assumes the product has at least one subscription offer; the first
                        // offer's token is stored under MONTHLY_TOKEN.
                        String token = monthlyProduct.getSubscriptionOfferDetails().get(0).getOfferToken();
                        AppPreferences.setToken(SubscriptionScreen.this,token,"MONTHLY_TOKEN");

                        // Get the details from monthly plan
                        long price = monthlyProduct.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(monthlyProduct.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().size() - 1).getPriceAmountMicros();
                        // Price and currency both come from the last pricing phase of the first
                        // offer, so earlier phases in that list do not affect the shown amount.
                        String currency = monthlyProduct.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(monthlyProduct.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().size() - 1).getPriceCurrencyCode();
                        // Long division drops the fraction and Math.round on a long returns it
                        // unchanged: 2,990,000 micros becomes 2, shown as "<currency> 2 /
                        // Monthly".
                        price = price / 1000000;
                        monthly_plan_desTv.setText(currency + " " + Math.round(price) + " / Monthly");

                    }

                    if (stringSkuDetailsMap.containsKey("yearly_subscription")) {
                        yearly_plan_Lay.setVisibility(View.VISIBLE);
                        ProductDetails yearlyProduct = stringSkuDetailsMap.get("yearly_subscription");
                        AppPreferences.saveSkuDetails(SubscriptionScreen.this, yearlyProduct, "yearly_subscription");

                        String token = yearlyProduct.getSubscriptionOfferDetails().get(0).getOfferToken();
                        // Same single-offer assumption as the monthly plan, with the token stored
                        // under YEARLY_TOKEN.
                        AppPreferences.setToken(SubscriptionScreen.this,token,"YEARLY_TOKEN");
                        // Get the details from yearly plan
                        long price = yearlyProduct.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(yearlyProduct.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().size() - 1).getPriceAmountMicros();
                        String currency = yearlyProduct.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(yearlyProduct.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().size() - 1).getPriceCurrencyCode();
                        price = price / 1000000;
                        // Per-month figure for the yearly plan, also in whole units: 59,990,000
                        // micros gives 59, and 59 / 12 gives 4.
                        long monthlyPrice = price / 12;

                        yearly_plan_desTv.setText(currency + " " + Math.round(price) + " / Yearly");
                        monthly_part_yearly_desTv.setText(currency + " " + Math.round(monthlyPrice) + " / Monthly");

                    }

                    // The lifetime product is a one-time purchase, so its price comes from
                    // getOneTimePurchaseOfferDetails instead of the subscription offers.
                    if (stringSkuDetailsMap.containsKey("purchase_unlimited_access")) {
                        lifetime_plan_Lay.setVisibility(View.VISIBLE);
                        ProductDetails lifetimePurchase = stringSkuDetailsMap.get("purchase_unlimited_access");
                        AppPreferences.saveSkuDetails(SubscriptionScreen.this, lifetimePurchase, "purchase_unlimited_access");

                        long price = lifetimePurchase.getOneTimePurchaseOfferDetails().getPriceAmountMicros();
                        String currency = lifetimePurchase.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();

                        price = price / 1000000;
                        lifetime_plan_desTv.setText(currency + " " + Math.round(price) + " / Lifetime");

                    }
                    // The lifetime product is only requested after both subscriptions are present;
                    // because this check needs it to be absent, the branch stops running once the
                    // map holds purchase_unlimited_access.
                    if (stringSkuDetailsMap.containsKey("monthly_subscription") && stringSkuDetailsMap.containsKey("yearly_subscription") && !stringSkuDetailsMap.containsKey("purchase_unlimited_access")) {
                        billingClientLifecycle.queryLifeTimeDetails();
                    }


                }

                Log.i(TAG, "Size is: " + stringSkuDetailsMap.size());

            }
        };

        // LiveData removes this observer when the activity is destroyed, and delivers the latest
        // map when the activity becomes active.
        billingClientLifecycle.skusWithSkuDetails.observe(mCurrentActivity, skuDetailsObserver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume selects the yearly subscription for purchase without changing which row is
        // highlighted.
        sku = "yearly_subscription";
        item_type = BillingClient.ProductType.SUBS;
    }

    /**
     * Views bound to this handler in the binding class; closeBtn has no field here.
     */
    @OnClick({R.id.premium_upgradeBtn, R.id.closeBtn, R.id.monthly_plan_Lay, R.id.yearly_plan_Lay, R.id.lifetime_plan_Lay})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.closeBtn:
                // When isStartMain is true, the dashboard starts at once and this activity is not
                // finished here; otherwise an interstitial is shown, and closing it finishes this
                // screen and then starts the dashboard.
                if (isStartMain) {
                    StackManager.startDashBoardActivity(mCurrentActivity);
                } else {
                    InterstitialAdHelper.getInstance().showInterstitial(SubscriptionScreen.this, new MyAdListener() {
                        @Override
                        public void onAdClosed() {
                            SubscriptionScreen.this.finish();
                            StackManager.startDashBoardActivity(mCurrentActivity);
                        }
                    });

                }
                break;

            case R.id.monthly_plan_Lay:
                checkBgofButtons("Monthly");
                break;

            case R.id.yearly_plan_Lay:
                checkBgofButtons("Yearly");
                break;

            case R.id.lifetime_plan_Lay:
                checkBgofButtons("Lifetime");
                break;

            case R.id.premium_upgradeBtn:
                // Only the product id is passed; item_type is not sent along.
                billingViewModel.buyPremium(sku);
                break;

            default:
                new ViewDialog().showDialogPremium(this, getString(R.string.video_ad_pro_dialog_title),
                        getString(R.string.video_ad_pro_dialog_text));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super handles the back press first; the branch then either starts the dashboard or
        // finishes.
        super.onBackPressed();
        if (isStartMain) {
            StackManager.startDashBoardActivity(mCurrentActivity);
        } else {
            finish();
        }
    }

    /**
     * Sets the given plan to the selected background and checked radio, and the other two to
     * unselected. It also sets the free-trial label, the button text, sku and item_type. A string
     * other than the three cases changes nothing.
     */
    private void checkBgofButtons(String s) {
        switch (s) {
            case "Monthly":
                monthly_plan_Lay.setBackgroundResource(ResourcesUtils.getResIdFromAttribute(mCurrentActivity,R.attr.select_button_bg));
                yearly_plan_Lay.setBackgroundResource(ResourcesUtils.getResIdFromAttribute(mCurrentActivity,R.attr.unselect_button_bg));
                lifetime_plan_Lay.setBackgroundResource(ResourcesUtils.getResIdFromAttribute(mCurrentActivity,R.attr.unselect_button_bg));

                monthlyIV.setImageResource(ResourcesUtils.getResIdFromAttribute(mCurrentActivity,R.attr.check_radio));
                yearlyIV.setImageResource(ResourcesUtils.getResIdFromAttribute(mCurrentActivity,R.attr.uncheck_radio));
                lifeTimeIV.setImageResource(ResourcesUtils.getResIdFromAttribute(mCurrentActivity,R.attr.uncheck_radio));

                // The free-trial label is visible for both subscription plans and hidden for the
                // lifetime one.
                findViewById(R.id.freeTrialTv).setVisibility(View.VISIBLE);

                premium_upgradeBtn.setText("Subscribe Now");

                sku = "monthly_subscription";
                item_type = BillingClient.ProductType.SUBS;

                break;
            case "Yearly":
                monthly_plan_Lay.setBackgroundResource(ResourcesUtils.getResIdFromAttribute(mCurrentActivity,R.attr.unselect_button_bg));
                yearly_plan_Lay.setBackgroundResource(ResourcesUtils.getResIdFromAttribute(mCurrentActivity,R.attr.select_button_bg));
                lifetime_plan_Lay.setBackgroundResource(ResourcesUtils.getResIdFromAttribute(mCurrentActivity,R.attr.unselect_button_bg));

                monthlyIV.setImageResource(ResourcesUtils.getResIdFromAttribute(mCurrentActivity,R.attr.uncheck_radio));
                yearlyIV.setImageResource(ResourcesUtils.getResIdFromAttribute(mCurrentActivity,R.attr.check_radio));
                lifeTimeIV.setImageResource(ResourcesUtils.getResIdFromAttribute(mCurrentActivity,R.attr.uncheck_radio));

                findViewById(R.id.freeTrialTv).setVisibility(View.VISIBLE);

                premium_upgradeBtn.setText("Subscribe Now");

                sku = "yearly_subscription";
                item_type = BillingClient.ProductType.SUBS;

                break;

            case "Lifetime":
                monthly_plan_Lay.setBackgroundResource(ResourcesUtils.getResIdFromAttribute(mCurrentActivity,R.attr.unselect_button_bg));
                yearly_plan_Lay.setBackgroundResource(ResourcesUtils.getResIdFromAttribute(mCurrentActivity,R.attr.unselect_button_bg));
                lifetime_plan_Lay.setBackgroundResource(ResourcesUtils.getResIdFromAttribute(mCurrentActivity,R.attr.select_button_bg));

                monthlyIV.setImageResource(ResourcesUtils.getResIdFromAttribute(mCurrentActivity,R.attr.uncheck_radio));
                yearlyIV.setImageResource(ResourcesUtils.getResIdFromAttribute(mCurrentActivity,R.attr.uncheck_radio));
                lifeTimeIV.setImageResource(ResourcesUtils.getResIdFromAttribute(mCurrentActivity,R.attr.check_radio));

                findViewById(R.id.freeTrialTv).setVisibility(View.GONE);

                premium_upgradeBtn.setText("Purchase Now");

                // The lifetime plan is a one-time product, so its type is INAPP, unlike the SUBS
                // type of the subscriptions.
                sku = "purchase_unlimited_access";
                item_type = BillingClient.ProductType.INAPP;

                break;


        }
    }


    /**
     * Registers two observers: buyEvent launches the billing flow, and purchaseUpdateEvent records
     * completed purchases.
     */
    private void addPurchaseEventObserver() {

        // When a buy button is clicked, this event will be emitted containing the BillingFlowParams
        // needed to start billing flow.
        billingViewModel.buyEvent.observe(mCurrentActivity, new Observer<BillingFlowParams>() {
            @Override
            public void onChanged(BillingFlowParams billingFlowParams) {
                // A null event is ignored, so no billing flow starts.
                if (billingFlowParams != null) {
                    billingClientLifecycle.launchBillingFlow(mCurrentActivity, billingFlowParams);
                }
            }
        });

        // For each updated purchase, store the unlocked plan and confirm it to the user.
        billingClientLifecycle.purchaseUpdateEvent.observe(mCurrentActivity, new Observer<List<Purchase>>() {
            @Override
            public void onChanged(List<Purchase> pr) {
                if (!(pr == null)) {
                    for (Purchase purchase : pr) {
                        // Purchases in any other state, such as pending ones, are skipped and not
                        // recorded.
                        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                            continue;
                        }
                        // Only the first product id of each purchase picks the branch; an id
                        // outside the three cases saves and shows nothing.
                        switch (purchase.getProducts().get(0)) {
                            case "monthly_subscription":
                                // Monthly subscription
                                AppPreferences.saveHasMonthlySubscription(mCurrentActivity, true);
                                AppUtils.showSnackBarFailed(mCurrentActivity, "Monthly subscription successful", premium_upgradeBtn);
                                Dialogs.INSTANCE.showPurchaseSuccessfulDialog(mCurrentActivity);
                                break;
                            case "yearly_subscription":
                                // Yearly purchase
                                AppPreferences.saveHasYearlySubscription(mCurrentActivity, true);
                                AppUtils.showSnackBarFailed(mCurrentActivity, "Yearly subscription successful", premium_upgradeBtn);
                                Dialogs.INSTANCE.showPurchaseSuccessfulDialog(mCurrentActivity);

                                break;
                            case "purchase_unlimited_access":
                                // Unlimited purchase
                                AppPreferences.saveHasUnlimitedAccess(mCurrentActivity, true);
                                AppUtils.showSnackBarFailed(mCurrentActivity, "Life time purchase successful", premium_upgradeBtn);
                                Dialogs.INSTANCE.showPurchaseSuccessfulDialog(mCurrentActivity);
                                break;
                        }
                    }
                }
            }
        });
    }


}

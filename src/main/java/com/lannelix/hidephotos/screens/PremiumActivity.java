/*
 * Shows the purchasable plans and starts a purchase for the chosen one. If the network is
 * available at creation, onCreate asks the app-wide billing lifecycle for the details of two
 * subscriptions and one lifetime product and registers the observers. Product details arriving on
 * skusWithSkuDetails reveal the plan cards and fill in their prices. Tapping a card stores its
 * product id and type in sku and item_type and moves the highlight. The upgrade button hands sku
 * to the view model, and any BillingFlowParams the view model posts on buyEvent is used here to
 * launch the billing flow.
 */
package com.lannelix.hidephotos.screens;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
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
import com.lannelix.hidephotos.utils.AppUtils;
import com.lannelix.hidephotos.utils.BillingClientLifecycle;
import com.lannelix.hidephotos.utils.BillingViewModel;
import com.lannelix.hidephotos.utils.ViewDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PremiumActivity extends AppCompatActivity {
    private final static String TAG = "Premium Activity";
    @BindView(R.id.premium_upgradeBtn)
    Button premium_upgradeBtn;
    @BindView(R.id.premiumLay)
    LinearLayout premiumLay;

    @BindView(R.id.monthly_plan_desTv)
    TextView monthly_plan_desTv;
    @BindView(R.id.yearly_plan_desTv)
    TextView yearly_plan_desTv;
    @BindView(R.id.lifetime_plan_desTv)
    TextView lifetime_plan_desTv;

    @BindView(R.id.monthly_plan_Lay)
    LinearLayout monthly_plan_Lay;
    @BindView(R.id.yearly_plan_Lay)
    LinearLayout yearly_plan_Lay;
    @BindView(R.id.lifetime_plan_Lay)
    LinearLayout lifetime_plan_Lay;

    private BillingViewModel billingViewModel;
    private BillingClientLifecycle billingClientLifecycle;
    /**
     * Held in a field so the same observer instance stays registered on the lifecycle's product
     * details.
     */
    private Observer<Map<String, ProductDetails>> skuDetailsObserver;

    /**
     * Static reference to the latest created instance, used as the context and lifecycle owner
     * inside the anonymous classes.
     */
    private static PremiumActivity mCurrentActivity;

    /**
     * Product id and product type of the selected plan. onResume and the card clicks set them, and
     * the upgrade button reads them.
     */
    String sku;
    String item_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium);
        mCurrentActivity=this;
        ButterKnife.bind(this);
        billingViewModel = new ViewModelProvider(this).get(BillingViewModel.class);

        // Get the billingClientLifecycle from the application.
        billingClientLifecycle = ((App) getApplication()).getBillingClientLifecycle();
        // Without a network neither the queries nor the observers are set up, so the prices stay
        // hidden and buyEvent is not observed on this instance.
        if (AppUtils.isNetworkAvaliable()) {
            List<String> skuList = new ArrayList<>();
            skuList.add("monthly_subscription");
            skuList.add("yearly_subscription");
            skuList.add("purchase_unlimited_access");
            // The three ids go to querySubscriptionDetails, while the lifetime product is also
            // requested through queryLifeTimeDetails. The observer reads the results from
            // skusWithSkuDetails, keyed by product id.
            billingClientLifecycle.querySubscriptionDetails(skuList);
            billingClientLifecycle.queryLifeTimeDetails();
            // The observers are added after the queries start. LiveData hands its latest value to
            // a newly active observer, so a result that arrives first is still shown.
            addObservers();
        }


    }

    private void addObservers(){
        addSkuDetailsEventObserver();
        addPurchaseEventObserver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume restores the yearly subscription as the plan the upgrade button will buy.
        sku = "yearly_subscription";
        item_type = BillingClient.ProductType.SUBS;
    }

    /**
     * One handler serves the three plan cards and the upgrade button. A card click sets the button
     * label, records the product, draws card_edge behind that card and clears the other two
     * backgrounds.
     */
    @OnClick({R.id.lifetime_plan_Lay,R.id.monthly_plan_Lay,R.id.premium_upgradeBtn,R.id.yearly_plan_Lay})
    public void OnClick(View v) {
        switch (v.getId()){
            case R.id.lifetime_plan_Lay:
                premium_upgradeBtn.setText("Upgrade to pro");
                sku = "purchase_unlimited_access";
                // The lifetime plan is a one-time in-app product, so its type is INAPP rather than
                // a subscription.
                item_type = BillingClient.ProductType.INAPP;
                lifetime_plan_Lay.setBackground(ContextCompat.getDrawable(mCurrentActivity, R.drawable.card_edge));
                monthly_plan_Lay.setBackground(null);
                yearly_plan_Lay.setBackground(null);
                break;
            case R.id.monthly_plan_Lay:
                premium_upgradeBtn.setText("Get Free Trial");
                sku = "monthly_subscription";
                item_type = "sub";
                monthly_plan_Lay.setBackground(ContextCompat.getDrawable(mCurrentActivity, R.drawable.card_edge));
                yearly_plan_Lay.setBackground(null);
                lifetime_plan_Lay.setBackground(null);
                break;
            case R.id.premium_upgradeBtn:
                // Buys the plan selected last, which is the yearly subscription after onResume
                // until a card is tapped.
                buyPremium(sku,item_type);
                break;
            case R.id.yearly_plan_Lay:
                premium_upgradeBtn.setText("Get Free Trial");
                sku = "yearly_subscription";
                item_type = "sub";
                yearly_plan_Lay.setBackground(ContextCompat.getDrawable(mCurrentActivity, R.drawable.card_edge));
                monthly_plan_Lay.setBackground(null);
                lifetime_plan_Lay.setBackground(null);
                break;
            // Reached only for a view whose id matches none of the four cases.
            default:
                new ViewDialog().showDialogPremium(
                        PremiumActivity.this,
                        getString(R.string.video_ad_pro_dialog_title),
                        getString(R.string.video_ad_pro_dialog_text));
        }
    }


    private void addSkuDetailsEventObserver(){
        skuDetailsObserver = new Observer<Map<String, ProductDetails>>() {
            @Override
            public void onChanged(Map<String,ProductDetails> stringSkuDetailsMap) {
                // An empty map leaves the progress bar showing and the plans hidden; only the size
                // is logged below.
                if (stringSkuDetailsMap.size() > 0)
                {
                    findViewById(R.id.progressBar).setVisibility(View.GONE);
                    premium_upgradeBtn.setVisibility(View.VISIBLE);
                    premiumLay.setVisibility(View.VISIBLE);

                    // set pricing plan
                    if (stringSkuDetailsMap.containsKey("monthly_subscription")) {
                        monthly_plan_Lay.setVisibility(View.VISIBLE);
                        ProductDetails productDetails = stringSkuDetailsMap.get("monthly_subscription");
                        // The price comes from the first offer's first pricing phase, in micros,
                        // millionths of the currency unit.
                        long priceMicros = productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceAmountMicros();
                        String priceCurrency = productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceCurrencyCode();
                        // Integer division drops the fraction: 4,990,000 micros gives 4.
                        long roundedPrice = priceMicros / 1000000;
                        monthly_plan_desTv.setText(priceCurrency + " " + Math.round(roundedPrice));

                    }

                    if (stringSkuDetailsMap.containsKey("yearly_subscription")) {
                            yearly_plan_Lay.setVisibility(View.VISIBLE);
                            ProductDetails productDetails = stringSkuDetailsMap.get("yearly_subscription");
                            long priceMicros = productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceAmountMicros();
                            String priceCurrency = productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceCurrencyCode();
                            long roundedPrice = priceMicros / 1000000;
                            // The monthly figure is derived from the truncated yearly amount:
                            // 59,990,000 micros gives 59 a year and 59 / 12 = 4 a month.
                            long monthlyPrice = roundedPrice / 12;
                            // Two lines, monthly then yearly, joined by the platform line
                            // separator.
                            yearly_plan_desTv.setText(priceCurrency + " " + Math.round(monthlyPrice) + " per month" + System.getProperty("line.separator") +
                                    priceCurrency + " " + Math.round(roundedPrice) + " per year");
                    }
                    if (stringSkuDetailsMap.containsKey("purchase_unlimited_access")) {
                        lifetime_plan_Lay.setVisibility(View.VISIBLE);
                        ProductDetails productDetails = stringSkuDetailsMap.get("purchase_unlimited_access");
                        // A one-time product carries no subscription offers, so its price is read
                        // from the one-time purchase offer instead.
                        long priceMicros = productDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros();
                        String priceCurrency = productDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
                        long roundedPrice = priceMicros / 1000000;
                        lifetime_plan_desTv.setText(priceCurrency + " " + Math.round(roundedPrice));
                    }
                }
                Log.i(TAG, "Size is: "+stringSkuDetailsMap.size());
            }
        };
        // With the activity as lifecycle owner, updates arrive only while it is started, and the
        // observer is removed when it is destroyed.
        billingClientLifecycle.skusWithSkuDetails.observe(mCurrentActivity,skuDetailsObserver);
    }

    private void addPurchaseEventObserver(){

        // buyEvent carries the parameters for the purchase screen; a null value is skipped, so
        // nothing launches without parameters.
        billingViewModel.buyEvent.observe(mCurrentActivity, new Observer<BillingFlowParams>()
        {
            @Override
            public void onChanged(BillingFlowParams billingFlowParams)
            {
                //launch the Billing flow
                if (billingFlowParams != null)
                    billingClientLifecycle.launchBillingFlow(mCurrentActivity, billingFlowParams);
            }
        });

        // Purchase results arrive on purchaseUpdateEvent, observed with this activity as lifecycle
        // owner; a null list is skipped.
        billingClientLifecycle.purchaseUpdateEvent.observe(mCurrentActivity, new Observer<List<Purchase>>() {
            @Override
            public void onChanged(List<Purchase> purchases) {
                if(purchases != null){
                    for( Purchase purchase : purchases){
                    }
                }

            }
        });

    }
    /**
     * Only sku is forwarded to the view model; the parameters to launch come back through
     * buyEvent, observed in addPurchaseEventObserver.
     */
    public void buyPremium(String sku, String item_type){
        billingViewModel.buyPremium(sku);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

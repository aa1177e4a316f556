/*
 * Abstract upgrade screen that takes a Play Billing purchase from product lookup through to
 * syncing data after the purchase. onCreate builds the billing client with this fragment as both
 * purchase and connection listener, starts the connection and sets the activity result to canceled
 * by default. A successful setup queries product details for mPurchaseOrderAssets, attaches each
 * result to its matching order, and posts a runnable to mHandler. A buy click launches the billing
 * flow and can retry once through a reconnect. If onPurchasesUpdated verifies a purchase, the
 * result becomes RESULT_OK, a loading dialog is shown and user and receipt data are synced on a
 * single-thread executor. The static methods are bridges through which separate listener, runnable
 * and callback classes reach the private steps.
 */
package com.qualadex.android.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.PreferenceManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.qualadex.android.AssetHelper;
import com.qualadex.android.Callback;
import com.qualadex.android.Debug;
import com.qualadex.android.PurchaseHelper;
import com.qualadex.android.R;
import com.qualadex.android.UserHelper;
import com.qualadex.android.UserUtils;
import com.qualadex.android.activity.BaseActivity;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.dialog.CustomDialogFragment;
import com.qualadex.android.dialog.LoadingDialogFragment;
import com.qualadex.android.model.PurchaseOrderAsset;
import com.qualadex.android.model.PurchaseReceiptAsset;
import com.qualadex.android.model.UserAsset;
import com.qualadex.android.sync.SyncUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class BaseUpgradeFragment extends BaseFragment
        implements BillingClientStateListener, PurchasesUpdatedListener {

    static final String ARGS_ACTIVE_PURCHASE_ORDER = "args_active_purchase_order";
    public static final String ARGS_PURCHASE_ORDER = "args_purchase_order";

    BillingClient mBillingClient;
    /**
     * Purchase orders offered on this screen. Product details from the query are matched to them
     * by product id. An empty list skips the query entirely.
     */
    ArrayList<PurchaseOrderAsset> mPurchaseOrderAssets = new ArrayList<>();
    /**
     * Counts reconnect attempts over the fragment's lifetime. It is not reset anywhere in this
     * class, so once two reconnects have started, later disconnects no longer reconnect.
     */
    private int mReconnectCount = 0;

    public static void onProductInfosResult(BaseUpgradeFragment baseUpgradeFragment, BillingResult billingResult, List list) {
        baseUpgradeFragment.updateProductInfos(billingResult, list);
    }

    public static void onPurchaseVerified(BaseUpgradeFragment baseUpgradeFragment, LoadingDialogFragment loadingDialogFragment, boolean isPurchaseVerified) {
        baseUpgradeFragment.dismissVerificationDialog(loadingDialogFragment, isPurchaseVerified);
    }

    public static void onTermsClick(BaseUpgradeFragment baseUpgradeFragment, String termsText, View v) {
        baseUpgradeFragment.showTermsDialog(termsText, v);
    }

    public static void onPurchasesUpdatedResult(BaseUpgradeFragment baseUpgradeFragment, HashMap trackingProperties, BillingResult billingResult, List list) {
        baseUpgradeFragment.handlePurchasesUpdated(trackingProperties, billingResult, list);
    }

    public static void onPurchaseSyncRequested(BaseUpgradeFragment baseUpgradeFragment, Callback callback, ExecutorService executorService) {
        baseUpgradeFragment.syncPurchaseData(callback, executorService);
    }

    /**
     * The wrapped callback is always completed with true, whatever happened in the sync.
     */
    public static void onCallbackCompleted(Callback callback) {
        completeCallback(callback);
    }

    public static void onPrivacyClick(BaseUpgradeFragment baseUpgradeFragment, String text, View v) {
        baseUpgradeFragment.showPrivacyDialog(text, v);
    }

    /*
     * UI
     */

    private void updateProductInfos(BillingResult billingResult, List skuDetailsList) {
        int responseCode = billingResult.getResponseCode();
        Debug.v("Response code: %d", responseCode);

        StringBuilder rawData = new StringBuilder();
        // Details are matched only on OK. Each product attaches to the first order with the same
        // Google product id, and a product with no matching order is only logged.
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            // Successfully queried product details. Loop through list and store them all.
            for (ProductDetails productDetails : (List<ProductDetails>) skuDetailsList) {
                rawData.append(productDetails.toString()).append("; ");
                for (PurchaseOrderAsset purchaseOrderAsset : mPurchaseOrderAssets) {
                    if (productDetails.getProductId().equals(purchaseOrderAsset.getGoogleProductId())) {
                        purchaseOrderAsset.setProductDetails(productDetails);
                        break;
                    }
                }
            }
        }

        // The response code is appended whether or not the query succeeded, so a failed query
        // still sends "Response code: N" to analytics.
        rawData.append("Response code: ").append(responseCode);

        HashMap<String, String> trackingProperties = new HashMap<>();
        trackingProperties.put(mContext.getString(R.string.property_billing_raw_data), rawData.toString());
        Analytics.getInstance().trackEvent(R.string.event_billing_service_info_response, trackingProperties);

        // Rather than running the next step inline, a runnable holding this fragment is posted to
        // mHandler.
        mHandler.post(new BaseUpgradePurchaseInfoRunnable(this));
    }

    private void dismissVerificationDialog(LoadingDialogFragment loadingDialogFragment, boolean verified) {
        Debug.v();
        // Skipped once the activity is finishing, so a closing activity is neither reset nor has
        // its dialog cancelled. The verified flag does not change what happens here.
        if (!((Activity) mContext).isFinishing()) {
            loadingDialogFragment.cancel();
            UserUtils.resetActivity(mContext);
        }
    }

    private static void completeCallback(Callback callback) {
        callback.onCompleted(true);
    }

    /**
     * Runs on the executor thread started in onPurchaseCompleted. It blocks that thread for 3000
     * ms, then downloads the user states followed by the receipt states. If no user asset loads,
     * the sync is skipped.
     */
    private void syncPurchaseData(Callback callback, ExecutorService executor) {
        Debug.v("Updating user and receipt data from api");

        try {
            int activeUserId = UserHelper.getActiveUser(mContext);
            UserAsset userAsset = AssetHelper.loadUser(mContext, activeUserId);
            if (userAsset != null) {
                // Short delay before downloading the user and receipt states.
                Thread.sleep(3000);
                SyncUtils.downloadStates(mContext, userAsset, UserAsset.class);
                SyncUtils.downloadStates(mContext, userAsset, PurchaseReceiptAsset.class);
            }
        } catch (Exception ignored) {
        }

        // Reached whether or not the sync succeeded, because every exception above is swallowed.
        // The callback is posted to mHandler, and the one-task executor is shut down from inside
        // its own task.
        mHandler.post(new BaseUpgradeCallbackRunnable(callback));
        executor.shutdown();
    }

    /**
     * Takes a purchase list together with a tracking map, which it updates in place before passing
     * it on to onPurchaseCompleted.
     */
    private void handlePurchasesUpdated(HashMap trackingProperties, BillingResult billingResult, List purchases) {
        int responseCode = billingResult.getResponseCode();
        boolean purchaseVerified = false;
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            // Age is the time from the purchase to now in milliseconds. A purchase 240000 ms (4
            // minutes) old is processed; one 360000 ms old is ignored.
            for (Purchase purchase : (List<Purchase>) purchases) {
                // Only purchases made within the last five minutes are considered.
                if (System.currentTimeMillis() - purchase.getPurchaseTime() < 300000L) {
                    if (PurchaseHelper.processPurchase(mContext, mBillingClient, purchase, mNavigationItemAsset.getExtraBundle(), false)) {
                        // Each processed purchase writes the same keys, so with several verified
                        // purchases the map keeps the last one's product and order ids.
                        trackingProperties.put(mContext.getString(R.string.property_billing_service_valid_purchase_data), String.valueOf(true));
                        trackingProperties.put(mContext.getString(R.string.property_product_id), PurchaseHelper.getProductIdFromPurchase(purchase));
                        trackingProperties.put(mContext.getString(R.string.property_order_id), purchase.getOrderId());
                        trackingProperties.put(getString(R.string.property_caught_google_play_response_bug), String.valueOf(true));

                        purchaseVerified = true;
                    }
                }
            }
        }
        // If no recent purchase was verified, a per-user flag is stored instead. The active user
        // id fills the key's placeholder, e.g. user 7 gives a key ending in "_config_7".
        if (purchaseVerified) {
            onPurchaseCompleted(trackingProperties);
        } else {
            Debug.v("Set interested user shared pref");
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(mContext);
            sharedPref.edit()
                    .putBoolean(String.format("pref_show_preferred_po_interested_user_config_%1$s", UserHelper.getActiveUser(mContext)), true)
                    .apply();
        }
    }

    /**
     * Builds a dialog with the fixed privacy title and the loaded policy text as its subtitle.
     */
    private void showPrivacyDialog(String text, View v) {
        CustomDialogFragment privacyDialog = new CustomDialogFragment.Builder(mContext)
                .setTitle(R.string.privacy_policy_title)
                .setSubTitle(text)
                .create();
        privacyDialog.show();
    }

    /**
     * Same dialog as the privacy one, with the terms title and the loaded terms text.
     */
    private void showTermsDialog(String text, View v) {
        CustomDialogFragment termsDialog = new CustomDialogFragment.Builder(mContext)
                .setTitle(R.string.terms_conditions)
                .setSubTitle(text)
                .create();
        termsDialog.show();
    }

    /*
     * Define
     */

    protected abstract String getPurchaseOrderTypeName();

    /*
     * Interact
     */

    private void onPurchaseCompleted(@NonNull HashMap<String, String> trackingProperties) {
        Debug.v();
        Analytics.getInstance().trackEvent(R.string.event_billing_service_purchase_response, trackingProperties);

        // The analytics event above is sent even with no context. Only the result, the dialog and
        // the sync depend on mContext.
        if (mContext != null) {
            setResults(Activity.RESULT_OK);

            LoadingDialogFragment loadingDialogFragment = LoadingDialogFragment.newInstance(mContext.getString(R.string.verifying_purchase));

            loadingDialogFragment.show(mContext);

            BaseUpgradeCompletionCallback callback = new BaseUpgradeCompletionCallback(this, loadingDialogFragment);

            // Start a background task to download/sync user and receipt data from api.
            // After the task is complete -> will get a callback and complete the state.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            // The executor is handed to the task so the sync step can shut it down after its
            // single task.
            executor.execute(new PurchaseCompletionTask(this, callback, executor));
        }
    }

    private void purchaseItem(@NonNull Activity activity,
                              @NonNull PurchaseOrderAsset purchaseOrderAsset,
                              @Nullable PurchaseOrderAsset activePurchaseOrderAsset,
                              boolean isReconnect) {
        // Returns without launching when the product query never attached details to this order,
        // or when the details lack an id or a type.
        ProductDetails productDetails = purchaseOrderAsset.getProductDetails();
        Debug.v("productDetails: %s, purchaseOrderAsset: %s", productDetails, purchaseOrderAsset);
        if (productDetails == null || TextUtils.isEmpty(productDetails.getProductId()) || TextUtils.isEmpty(productDetails.getProductType())) {
            return;
        }

        BillingFlowParams.ProductDetailsParams productDetailsParams = PurchaseHelper.buildProductDetailsParams(productDetails);
        // When an active order is given but no update params can be built from it, the flow stops
        // with a toast instead of launching a new purchase.
        BillingFlowParams.SubscriptionUpdateParams subscriptionUpdateParams = PurchaseHelper.buildSubscriptionUpdateParams(activePurchaseOrderAsset);
        if (activePurchaseOrderAsset != null && subscriptionUpdateParams == null) {
            Debug.v("Unable to change subscription. Missing old subscription data");
            Toast.makeText(mContext, R.string.cannot_modify_subscription, Toast.LENGTH_LONG).show();
            return;
        }

        BillingFlowParams billingFlowParams = PurchaseHelper.buildBillingFlowParams(productDetailsParams, subscriptionUpdateParams);
        // Null flow params skip both the launch and its analytics event.
        if (billingFlowParams != null) {
            BillingResult result = mBillingClient.launchBillingFlow(activity, billingFlowParams);
            Debug.v("Launch billing response: %d", result.getResponseCode());

            switch (result.getResponseCode()) {
                case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                    // Service disconnected, reconnect and retry once.
                    if (isReconnect) {
                        BillingClientStateListener listener = new BillingClientStateListener() {
                            @Override
                            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                    // The retry passes isReconnect false, so a second disconnect
                                    // during the retry does not reconnect again.
                                    purchaseItem(activity, purchaseOrderAsset, activePurchaseOrderAsset, false);
                                }
                            }

                            @Override
                            public void onBillingServiceDisconnected() {
                                // Can't handle a disconnect in this case.
                            }
                        };
                        // Subject to the shared two-attempt cap in reconnectClient, so the retry
                        // may never start.
                        reconnectClient(listener);
                    }
                    break;

                case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                    Debug.v("Attempted to purchase owned item. Resetting activity...");
                    // An already owned item resets the activity, and the tracking event below is
                    // still sent.
                    UserUtils.resetActivity(activity);
                    break;

                default:
                    break;
            }

            // Sent for every launched flow, including the disconnected and already-owned cases.
            HashMap<String, String> trackingProperties = new HashMap<>();
            trackingProperties.put(mContext.getString(R.string.property_billing_service_purchase_response_code), String.valueOf(result.getResponseCode()));
            trackingProperties.put(mContext.getString(R.string.property_product_id), productDetails.getProductId());
            Analytics.getInstance().trackEvent(R.string.event_billing_service_launch_purchase_flow_response, trackingProperties);
        }
    }

    private void reconnectClient(@NonNull BillingClientStateListener listener) {
        // Try reconnecting up to 2 times if necessary.
        if (mReconnectCount < 2) {
            mBillingClient.startConnection(listener);
            // The count rises even if the connection then fails. The first connection in onCreate
            // does not count, so after it two disconnects use up both attempts and a third is
            // ignored.
            mReconnectCount++;
        }
    }

    private void setResults(int result) {
        Debug.v("results: %d", result);
        // Casts mContext to Activity and passes the activity's own intent back as the result data.
        Activity activity = (Activity) mContext;
        Intent data = activity.getIntent();
        activity.setResult(result, data);
    }

    /*
     * SETUP
     */

    void getProductInfos() {
        Debug.v("purchaseOrders: %s", mPurchaseOrderAssets);
        // No query is made when the order list is empty or the helper returns null params.
        if (mPurchaseOrderAssets.size() != 0) {
            QueryProductDetailsParams queryProductDetailsParams = PurchaseHelper.buildQueryProductDetailsParams(mPurchaseOrderAssets, getPurchaseOrderTypeName());
            if (queryProductDetailsParams != null) {
                mBillingClient.queryProductDetailsAsync(queryProductDetailsParams, new BaseUpgradeProductDetailsListener(this));
            }
        }
    }

    /*
     * LISTEN
     */

    @Override
    public void onBillingServiceDisconnected() {
        // Reconnects with this fragment as listener, so a successful setup runs the product query
        // again.
        reconnectClient(this);
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // Product details are requested on every successful setup made with this listener,
        // including setups after reconnects.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            getProductInfos();
        }
    }

    public void onBuyButtonClick(@NonNull PurchaseOrderAsset purchaseOrderAsset) {
        Debug.v("purchaseOrderAsset: %s", purchaseOrderAsset);
        onBuyButtonClick(purchaseOrderAsset, null);
    }

    public void onBuyButtonClick(@NonNull PurchaseOrderAsset purchaseOrderAsset,
                                 @Nullable PurchaseOrderAsset activePurchaseOrderAsset) {
        Debug.v(purchaseOrderAsset);
        // isReconnect true allows one retry after a disconnect. The two analytics events below are
        // sent even when purchaseItem returns early without launching.
        purchaseItem(getActivity(), purchaseOrderAsset, activePurchaseOrderAsset, true);
        HashMap<String, String> trackingProperties = new HashMap<>();
        trackingProperties.put(mContext.getString(R.string.property_purchase_order_id), String.valueOf(purchaseOrderAsset.getId()));
        Analytics.getInstance().trackEvent(R.string.event_started_purchase_transaction, trackingProperties);
        Analytics.getInstance().trackEvent(R.string.event_upgrade_button_pressed, trackingProperties);
    }

    /*
     * NOTIFY
     */

    @Override
    public void onClick(View view) {
        Debug.v(view.getId());
        int id = view.getId();
        if (id == R.id.btn_close) {
            // Assumes the hosting context is a BaseActivity; the cast fails otherwise.
            BaseActivity baseActivity = (BaseActivity) mContext;
            baseActivity.onBackPressed();
        }
    }

    /*
     * ACTIVITY
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Debug.v();

        // Initialize the client for our purchases.
        mBillingClient = BillingClient.newBuilder(mContext)
                .enablePendingPurchases()
                .setListener(this)
                .build();
        // The setup result arrives in onBillingSetupFinished, which reads mPurchaseOrderAssets at
        // that moment. Orders added later are queried only if getProductInfos is called again.
        mBillingClient.startConnection(this);

        mTitle = mNavigationItemAsset.getName();

        // Default all calls to cancel, will allow callers to override this if necessary.
        setResults(Activity.RESULT_CANCELED);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the billing connection with the fragment.
        mBillingClient.endConnection();
    }

    protected abstract void onPurchaseInfoReady();

    /*
     * INTERFACE
     */

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
        int responseCode = billingResult.getResponseCode();
        Debug.v("responseCode: %d", responseCode);

        // The raw event is sent for every response, with empty raw data when purchases is null.
        HashMap<String, String> trackingProperties = new HashMap<>();
        trackingProperties.put(mContext.getString(R.string.property_billing_service_purchase_response_code), String.valueOf(responseCode));
        trackingProperties.put(mContext.getString(R.string.property_billing_raw_data), purchases != null ? purchases.toString() : "");
        Analytics.getInstance().trackEvent(R.string.event_billing_service_raw_purchase_response, trackingProperties);

        // The second map starts marked not valid and is the one passed on, either to
        // onPurchaseCompleted or to the re-query made on cancel.
        HashMap<String, String> updatedTrackingProperties = new HashMap<>();
        updatedTrackingProperties.put(mContext.getString(R.string.property_billing_service_valid_purchase_data), String.valueOf(false));
        updatedTrackingProperties.put(mContext.getString(R.string.property_billing_service_purchase_response_code), String.valueOf(responseCode));

        boolean purchaseVerified = false;
        switch (responseCode) {
            case BillingClient.BillingResponseCode.OK:
                if (purchases != null) {
                    // Each purchase overwrites the same keys, so the map ends with the last
                    // purchase's data, while valid stays true once any purchase is processed.
                    for (Purchase purchase : purchases) {
                        Debug.v("purchase: %s", purchase);
                        updatedTrackingProperties.put(mContext.getString(R.string.property_billing_raw_data), purchase.toString());
                        updatedTrackingProperties.put(mContext.getString(R.string.property_product_id), PurchaseHelper.getProductIdFromPurchase(purchase));
                        updatedTrackingProperties.put(mContext.getString(R.string.property_order_id), purchase.getOrderId());
                        if (PurchaseHelper.processPurchase(mContext, mBillingClient, purchase, mNavigationItemAsset.getExtraBundle(), false)) {
                            updatedTrackingProperties.put(mContext.getString(R.string.property_billing_service_valid_purchase_data), String.valueOf(true));
                            purchaseVerified = true;
                        }
                    }
                }
                break;

            case BillingClient.BillingResponseCode.USER_CANCELED:
                Debug.v("Purchase Canceled");
                // On cancel, purchases of this screen's type are queried again. That listener
                // receives the map still marked not valid.
                QueryPurchasesParams queryPurchasesParams = PurchaseHelper.buildQueryPurchasesParamsWithPurchaseType(getPurchaseOrderTypeName());
                if (queryPurchasesParams != null) {
                    mBillingClient.queryPurchasesAsync(queryPurchasesParams, new BaseUpgradePurchasesListener(this, updatedTrackingProperties));
                }
                break;

            default:
                break;
        }

        // Only an OK response with a processed purchase completes here. The cancel path leaves
        // completion to its async query.
        if (purchaseVerified) {
            onPurchaseCompleted(updatedTrackingProperties);
        }
    }

    @Override
    public void updateView(int viewType) {
        // Do nothing.
    }

    /*
     * UPDATE
     */

    void setupLegalViews() {
        // Each legal link is shown only when its view exists and its product variable text is
        // non-empty. Otherwise the link's visibility stays as the layout set it.
        Debug.v();
        View privacyPolicy = mView.findViewById(R.id.privacy_policy);
        if (privacyPolicy != null) {
            String text = AssetHelper.loadProductVar(mContext, getString(R.string.privacy_policy), null);
            if (!TextUtils.isEmpty(text)) {
                privacyPolicy.setVisibility(View.VISIBLE);
                privacyPolicy.setOnClickListener(new BaseUpgradePrivacyPolicyClickListener(this, text));
            }
        }
        View termsConditions = mView.findViewById(R.id.terms_conditions);
        if (termsConditions != null) {
            String text = AssetHelper.loadProductVar(mContext, getString(R.string.terms_and_conditions), null);
            if (!TextUtils.isEmpty(text)) {
                termsConditions.setVisibility(View.VISIBLE);
                termsConditions.setOnClickListener(new BaseUpgradeTermsClickListener(this, text));
            }
        }
    }

    /*
     * TRACK
     */

    void trackSelectedPurchaseOrder(@NonNull PurchaseOrderAsset purchaseOrderAsset) {
        Debug.v();
        HashMap<String, String> trackingProperties = new HashMap<>();
        trackingProperties.put(getString(R.string.property_purchase_order_id), String.valueOf(purchaseOrderAsset.getId()));
        trackingProperties.put(getString(R.string.property_purchase_order_name), purchaseOrderAsset.getName());

        // Every non-null navigation extra is added as a string. An extra whose key equals one of
        // the two property names above overwrites that value.
        Bundle extraBundle = mNavigationItemAsset.getExtraBundle();
        if (extraBundle != null) {
            for (String key : extraBundle.keySet()) {
                Object value = extraBundle.get(key);
                if (value != null) {
                    trackingProperties.put(key, value.toString());
                }
            }
        }
        Analytics.getInstance().trackEvent(R.string.event_selected_subscription_type, trackingProperties);
    }
}

package com.qualadex.android;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.gson.JsonObject;
import com.qualadex.android.model.PurchaseOrderAsset;
import com.qualadex.android.model.PurchaseReceiptAsset;
import com.qualadex.android.model.UserAsset;
import com.qualadex.android.network.NetworkClient;
import com.qualadex.android.network.Response;
import com.qualadex.android.sync.SyncUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Play Billing helpers: the query and flow parameters for the app's purchase orders, and the
 * handling of a purchase. The app does not decide what a purchase unlocks: it sends the purchase
 * token to the API server, which verifies it with Google Play and creates the user's purchase
 * receipt; only then is the purchase acknowledged (subscriptions) or consumed (other orders, so
 * that time-limited orders can be bought again). Receipts reach the app by the state download.
 */
public final class PurchaseHelper {

    private static final String API_URL = "https://hlt-web-service.herokuapp.com/api/v3/";

    private static final String SUBSCRIPTION = "Subscription";

    /**
     * The purchase tokens of the user's subscriptions by product id, for changing a subscription;
     * the start passes every owned subscription through processPurchase.
     */
    private static final Map<String, String> sSubscriptionPurchaseTokens = new ConcurrentHashMap<>();

    private PurchaseHelper() {
    }

    private static String getProductType(@Nullable String purchaseOrderTypeName) {
        return SUBSCRIPTION.equals(purchaseOrderTypeName) ? BillingClient.ProductType.SUBS : BillingClient.ProductType.INAPP;
    }

    /**
     * @return The parameters querying the store's details of the orders' Google products, or
     * null when none of the orders is sold in the store.
     */
    @Nullable
    public static QueryProductDetailsParams buildQueryProductDetailsParams(@NonNull List<PurchaseOrderAsset> purchaseOrderAssets,
            @Nullable String purchaseOrderTypeName) {
        ArrayList<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (PurchaseOrderAsset purchaseOrderAsset : purchaseOrderAssets) {
            if (!TextUtils.isEmpty(purchaseOrderAsset.getGoogleProductId())) {
                products.add(QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(purchaseOrderAsset.getGoogleProductId())
                        .setProductType(getProductType(purchaseOrderTypeName))
                        .build());
            }
        }
        Debug.v("products: %d", products.size());
        return products.isEmpty() ? null : QueryProductDetailsParams.newBuilder().setProductList(products).build();
    }

    @NonNull
    public static QueryPurchasesParams buildQueryPurchasesParamsWithProductType(@NonNull String productType) {
        return QueryPurchasesParams.newBuilder().setProductType(productType).build();
    }

    /**
     * @return The parameters querying the user's purchases of the purchase order type's products,
     * or null without a type.
     */
    @Nullable
    public static QueryPurchasesParams buildQueryPurchasesParamsWithPurchaseType(@Nullable String purchaseOrderTypeName) {
        return purchaseOrderTypeName == null ? null : buildQueryPurchasesParamsWithProductType(getProductType(purchaseOrderTypeName));
    }

    /**
     * A subscription is bought through one of its offers: the first one with a free phase (a
     * trial the user may still take), else the base plan.
     */
    @NonNull
    public static BillingFlowParams.ProductDetailsParams buildProductDetailsParams(@NonNull ProductDetails productDetails) {
        BillingFlowParams.ProductDetailsParams.Builder builder = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails);
        List<ProductDetails.SubscriptionOfferDetails> offers = productDetails.getSubscriptionOfferDetails();
        if (offers != null && !offers.isEmpty()) {
            ProductDetails.SubscriptionOfferDetails chosen = null;
            for (ProductDetails.SubscriptionOfferDetails offer : offers) {
                boolean trial = false;
                for (ProductDetails.PricingPhase phase : offer.getPricingPhases().getPricingPhaseList()) {
                    trial |= phase.getPriceAmountMicros() == 0;
                }
                if (trial || chosen == null && offer.getOfferId() == null) {
                    chosen = offer;
                    if (trial) {
                        break;
                    }
                }
            }
            builder.setOfferToken((chosen != null ? chosen : offers.get(0)).getOfferToken());
        }
        return builder.build();
    }

    /**
     * @return The parameters replacing the user's current subscription, or null when there is
     * none or its purchase token is not known on this device.
     */
    @Nullable
    public static BillingFlowParams.SubscriptionUpdateParams buildSubscriptionUpdateParams(@Nullable PurchaseOrderAsset activePurchaseOrderAsset) {
        if (activePurchaseOrderAsset == null || TextUtils.isEmpty(activePurchaseOrderAsset.getGoogleProductId())) {
            return null;
        }
        String purchaseToken = sSubscriptionPurchaseTokens.get(activePurchaseOrderAsset.getGoogleProductId());
        Debug.v("purchaseToken: %s", purchaseToken);
        return purchaseToken == null ? null : BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                .setOldPurchaseToken(purchaseToken)
                .setSubscriptionReplacementMode(BillingFlowParams.SubscriptionUpdateParams.ReplacementMode.WITH_TIME_PRORATION)
                .build();
    }

    @Nullable
    public static BillingFlowParams buildBillingFlowParams(@Nullable BillingFlowParams.ProductDetailsParams productDetailsParams,
            @Nullable BillingFlowParams.SubscriptionUpdateParams subscriptionUpdateParams) {
        if (productDetailsParams == null) {
            return null;
        }
        BillingFlowParams.Builder builder = BillingFlowParams.newBuilder().setProductDetailsParamsList(Collections.singletonList(productDetailsParams));
        if (subscriptionUpdateParams != null) {
            builder.setSubscriptionUpdateParams(subscriptionUpdateParams);
        }
        return builder.build();
    }

    @Nullable
    public static String getProductIdFromPurchase(@NonNull Purchase purchase) {
        List<String> products = purchase.getProducts();
        return products.isEmpty() ? null : products.get(0);
    }

    public static boolean processPurchase(@NonNull Context context, @NonNull BillingClient billingClient, @NonNull Purchase purchase,
            @Nullable Bundle extras, boolean isRestore) {
        return processPurchase(context, billingClient, purchase, extras, null, isRestore);
    }

    /**
     * Sends a completed purchase of one of the app's purchase orders to the server for
     * verification; when the server accepts it, the purchase is acknowledged or consumed. Pending
     * purchases wait until they complete.
     *
     * @param extras    The upgrade screen's extras (source and the like), sent along with the purchase.
     * @param callback  Told the server's answer.
     * @param isRestore True when restoring the user's purchases at start: purchases already
     *                  acknowledged were verified when they were made and are left alone.
     * @return Whether the purchase is valid and was sent for verification.
     */
    public static boolean processPurchase(@NonNull Context context, @NonNull BillingClient billingClient, @NonNull Purchase purchase,
            @Nullable Bundle extras, @Nullable NetworkClient.Callback callback, boolean isRestore) {
        String productId = getProductIdFromPurchase(purchase);
        Debug.v("productId: %s, state: %d, acknowledged: %b, restore: %b", productId, purchase.getPurchaseState(), purchase.isAcknowledged(), isRestore);
        UserAsset user = AssetHelper.loadUser(context, UserHelper.getActiveUser(context));
        if (user == null || productId == null || purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            return false;
        }
        PurchaseOrderAsset purchaseOrder = null;
        for (PurchaseOrderAsset order : AssetHelper.loadAllPurchaseOrders(context.getContentResolver(), null)) {
            if (productId.equals(order.getGoogleProductId())) {
                purchaseOrder = order;
                break;
            }
        }
        if (purchaseOrder == null) {
            Debug.v("No purchase order for product %s", productId);
            return false;
        }
        final boolean subscription = SUBSCRIPTION.equals(purchaseOrder.getPurchaseOrderTypeName());
        if (subscription) {
            sSubscriptionPurchaseTokens.put(productId, purchase.getPurchaseToken());
        }
        if (isRestore && purchase.isAcknowledged()) {
            return false;
        }

        JsonObject purchaseJson = new JsonObject();
        purchaseJson.addProperty("purchase_order_id", purchaseOrder.getId());
        purchaseJson.addProperty("platform", context.getString(R.string.api_purchase_receipt_platform_android));
        purchaseJson.addProperty("google_product_id", productId);
        purchaseJson.addProperty("google_order_id", purchase.getOrderId());
        purchaseJson.addProperty("purchase_token", purchase.getPurchaseToken());
        purchaseJson.addProperty("restore", isRestore);
        if (extras != null) {
            JsonObject metadata = new JsonObject();
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value instanceof String || value instanceof Number || value instanceof Boolean) {
                    metadata.addProperty(key, String.valueOf(value));
                }
            }
            purchaseJson.add("metadata", metadata);
        }
        JsonObject body = new JsonObject();
        body.add("google_play_purchase", purchaseJson);

        new NetworkClient.Builder(context)
                .setMethod(NetworkClient.Method.POST)
                .setUrl(API_URL + "google_play_purchases")
                .setRequestBody(body.toString())
                .setUserAsset(user)
                .setCallback(new NetworkClient.Callback() {
                    @Override
                    public void success(Response response) {
                        Debug.v("Purchase verified: %s", purchase.getOrderId());
                        if (subscription) {
                            if (!purchase.isAcknowledged()) {
                                billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder()
                                        .setPurchaseToken(purchase.getPurchaseToken()).build(), new AcknowledgeResponseHandler());
                            }
                        } else {
                            billingClient.consumeAsync(ConsumeParams.newBuilder()
                                    .setPurchaseToken(purchase.getPurchaseToken()).build(), new ConsumeResponseHandler());
                        }
                        if (callback != null) {
                            callback.success(response);
                        }
                    }

                    @Override
                    public void failed(Response response) {
                        Debug.v("Purchase not verified: %d %s", response.status, response.message);
                        if (callback != null) {
                            callback.failed(response);
                        }
                    }
                })
                .buildAndExecute();
        return true;
    }

    public static void onPurchaseAcknowledged(@NonNull BillingResult billingResult) {
        Debug.v("responseCode: %d, message: %s", billingResult.getResponseCode(), billingResult.getDebugMessage());
    }

    public static void onPurchaseConsumed(@NonNull BillingResult billingResult, @Nullable String purchaseToken) {
        Debug.v("responseCode: %d, message: %s, purchaseToken: %s", billingResult.getResponseCode(), billingResult.getDebugMessage(), purchaseToken);
    }

    /**
     * Asks the server to start a delayed purchase (an unrealized receipt) now; the server sets
     * its purchase and expiry times, and the user's receipts are downloaded again before the
     * callback hears of it.
     */
    public static void activatePurchaseReceipt(@NonNull Context context, @NonNull PurchaseReceiptAsset purchaseReceipt,
            @Nullable NetworkClient.Callback callback) {
        Debug.v("purchaseReceipt: %d", purchaseReceipt.getId());
        final Context appContext = context.getApplicationContext();
        UserAsset user = AssetHelper.loadUser(context, UserHelper.getActiveUser(context));
        if (user == null) {
            if (callback != null) {
                callback.failed(new Response(context.getString(R.string.catalog_failed_to_activate)));
            }
            return;
        }
        new NetworkClient.Builder(context)
                .setMethod(NetworkClient.Method.PUT)
                .setUrl(API_URL + "purchase_receipts/" + purchaseReceipt.getId() + "/activate")
                .setUserAsset(user)
                .setPostExecuteTask(new NetworkClient.PostExecuteTask() {
                    @Override
                    public void success(Response response) {
                        SyncUtils.downloadStates(appContext, user, PurchaseReceiptAsset.class);
                    }

                    @Override
                    public void failed(Response response) {
                    }
                })
                .setCallback(callback)
                .buildAndExecute();
    }
}

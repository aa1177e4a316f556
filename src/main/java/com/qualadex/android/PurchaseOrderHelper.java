package com.qualadex.android;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.common.primitives.Ints;
import com.qualadex.android.model.CatalogAsset;
import com.qualadex.android.model.CategoryInfo;
import com.qualadex.android.model.ParentCategoryInfo;
import com.qualadex.android.model.PurchaseOrderAsset;
import com.qualadex.android.model.UserAsset;
import com.qualadex.android.provider.DatabaseContract;

import java.util.ArrayList;
import java.util.HashSet;

import org.apache.commons.lang3.ArrayUtils;

/**
 * This Helper Class is heavily responsible for dealing with how all purchase orders are handled within the Application.
 * Primarily loading all of the tables/assets together into the expected form for the user.
 */
public class PurchaseOrderHelper {

    private static PurchaseOrderHelper sInstance;

    private static Data sData;

    private final Context mContext;

    private PurchaseOrderHelper(@NonNull Context context) {

        Debug.v();

        mContext = context;

        // Observe the PurchaseReceipts table so that purchase data is recreated when it changes.
        ContentObserver observer = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                Debug.v("Data changed (selfChange: %b, uri: %s)", selfChange, uri);
                // Purchase order data changed, ensure we recreate our data.
                recreate();
            }
        };
        // With notifyForDescendants false, only notifications for exactly this URI trigger a
        // rebuild, not those for child URIs.
        context.getContentResolver().registerContentObserver(DatabaseContract.PurchaseReceipts.CONTENT_URI, false, observer);

    }

    public static PurchaseOrderHelper getInstance(@NonNull Context context) {
        // The class lock ensures only one instance is built, so the ContentObserver is registered
        // only once.
        synchronized (PurchaseOrderHelper.class) {
            if (sInstance == null) {
                // Check to make sure we are on a thread which looper has been prepared on.
                if (Looper.myLooper() == null) {
                    // Call to Looper.prepare()
                    Looper.prepare();
                }
                // The Handler created in the constructor binds to the calling thread's Looper, so
                // one is prepared first. Observer callbacks are delivered on that thread. The
                // application context keeps the singleton from holding an Activity.
                sInstance = new PurchaseOrderHelper(context.getApplicationContext());
            }
            return sInstance;
        }
    }

    /**
     * Iterate a list of CategoryInfo nodes and sort them into purchased and available. Also sets status flags appropriately.
     * @param categoryInfos CategoryInfo list to sort.
     * @param data          PurchaseData, contains state and order information.
     * @param copyParents   True, should keep ParentCategoryInfo items in the list.
     * @param copyChildren  True, should sort the child CategoryInfo items as well.
     */
    public static void sortCategoryInfos(@NonNull ArrayList<CategoryInfo> categoryInfos, @NonNull Data data, boolean copyParents, boolean copyChildren) {

        Debug.v();

        ArrayList<CategoryInfo> purchasedAssetList = new ArrayList<>();
        ArrayList<CategoryInfo> availableAssetList = new ArrayList<>();

        // Sort category infos into groups.
        for (CategoryInfo categoryInfo : categoryInfos) {

            Debug.v("categoryInfo: %s", categoryInfo);

            // Ignore copying parent CategoryInfo nodes.
            if (!copyParents && categoryInfo instanceof ParentCategoryInfo) {
                continue;
            }

            // A category in both sets counts as purchased. Flags are only ever set to true, never
            // cleared.
            if (data.purchasedCategoryIds.contains(categoryInfo.getId())) {
                // Category is purchased.
                categoryInfo.setPurchased(true);
                // Place purchased category into list.
                purchasedAssetList.add(categoryInfo);
            } else if (data.availableCategoryIds.contains(categoryInfo.getId())) {
                // Category is available for purchase.
                // Find the PurchaseOrder for this CategoryInfo so it can be passed into the shopping cart.
                for (PurchaseOrderAsset purchaseOrderAsset : data.availableOrderAssets) {
                    // The first matching order wins. availableOrderAssets lists type-specific
                    // orders before catalog orders.
                    if (ArrayUtils.contains(purchaseOrderAsset.getCategoryIds(), categoryInfo.getId())) {
                        // Place available category into list.
                        availableAssetList.add(categoryInfo);
                        // Found the PurchaseOrder which contains this CategoryInfo, add the PurchaseOrder to the CategoryInfo.
                        categoryInfo.setPurchaseOrder(purchaseOrderAsset);
                        break;
                    }
                }
            }

            if (copyChildren) {
                // The recursion passes false for both flags. Parent nodes are skipped among
                // children, and grandchildren only get purchased flags.
                sortCategoryInfos(categoryInfo.subcategoryInfos, data, false, false);
            } else {
                // Just set the isPurchased flag where appropriate
                for (CategoryInfo child : categoryInfo.subcategoryInfos) {
                    // Only purchased children are flagged. Available children are neither flagged
                    // nor reordered here.
                    if (data.purchasedCategoryIds.contains(child.getId()) || data.availableCategoryIds.contains(child.getId())) {
                        if (data.purchasedCategoryIds.contains(child.getId())) {
                            child.setPurchased(true);
                        }
                    }
                }
            }
        }

        // Place sorted items back into original list.
        categoryInfos.clear();
        // Categories that are neither purchased nor available are dropped from the list. So is an
        // available category that no available order contains. The result lists purchased
        // categories first, then available ones, each in original order.
        categoryInfos.addAll(purchasedAssetList);
        categoryInfos.addAll(availableAssetList);

    }

    /**
     * This is the primary object that holds data about all purchases. Both purchased and available.
     */
    public static class Data {

        public int purchaseOrderTypeId;
        public String purchaseOrderTypeName;
        public HashSet<Integer> purchasedCategoryIds;
        public HashSet<Integer> availableCategoryIds;
        public HashSet<Integer> ownedFreeCategoryIds;
        public HashSet<Integer> ownedPurchasedCategoryIds;
        public HashSet<Integer> ownedFreeFlashcardIds;
        public HashSet<Integer> ownedPurchasedFlashcardIds;
        public HashSet<Integer> purchasedNavigationItemIds;
        public HashSet<Integer> purchasedAttachmentsIds;
        public HashSet<Integer> availableAttachmentsIds;
        public HashSet<Integer> purchasedTopicIds;
        public HashSet<String> purchasedFeatures;
        public HashSet<Integer> purchasedLearningModuleIds;
        public HashSet<Integer> purchasedDashboardsIds;
        public ArrayList<PurchaseOrderAsset> activePurchaseOrderAssets;
        public ArrayList<PurchaseOrderAsset> expiredPurchaseOrderAssets;
        public HashSet<Integer> activeAndExpiredPurchasedOrderIds;
        public ArrayList<PurchaseOrderAsset> availableOrderAssets;

        public ArrayList<PurchaseOrderAsset> catalogPurchaseOrderAssets;
        public CatalogAsset catalogAsset;

        private Data(@NonNull Context context) {
            Debug.v();

            purchaseOrderTypeId = com.qualadex.android.model.App.getInstance(context).getPurchaseOrderTypeId();
            purchaseOrderTypeName = com.qualadex.android.model.App.getInstance(context).getPurchaseOrderTypeName();

            Debug.v("purchaseOrderTypeId: %d, purchaseOrderTypeName: %s", purchaseOrderTypeId, purchaseOrderTypeName);

            activePurchaseOrderAssets = new ArrayList<>();
            expiredPurchaseOrderAssets = new ArrayList<>();
            activeAndExpiredPurchasedOrderIds = new HashSet<>();
            // One timestamp is used for every receipt, so all receipts are judged against the same
            // moment.
            long now = System.currentTimeMillis();
            ArrayList<PurchaseOrderAsset> purchaseOrderAssets = AssetHelper.loadPurchaseOrdersOwned(context.getContentResolver(), null, true, true, false,false, false);
            // Orders without a receipt land in neither the active nor the expired list.
            for (PurchaseOrderAsset purchaseOrderAsset : purchaseOrderAssets) {
                // Is there a purchase receipt for this purchase order?
                if (purchaseOrderAsset.getPurchaseReceipt() != null) {
                    // Categorize as active and expired.
                    if (UserHelper.isPurchaseReceiptActive(purchaseOrderAsset.getPurchaseReceipt(), now)) {
                        activePurchaseOrderAssets.add(purchaseOrderAsset);
                    } else {
                        expiredPurchaseOrderAssets.add(purchaseOrderAsset);
                    }
                    // Holds the ids of both active and expired orders.
                    activeAndExpiredPurchasedOrderIds.add(purchaseOrderAsset.getId());
                }
            }

            // Load available purchase orders
            availableOrderAssets = new ArrayList<>();

            // A switch on a null String throws NullPointerException, so purchaseOrderTypeName must
            // be non-null. Other names add no type-specific orders, though catalog orders may
            // still be added below.
            switch (purchaseOrderTypeName) {
                case "Tiered Pricing":
                    Debug.v("Load all tired owned orders");

                    // Get the owned orders of this type; the last one determines which orders are available next.
                    ArrayList<PurchaseOrderAsset> purchasedPurchaseOrderAssets = AssetHelper.loadPurchaseOrdersOwned(context.getContentResolver(), purchaseOrderTypeName, false, false, false, false, false);

                    // The last owned order in load order selects the next tiers. For example, 3
                    // owned orders gives index 2. With none owned, no tiered orders are offered.
                    int mostHeadedExpiredPurchaseOrderPosition = purchasedPurchaseOrderAssets.size();
                    Debug.v("Owned Tiers orders: %d", mostHeadedExpiredPurchaseOrderPosition);

                    // Load the orders available after the last owned order.
                    if (mostHeadedExpiredPurchaseOrderPosition != 0) {
                        PurchaseOrderAsset targetPurchaseOrderAsset = purchasedPurchaseOrderAssets.get(mostHeadedExpiredPurchaseOrderPosition - 1);
                        availableOrderAssets.addAll(AssetHelper.loadPurchaseOrdersAvailable(context.getContentResolver(), null, purchaseOrderTypeName, targetPurchaseOrderAsset, true, true));
                    }
                    break;
                case "Subscription":
                    Debug.v("Load all subscription owned orders");
                    purchasedPurchaseOrderAssets = AssetHelper.loadPurchaseOrdersOwned(context.getContentResolver(), purchaseOrderTypeName, false, false, false, false, false);

                    int ownedSubscriptionsCount = purchasedPurchaseOrderAssets.size();
                    Debug.v("Owned Subscription orders: %d", ownedSubscriptionsCount);

                    // User doesn't own a subscription so give the option to subscribe.
                    if (ownedSubscriptionsCount == 0) {
                        // Every subscription order is offered only while none is owned, and each
                        // is renamed to the subscription string.
                        ArrayList<PurchaseOrderAsset> allSubscriptionOrders = AssetHelper.loadAllPurchaseOrders(context.getContentResolver(), "Subscription", true, true);
                        Debug.v("Subscription orders all: %d", allSubscriptionOrders.size());

                        for (PurchaseOrderAsset purchaseOrderAsset : allSubscriptionOrders) {
                            purchaseOrderAsset.setName(context.getString(R.string.subscription));
                        }

                        availableOrderAssets.addAll(allSubscriptionOrders);

                    }
                    break;
            }

            UserAsset userAsset;

            catalogPurchaseOrderAssets = new ArrayList<>();

            // Check catalog settings
            userAsset = AssetHelper.loadUser(context, UserHelper.getActiveUser(context));

            Debug.v("userAsset: %s", userAsset);

            // Use to determine what un-owned purchase orders should display.
            if (userAsset != null) {
                if (userAsset.getCatalogPricingEnabled()) {
                    catalogAsset = AssetHelper.loadCatalog(context);
                    if (catalogAsset != null) {
                        // Catalog orders are appended after the type-specific ones, so the
                        // attachment and category sets below include them.
                        catalogPurchaseOrderAssets = AssetHelper.loadCatalogPurchaseOrders(context, catalogAsset.getId());
                        availableOrderAssets.addAll(catalogPurchaseOrderAssets);
                    }
                }
            }

            Debug.v("catalogAsset: %s", catalogAsset);

            // Whether the user has purchased individual navigation items.
            purchasedNavigationItemIds = AssetHelper.loadPurchaseOrderNavigationItemsOwned(context.getContentResolver(), null);
            purchasedAttachmentsIds = AssetHelper.loadPurchaseOrderAttachmentsOwned(context.getContentResolver(), null);

            //get all attachments linked to packages that are available
            availableAttachmentsIds = new HashSet<>();
            // Must run after catalog loading, or catalog attachments would be missing.
            for (PurchaseOrderAsset availablePackage: availableOrderAssets) {
                availableAttachmentsIds.addAll(Ints.asList(availablePackage.getAttachmentIds()));
            }

            // IDs of the actual categories themselves.
            purchasedCategoryIds = new HashSet<>();
            availableCategoryIds = new HashSet<>();

            // Free and purchased categories owned by the user.
            ownedFreeCategoryIds = AssetHelper.loadPurchaseOrderCategoriesOwned(context.getContentResolver(), true, null);
            // availableCategoryIds may overlap purchasedCategoryIds. Callers such as
            // sortCategoryInfos check purchased first.
            ownedPurchasedCategoryIds = AssetHelper.loadPurchaseOrderCategoriesOwned(context.getContentResolver(), false, null);

            // Get the categories of the available purchase orders.
            for (PurchaseOrderAsset purchaseOrderAsset : availableOrderAssets) {
                // PurchaseOrder categories which are available for purchase.
                availableCategoryIds.addAll(Ints.asList(purchaseOrderAsset.getCategoryIds()));
            }

            // Add free owned categories.
            purchasedCategoryIds.addAll(ownedFreeCategoryIds);

            // Evaluate rate limit to determine if categories are available by free plays.
            if (RateLimitHelper.getInstance(context).isRateLimitEnabled()) {
                // Free-owned ids are added before this step, so with no credits left, free-owned
                // categories that share flashcard category ids are removed. Purchased ids are
                // added afterwards, so they are never removed here.
                HashSet<Integer> freePlayCategoryIds = AssetHelper.loadFlashcardCategoryIds(context);
                if (RateLimitHelper.getInstance(context).hasRemainingCredits()) {
                    // Apply free plays.
                    purchasedCategoryIds.addAll(freePlayCategoryIds);
                } else {
                    // Clear free plays.
                    purchasedCategoryIds.removeAll(freePlayCategoryIds);
                }
            }

            // Finally apply purchased categories.
            purchasedCategoryIds.addAll(ownedPurchasedCategoryIds);

            // Whether the user has purchased individual topics.
            purchasedTopicIds = AssetHelper.loadPurchaseOrderTopicsOwned(context.getContentResolver(), null);

            // Whether the user has purchased individual product features.
            purchasedFeatures = AssetHelper.loadPurchaseOrderFeaturesOwned(context.getContentResolver(), null);

            // Get which flashcards are free.
            ownedFreeFlashcardIds = AssetHelper.loadPurchaseOrderFlashcardsOwned(context.getContentResolver(), true, null);

            // Get which flashcards are purchased.
            ownedPurchasedFlashcardIds = AssetHelper.loadPurchaseOrderFlashcardsOwned(context.getContentResolver(), false, null);

            // Whether the user has purchased individual learning modules.
            purchasedLearningModuleIds = AssetHelper.loadPurchaseOrderLearningModulesOwned(context.getContentResolver(), null);

            // Whether the user has purchased individual dashboards.
            purchasedDashboardsIds = AssetHelper.loadPurchaseOrderAppDashboardsOwned(context.getContentResolver(), null);
        }

    }

    /**
     * Gets the PurchaseData instance. If it is null, will create a new one.
     *
     * @return purchase data.
     */
    public Data getPurchaseData() {
        // Concurrent callers share one lock, so between invalidations at most one Data is built.
        synchronized (this) {
            Debug.v();
            if (sData == null) {
                sData = new Data(mContext);
            }
            return sData;
        }
    }

    /**
     * Check if flashcard id is available for play (purchased or within free plays).
     *
     * @param flashcardId flashcard id.
     * @return purchase status.
     */
    public boolean isFlashcardIdPurchased(@NonNull Context context, int flashcardId) {
        // With rate limiting on and credits left, any id returns true, even one in neither set.
        // With no credits, free flashcards do not count.
        if (RateLimitHelper.getInstance(context).isRateLimitEnabled()) {
            if (RateLimitHelper.getInstance(context).hasRemainingCredits()) {
                // User still has free plays available, no need to check other purchase states.
                return true;
            } else {
                // Only check purchased.
                return getPurchaseData().ownedPurchasedFlashcardIds.contains(flashcardId);
            }

        } else {
            // Check free+purchased.
            return getPurchaseData().ownedFreeFlashcardIds.contains(flashcardId) || getPurchaseData().ownedPurchasedFlashcardIds.contains(flashcardId);
        }

    }

    /**
     * Force purchase data to be recreated upon next request. This is triggered automatically via DB.
     */
    public void recreate() {
        Debug.v();
        // Only drops the cached reference. Any Data already handed out keeps its old contents, and
        // the next getPurchaseData call rebuilds.
        sData = null;
    }

    /**
     * Forces purchase data to be loaded immediately. Note this will be heavy on the database.
     */
    public void recreateNow() {
        Debug.v();
        recreate();
        // Rebuilds synchronously on the calling thread.
        getPurchaseData();
    }

}

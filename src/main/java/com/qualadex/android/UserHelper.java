package com.qualadex.android;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qualadex.android.model.PurchaseOrderAsset;
import com.qualadex.android.model.PurchaseReceiptAsset;
import com.qualadex.android.model.SavedSearch;
import com.qualadex.android.model.TopicAsset;
import com.qualadex.android.model.UserProfileStateEntry;
import com.qualadex.android.provider.DatabaseContractHelper;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The active user (whose id the default preferences keep for the local store), the user's
 * upgrade status as their purchase orders and receipts give it, and the per-user preferences:
 * recent searches and the upgrade screen pop-up.
 */
public final class UserHelper {

    private static final String FREE = "Free";

    private static final String TRIAL = "Trial";

    private static final String SUBSCRIPTION = "Subscription";

    private static final int MAX_RECENT_SEARCHES = 10;

    private static final String PREF_RECENT_SEARCHES = "pref_recent_searches_user_%d";

    private static final String PREF_VIEWED_UPGRADE_SCREEN_POPUP = "pref_viewed_upgrade_screen_popup_user_%d";

    /**
     * The user profile state that a survey or an in-app message sets on the server to stop the
     * upgrade screen from popping up at start.
     */
    private static final String STATE_UPGRADE_SCREEN_POPUP_DISABLED = "upgrade_screen_popup_disabled";

    private UserHelper() {
    }

    /**
     * The user's standing towards the app's purchase order type (model.App). Trials are the
     * orders of the purchase order type "Trial"; an order counts while its receipt is active.
     */
    public static class UpgradeStatus {

        public enum Status {
            /** The app sells nothing: it has no purchase order type or no orders of it. */
            NOT_UPGRADEABLE_APP,
            /** The user owns an active order of the app's type and no higher one is for sale. */
            NO_UPGRADE_AVAILABLE,
            /** A trial is active, and the app's type still sells the user something higher. */
            TRIAL_ACTIVE,
            /** The user's trial has expired and they own no active order of the app's type. */
            TRIAL_EXPIRED,
            UPGRADE_AVAILABLE
        }

        public Status status;

        /** The order of the user's earliest paid purchase, expired or not (trials and free left out). */
        public PurchaseOrderAsset firstPurchaseOrder;

        /** The highest active order that is not a trial; it may be the free order. */
        public PurchaseOrderAsset highestNonTrialActivePurchaseOrder;

        /** The active non-trial order whose receipt expires last (no expiry counts as last). */
        public PurchaseOrderAsset highestNonTrialExpiresAtPurchaseOrder;

        public PurchaseOrderAsset highestTrialActivePurchaseOrder;

        /** The expired trial that expired last. */
        public PurchaseOrderAsset latestTrialExpiredPurchaseOrder;

        @NonNull
        @Override
        public String toString() {
            return "UpgradeStatus{status=" + status + ", firstPurchaseOrder=" + id(firstPurchaseOrder)
                    + ", highestNonTrialActivePurchaseOrder=" + id(highestNonTrialActivePurchaseOrder)
                    + ", highestNonTrialExpiresAtPurchaseOrder=" + id(highestNonTrialExpiresAtPurchaseOrder)
                    + ", highestTrialActivePurchaseOrder=" + id(highestTrialActivePurchaseOrder)
                    + ", latestTrialExpiredPurchaseOrder=" + id(latestTrialExpiredPurchaseOrder) + "}";
        }

        private static Integer id(@Nullable PurchaseOrderAsset order) {
            return order == null ? null : order.getId();
        }
    }

    /**
     * @return The active user's id, or 0 when no user is signed in.
     */
    public static int getActiveUser(@NonNull Context context) {
        return DatabaseContractHelper.getActiveUserId(context);
    }

    /**
     * Makes the user the active one: the local store scopes the users' states to them.
     */
    public static void setActiveUser(@NonNull Context context, int userId) {
        Debug.v("userId: %d", userId);
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(DatabaseContractHelper.PREF_ACTIVE_USER_ID, userId).apply();
    }

    /**
     * @return Whether the receipt is realized and not expired at the time (an expiry of 0 never
     * ends).
     */
    public static boolean isPurchaseReceiptActive(@Nullable PurchaseReceiptAsset purchaseReceipt, long now) {
        return purchaseReceipt != null && !purchaseReceipt.isUnrealized()
                && (purchaseReceipt.getExpiresAt() == 0 || purchaseReceipt.getExpiresAt() > now);
    }

    private static boolean isFree(@Nullable PurchaseOrderAsset order) {
        return order != null && FREE.equals(order.getPurchaseOrderTypeName());
    }

    /**
     * @return When the order's receipt expires, no expiry being the latest; the free order and an
     * order without a receipt come before any.
     */
    private static long expiry(@Nullable PurchaseOrderAsset order) {
        PurchaseReceiptAsset receipt = order == null ? null : order.getPurchaseReceipt();
        return receipt == null || isFree(order) ? -1 : receipt.getExpiresAt() == 0 ? Long.MAX_VALUE : receipt.getExpiresAt();
    }

    /**
     * Works out the active user's upgrade status from the orders they own, expired or not, and
     * the orders of the app's type still for sale.
     */
    @NonNull
    public static UpgradeStatus getUpgradeStatus(@NonNull Context context) {
        UpgradeStatus upgradeStatus = new UpgradeStatus();
        ContentResolver resolver = context.getContentResolver();
        String typeName = com.qualadex.android.model.App.getInstance(context).getPurchaseOrderTypeName();
        long now = System.currentTimeMillis();

        ArrayList<PurchaseOrderAsset> ownedOfType = new ArrayList<>();
        for (PurchaseOrderAsset order : AssetHelper.loadPurchaseOrdersOwned(resolver, null, true, true, false, false, false)) {
            PurchaseReceiptAsset receipt = order.getPurchaseReceipt();
            boolean free = isFree(order);
            boolean active = free || isPurchaseReceiptActive(receipt, now);
            if (TRIAL.equals(order.getPurchaseOrderTypeName())) {
                if (active) {
                    upgradeStatus.highestTrialActivePurchaseOrder = order;
                } else if (upgradeStatus.latestTrialExpiredPurchaseOrder == null
                        || expiry(order) >= expiry(upgradeStatus.latestTrialExpiredPurchaseOrder)) {
                    upgradeStatus.latestTrialExpiredPurchaseOrder = order;
                }
                continue;
            }
            if (!free && receipt != null && (upgradeStatus.firstPurchaseOrder == null
                    || receipt.getPurchasedAt() < upgradeStatus.firstPurchaseOrder.getPurchaseReceipt().getPurchasedAt())) {
                upgradeStatus.firstPurchaseOrder = order;
            }
            if (active) {
                // A paid order goes before the free one, whatever their ids.
                if (!free || upgradeStatus.highestNonTrialActivePurchaseOrder == null || isFree(upgradeStatus.highestNonTrialActivePurchaseOrder)) {
                    upgradeStatus.highestNonTrialActivePurchaseOrder = order;
                }
                if (upgradeStatus.highestNonTrialExpiresAtPurchaseOrder == null
                        || expiry(order) >= expiry(upgradeStatus.highestNonTrialExpiresAtPurchaseOrder)) {
                    upgradeStatus.highestNonTrialExpiresAtPurchaseOrder = order;
                }
                if (order.getPurchaseOrderTypeName() != null && order.getPurchaseOrderTypeName().equals(typeName)) {
                    ownedOfType.add(order);
                }
            }
        }

        if (TextUtils.isEmpty(typeName) || AssetHelper.loadAllPurchaseOrders(resolver, typeName).isEmpty()) {
            upgradeStatus.status = UpgradeStatus.Status.NOT_UPGRADEABLE_APP;
        } else if (!ownedOfType.isEmpty() && (SUBSCRIPTION.equals(typeName) || AssetHelper.loadPurchaseOrdersAvailable(resolver, null,
                typeName, ownedOfType.get(ownedOfType.size() - 1), true, true).isEmpty())) {
            upgradeStatus.status = UpgradeStatus.Status.NO_UPGRADE_AVAILABLE;
        } else if (upgradeStatus.highestTrialActivePurchaseOrder != null) {
            upgradeStatus.status = UpgradeStatus.Status.TRIAL_ACTIVE;
        } else if (upgradeStatus.latestTrialExpiredPurchaseOrder != null && ownedOfType.isEmpty()) {
            upgradeStatus.status = UpgradeStatus.Status.TRIAL_EXPIRED;
        } else {
            upgradeStatus.status = UpgradeStatus.Status.UPGRADE_AVAILABLE;
        }
        Debug.v(upgradeStatus);
        return upgradeStatus;
    }

    /**
     * @return Whether nothing higher is for sale to the user: they own the top of the app's
     * purchase order type.
     */
    public static boolean isPaidUser(@NonNull Context context) {
        return getUpgradeStatus(context).status == UpgradeStatus.Status.NO_UPGRADE_AVAILABLE;
    }

    /**
     * @return Whether the user holds an active order other than the free one: bought or a trial.
     */
    public static boolean isSubscriptionUser(@NonNull Context context) {
        return !AssetHelper.loadPurchaseOrdersOwned(context.getContentResolver(), null, false, false, false, false, false).isEmpty();
    }

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    private static String key(Context context, String format) {
        return String.format(format, getActiveUser(context));
    }

    /**
     * @param newestFirst True for the latest search first, false for the order they were made in.
     */
    @NonNull
    public static ArrayList<SavedSearch> getRecentSearches(@NonNull Context context, boolean newestFirst) {
        String json = prefs(context).getString(key(context, PREF_RECENT_SEARCHES), null);
        ArrayList<SavedSearch> searches = json == null ? null : new Gson().fromJson(json, new TypeToken<ArrayList<SavedSearch>>() {
        }.getType());
        if (searches == null) {
            searches = new ArrayList<>();
        }
        for (SavedSearch search : searches) {
            search.owned = isRecentSearchOwned(context, search);
        }
        if (newestFirst) {
            Collections.reverse(searches);
        }
        return searches;
    }

    /**
     * Records the search as the latest one, dropping an equal earlier one and the oldest beyond
     * MAX_RECENT_SEARCHES.
     */
    public static void addRecentSearch(@NonNull Context context, @NonNull SavedSearch savedSearch) {
        Debug.v("savedSearch: %s", savedSearch.name);
        ArrayList<SavedSearch> searches = getRecentSearches(context, false);
        savedSearch.owned = isRecentSearchOwned(context, savedSearch);
        searches.remove(savedSearch);
        searches.add(savedSearch);
        while (searches.size() > MAX_RECENT_SEARCHES) {
            searches.remove(0);
        }
        prefs(context).edit().putString(key(context, PREF_RECENT_SEARCHES), new Gson().toJson(searches)).apply();
    }

    /**
     * @return Whether the user may open what the recent search opens, by the rule its search result
     * followed: a flashcard's plays, the owned attachments, topics and categories; topic categories
     * open without a check.
     */
    private static boolean isRecentSearchOwned(@NonNull Context context, @NonNull SavedSearch savedSearch) {
        PurchaseOrderHelper purchaseOrderHelper = PurchaseOrderHelper.getInstance(context);
        switch (String.valueOf(savedSearch.assetDestination)) {
            case "flashcard":
            case "term":
                return purchaseOrderHelper.isFlashcardIdPurchased(context, savedSearch.id);
            case "attachment":
                return purchaseOrderHelper.getPurchaseData().purchasedAttachmentsIds.contains(savedSearch.id);
            case "topic":
                TopicAsset topic = AssetHelper.loadTopicAsset(context, savedSearch.id);
                return topic != null && topic.isPurchased();
            case "quiz":
                return purchaseOrderHelper.getPurchaseData().purchasedCategoryIds.contains(savedSearch.categoryId);
            case "topics":
            case "topic_categories":
                return true;
            default:
                return false;
        }
    }

    public static void clearRecentSearches(@NonNull Context context) {
        Debug.v();
        prefs(context).edit().remove(key(context, PREF_RECENT_SEARCHES)).apply();
    }

    public static boolean hasViewedUpgradeScreenPopup(@NonNull Context context) {
        return prefs(context).getBoolean(key(context, PREF_VIEWED_UPGRADE_SCREEN_POPUP), false);
    }

    public static void setViewedUpgradeScreenPopup(@NonNull Context context) {
        Debug.v();
        prefs(context).edit().putBoolean(key(context, PREF_VIEWED_UPGRADE_SCREEN_POPUP), true).apply();
    }

    /**
     * @return Whether the user's profile state "upgrade_screen_popup_disabled" is "true": set from
     * outside the app (a survey or a pop-up), it stops the upgrade screen popping up at start.
     */
    public static boolean isUpgradeScreenPopupDisabled(@NonNull Context context) {
        UserProfileStateEntry entry = AssetHelper.loadUserProfileStateEntry(context, STATE_UPGRADE_SCREEN_POPUP_DISABLED);
        return entry != null && Boolean.parseBoolean(entry.getValue());
    }
}

package com.qualadex.android;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualadex.android.model.AppDashboardAsset;
import com.qualadex.android.model.BaseAsset;
import com.qualadex.android.model.BaseState;
import com.qualadex.android.model.ClassificationAsset;
import com.qualadex.android.model.DashboardWidgetAsset;
import com.qualadex.android.model.NavigationGroupAsset;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.PurchaseOrderAsset;
import com.qualadex.android.model.PurchaseReceiptAsset;
import com.qualadex.android.model.RatingState;
import com.qualadex.android.model.Taggable;
import com.qualadex.android.model.UserAsset;
import com.qualadex.android.model.UserProfileConfigurationAsset;
import com.qualadex.android.model.UserProfileStateEntry;
import com.qualadex.android.provider.DatabaseContract;
import com.qualadex.android.provider.DatabaseContractHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.function.Function;

/**
 * Reads and writes the app's content and the user's states in the content provider, through the
 * models' Cursor constructors and content values. The provider scopes states to the active user
 * (DatabaseContractHelper.getActiveUserId); the userId parameters, when not null, name another
 * user. A purchase order comes with the user's latest receipt for it, and is owned when it is
 * free (type "Free", every user owns it) or when that receipt is active: realized and not expired.
 * Purchase orders are ordered by id, so "highest" is the last and "available after" an order
 * means a higher id.
 */
public final class AssetHelper {

    private static final String FREE = "Free";

    private AssetHelper() {
    }

    private static <T> ArrayList<T> query(ContentResolver resolver, Uri uri, @Nullable String[] projection, @Nullable String selection,
            @Nullable Collection<?> args, @Nullable String sortOrder, Function<Cursor, T> reader) {
        ArrayList<T> rows = new ArrayList<>();
        String[] selectionArgs = args == null ? null : args.stream().map(String::valueOf).toArray(String[]::new);
        try (Cursor cursor = resolver.query(uri, projection, selection, selectionArgs, sortOrder)) {
            while (cursor != null && cursor.moveToNext()) {
                rows.add(reader.apply(cursor));
            }
        }
        return rows;
    }

    @Nullable
    private static <T> T first(ContentResolver resolver, Uri uri, @Nullable String selection, @Nullable Collection<?> args,
            @Nullable String sortOrder, Function<Cursor, T> reader) {
        ArrayList<T> rows = query(resolver, uri, null, selection, args, sortOrder, reader);
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static List<Object> args(Object... values) {
        return Arrays.asList(values);
    }

    /**
     * @return e.g. "id IN (?,?,?)" for three ids; an empty collection matches nothing.
     */
    private static String in(String column, Collection<?> values) {
        return column + " IN (" + TextUtils.join(",", Collections.nCopies(values.size(), "?")) + ")";
    }

    private static Uri forUser(Uri uri, @Nullable String userId) {
        return userId == null ? uri : DatabaseContractHelper.addOverrideUserId(uri, userId);
    }

    // region User and product vars

    @Nullable
    public static UserAsset loadUser(@NonNull Context context, int userId) {
        Debug.v("userId: %d", userId);
        return first(context.getContentResolver(), DatabaseContract.User.CONTENT_URI, "id=?", args(userId), null, UserAsset::new);
    }

    /**
     * Stores the user, replacing the stored record with the same id; observers of the User URI
     * are told.
     */
    public static void saveUser(@NonNull Context context, @NonNull UserAsset userAsset) {
        Debug.v(userAsset);
        context.getContentResolver().insert(DatabaseContract.User.CONTENT_URI, userAsset.getContentValues());
    }

    /**
     * @return The product var's value, or defaultValue when the product has no such var.
     */
    public static String loadProductVar(@NonNull Context context, @NonNull String key, @Nullable String defaultValue) {
        String value = first(context.getContentResolver(), DatabaseContract.ProductVars.CONTENT_URI, "key=?", args(key), null,
                cursor -> cursor.getString(cursor.getColumnIndexOrThrow("value")));
        Debug.v("key: %s, value: %s", key, value);
        return value != null ? value : defaultValue;
    }

    /**
     * @return The var as a number, or defaultValue when it is missing or not a number.
     */
    public static int loadProductVar(@NonNull Context context, @NonNull String key, int defaultValue) {
        try {
            return Integer.parseInt(loadProductVar(context, key, String.valueOf(defaultValue)).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static float loadProductVar(@NonNull Context context, @NonNull String key, float defaultValue) {
        try {
            return Float.parseFloat(loadProductVar(context, key, String.valueOf(defaultValue)).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * @return True for "true" or "1", false for any other stored value, defaultValue when missing.
     */
    public static boolean loadProductVar(@NonNull Context context, @NonNull String key, boolean defaultValue) {
        String value = loadProductVar(context, key, (String) null);
        return value == null ? defaultValue : "true".equalsIgnoreCase(value.trim()) || "1".equals(value.trim());
    }

    @Nullable
    public static ClassificationAsset loadClassification(@NonNull Context context, @NonNull UserAsset userAsset) {
        return first(context.getContentResolver(), DatabaseContract.Classifications.CONTENT_URI, "id=?", args(userAsset.getClassificationId()), null,
                ClassificationAsset::new);
    }

    // endregion

    // region States

    /**
     * Stores the state for the active user (or its own user), replacing the stored one with the
     * same id or natural key; the provider marks it unsynced, so the next upload sends it.
     */
    public static void saveState(@NonNull Context context, @NonNull BaseState state) {
        Debug.v(state);
        context.getContentResolver().insert(state.getDatabaseUri(), state.getContentValues());
    }

    @Nullable
    public static UserProfileConfigurationAsset loadUserProfileConfigurationAsset(@NonNull Context context, int id) {
        return first(context.getContentResolver(), DatabaseContract.UserProfileConfigurations.CONTENT_URI, "id=?", args(id), null,
                UserProfileConfigurationAsset::new);
    }

    /**
     * @return The active user's profile entries with their configuration's label, value type and
     * classification.
     */
    @NonNull
    public static ArrayList<UserProfileStateEntry> loadUserProfileStateEntries(@NonNull Context context) {
        return query(context.getContentResolver(), DatabaseContract.UserProfileStateEntries.CONTENT_URI, null, "deleted=0", null, "_id",
                UserProfileStateEntry::new);
    }

    @Nullable
    public static UserProfileStateEntry loadUserProfileStateEntry(@NonNull Context context, @NonNull String key) {
        return first(context.getContentResolver(), DatabaseContract.UserProfileStateEntries.CONTENT_URI, "key=? AND deleted=0", args(key), null,
                UserProfileStateEntry::new);
    }

    /**
     * @return The user's rating of the asset, or a new unrated state when there is none.
     */
    @NonNull
    public static RatingState loadRatingStateForAssetId(@NonNull ContentResolver resolver, int assetId, @NonNull String assetType,
            @NonNull String ratingType) {
        RatingState ratingState = first(resolver, DatabaseContract.RatingStates.CONTENT_URI,
                "rateable_id=? AND rateable_type=? AND rating_type=? AND deleted=0", args(assetId, assetType, ratingType), null, RatingState::new);
        return ratingState != null ? ratingState : new RatingState(assetId, assetType, ratingType);
    }

    @NonNull
    public static RatingState loadRatingStateForAssetId(@NonNull ContentResolver resolver, @NonNull BaseAsset asset, @NonNull String ratingType) {
        return loadRatingStateForAssetId(resolver, asset.getId(), asset.getType(), ratingType);
    }

    /**
     * Sets the user's rating of the asset (null clears it) and stores it for upload.
     */
    @NonNull
    public static RatingState saveRatingState(@NonNull Context context, int assetId, @NonNull String assetType, @NonNull String ratingType,
            @Nullable Integer rating) {
        RatingState ratingState = loadRatingStateForAssetId(context.getContentResolver(), assetId, assetType, ratingType);
        ratingState.setRating(rating);
        ratingState.setMobileCreatedAt(System.currentTimeMillis());
        saveState(context, ratingState);
        return ratingState;
    }

    /**
     * @return How many answers (flashcard states) the active user has given.
     */
    public static int countAllFlashcardStates(@NonNull Context context) {
        return query(context.getContentResolver(), DatabaseContract.FlashcardStates.CONTENT_URI, new String[]{"COUNT(*)"}, "deleted=0", null, null,
                cursor -> cursor.getInt(0)).get(0);
    }

    public static boolean flashcardHasState(@NonNull Context context, int flashcardId, int categoryId, int lessonId) {
        return !query(context.getContentResolver(), DatabaseContract.FlashcardStates.CONTENT_URI, new String[]{"_id"},
                "flashcard_id=? AND category_id=? AND lesson_id=? AND deleted=0", args(flashcardId, categoryId, lessonId), "_id LIMIT 1",
                cursor -> cursor.getInt(0)).isEmpty();
    }

    /**
     * @return The most answers in a row the active user got right, in the category or, for null,
     * in all.
     */
    public static int getLongestStreak(@NonNull Context context, @Nullable Integer categoryId) {
        int longest = 0;
        int streak = 0;
        for (int correct : query(context.getContentResolver(), DatabaseContract.FlashcardStates.CONTENT_URI, new String[]{"correct"},
                categoryId == null ? "deleted=0" : "deleted=0 AND category_id=?", categoryId == null ? null : args(categoryId), "mobile_created_at",
                cursor -> cursor.getInt(0))) {
            streak = correct == 1 ? streak + 1 : 0;
            longest = Math.max(longest, streak);
        }
        return longest;
    }

    // endregion

    // region Purchase orders and receipts

    private static boolean isActive(@Nullable PurchaseReceiptAsset receipt, long now) {
        return receipt != null && !receipt.isUnrealized() && (receipt.getExpiresAt() == 0 || receipt.getExpiresAt() > now);
    }

    private static boolean isFree(PurchaseOrderAsset order) {
        return FREE.equals(order.getPurchaseOrderTypeName());
    }

    /**
     * @return Whether the order is free or its receipt counts: realized (or includeUnrealized)
     * and not expired (or includeExpired).
     */
    private static boolean isOwned(PurchaseOrderAsset order, long now, boolean includeExpired, boolean includeUnrealized) {
        PurchaseReceiptAsset receipt = order.getPurchaseReceipt();
        return isFree(order) || receipt != null && (includeUnrealized || !receipt.isUnrealized())
                && (includeExpired || receipt.getExpiresAt() == 0 || receipt.getExpiresAt() > now);
    }

    @NonNull
    private static ArrayList<PurchaseReceiptAsset> loadReceipts(ContentResolver resolver, @Nullable String userId, @Nullable String selection,
            @Nullable Collection<?> args) {
        return query(resolver, forUser(DatabaseContract.PurchaseReceipts.CONTENT_URI, userId), null,
                "deleted=0" + (selection == null ? "" : " AND " + selection), args, "purchased_at", PurchaseReceiptAsset::new);
    }

    /**
     * Loads the purchase orders of the type (null for any) that match the selection, each with the
     * user's latest receipt for it.
     *
     * @param storeProductsOnly Only orders the store sells (with a Google product id).
     * @param rootOnly          Only orders without a parent (no add-ons or extensions).
     */
    @NonNull
    private static ArrayList<PurchaseOrderAsset> loadPurchaseOrders(ContentResolver resolver, @Nullable String userId, @Nullable String typeName,
            boolean storeProductsOnly, boolean rootOnly, @Nullable String selection, Object... selectionArgs) {
        StringBuilder where = new StringBuilder("1");
        ArrayList<Object> args = new ArrayList<>();
        if (typeName != null) {
            where.append(" AND purchase_order_types.name=?");
            args.add(typeName);
        }
        if (storeProductsOnly) {
            where.append(" AND purchase_orders.google_product_id<>''");
        }
        if (rootOnly) {
            where.append(" AND purchase_orders.parent_id=0");
        }
        if (selection != null) {
            where.append(" AND ").append(selection);
            Collections.addAll(args, selectionArgs);
        }
        ArrayList<PurchaseOrderAsset> orders = query(resolver, DatabaseContract.PurchaseOrders.CONTENT_URI, PurchaseOrderAsset.PROJECTION,
                where.toString(), args, "purchase_orders.id", PurchaseOrderAsset::new);
        HashMap<Integer, PurchaseReceiptAsset> receipts = new HashMap<>();
        for (PurchaseReceiptAsset receipt : loadReceipts(resolver, userId, null, null)) {
            receipts.put(receipt.getPurchaseOrderId(), receipt);
        }
        for (PurchaseOrderAsset order : orders) {
            order.setPurchaseReceipt(receipts.get(order.getId()));
        }
        Debug.v("typeName: %s, orders: %d", typeName, orders.size());
        return orders;
    }

    @Nullable
    private static PurchaseOrderAsset last(List<PurchaseOrderAsset> orders) {
        return orders.isEmpty() ? null : orders.get(orders.size() - 1);
    }

    /**
     * @param free True for the free orders only, false for the bought ones only, null for both.
     */
    @NonNull
    private static ArrayList<PurchaseOrderAsset> loadOwnedPurchaseOrders(ContentResolver resolver, @Nullable String userId, @Nullable Boolean free) {
        long now = System.currentTimeMillis();
        ArrayList<PurchaseOrderAsset> orders = loadPurchaseOrders(resolver, userId, null, false, false, null);
        orders.removeIf(order -> !isOwned(order, now, false, false) || free != null && free != isFree(order));
        return orders;
    }

    @Nullable
    public static PurchaseOrderAsset loadPurchaseOrder(@NonNull ContentResolver resolver, int id) {
        return last(loadPurchaseOrders(resolver, null, null, false, false, "purchase_orders.id=?", id));
    }

    /**
     * @return The free purchase order, which every user owns, with the user's receipt for it.
     */
    @Nullable
    public static PurchaseOrderAsset loadPurchaseOrderFree(@NonNull ContentResolver resolver) {
        return last(loadPurchaseOrders(resolver, null, FREE, false, false, null));
    }

    @NonNull
    public static ArrayList<PurchaseOrderAsset> loadAllPurchaseOrders(@NonNull ContentResolver resolver, @Nullable String typeName) {
        return loadPurchaseOrders(resolver, null, typeName, false, false, null);
    }

    @NonNull
    public static ArrayList<PurchaseOrderAsset> loadAllPurchaseOrders(@NonNull ContentResolver resolver, @Nullable String typeName,
            boolean storeProductsOnly, boolean rootOnly) {
        return loadPurchaseOrders(resolver, null, typeName, storeProductsOnly, rootOnly, null);
    }

    /**
     * @return The orders of the type (null for any) the active user owns, in id order.
     */
    @NonNull
    public static ArrayList<PurchaseOrderAsset> loadPurchaseOrdersOwned(@NonNull ContentResolver resolver, @Nullable String typeName,
            boolean includeExpired, boolean includeFree, boolean includeUnrealized, boolean storeProductsOnly, boolean rootOnly) {
        long now = System.currentTimeMillis();
        ArrayList<PurchaseOrderAsset> orders = loadPurchaseOrders(resolver, null, typeName, storeProductsOnly, rootOnly, null);
        orders.removeIf(order -> !isOwned(order, now, includeExpired, includeUnrealized) || !includeFree && isFree(order));
        return orders;
    }

    /**
     * @return The orders of the type after the given one (all for null) that the user does not
     * own.
     */
    @NonNull
    public static ArrayList<PurchaseOrderAsset> loadPurchaseOrdersAvailable(@NonNull ContentResolver resolver, @Nullable String userId,
            @Nullable String typeName, @Nullable PurchaseOrderAsset after, boolean storeProductsOnly, boolean rootOnly) {
        long now = System.currentTimeMillis();
        ArrayList<PurchaseOrderAsset> orders = loadPurchaseOrders(resolver, userId, typeName, storeProductsOnly, rootOnly, "purchase_orders.id>?",
                after == null ? 0 : after.getId());
        orders.removeIf(order -> isOwned(order, now, false, false));
        return orders;
    }

    @Nullable
    public static PurchaseOrderAsset loadPurchaseOrderHighestOwned(@NonNull ContentResolver resolver, @Nullable String userId, @Nullable String typeName) {
        long now = System.currentTimeMillis();
        ArrayList<PurchaseOrderAsset> orders = loadPurchaseOrders(resolver, userId, typeName, false, false, null);
        orders.removeIf(order -> !isOwned(order, now, false, false));
        return last(orders);
    }

    @Nullable
    public static PurchaseOrderAsset loadPurchaseOrderHighestIgnoreOwnership(@NonNull ContentResolver resolver, @Nullable String typeName) {
        return last(loadPurchaseOrders(resolver, null, typeName, false, false, null));
    }

    /**
     * @return The store's subscriptions for the active user's classification, for the tiered
     * subscription screen.
     */
    @NonNull
    public static ArrayList<PurchaseOrderAsset> loadPurchaseOrdersForTieredSubscription(@NonNull Context context) {
        UserAsset user = loadUser(context, DatabaseContractHelper.getActiveUserId(context));
        String classification = user == null || user.getClassification() == null ? "" : user.getClassification();
        return loadPurchaseOrders(context.getContentResolver(), null, "Subscription", true, false, "purchase_orders.user_classification=?", classification);
    }

    /**
     * @return The orders of the type ("Add On", "Extension") that extend the given catalog order.
     */
    @NonNull
    public static ArrayList<PurchaseOrderAsset> loadPurchaseOrderCatalogs(@NonNull Context context, @NonNull String typeName, int parentId) {
        return loadPurchaseOrders(context.getContentResolver(), null, typeName, false, false, "purchase_orders.parent_id=?", parentId);
    }

    /**
     * @return The orders sold by the pages of the catalog.
     */
    @NonNull
    public static ArrayList<PurchaseOrderAsset> loadCatalogPurchaseOrders(@NonNull Context context, int catalogId) {
        return loadPurchaseOrders(context.getContentResolver(), null, null, false, false,
                "purchase_orders.id IN (SELECT purchase_order_id FROM catalog_pages WHERE catalog_id=?)", catalogId);
    }

    private static HashSet<Integer> ids(List<PurchaseOrderAsset> orders, Function<PurchaseOrderAsset, int[]> list) {
        HashSet<Integer> ids = new HashSet<>();
        for (PurchaseOrderAsset order : orders) {
            for (int id : list.apply(order)) {
                ids.add(id);
            }
        }
        return ids;
    }

    /**
     * @return The ids of the assets of the type that the product associations place in the
     * categories.
     */
    private static HashSet<Integer> loadPlacedAssetIds(ContentResolver resolver, String assetType, Collection<Integer> categoryIds) {
        ArrayList<Object> args = new ArrayList<>(categoryIds);
        args.add(0, assetType);
        return new HashSet<>(query(resolver, DatabaseContract.ProductAssociations.CONTENT_URI, new String[]{"asset_id"},
                "asset_type=? AND " + in("category_id", categoryIds), args, null, cursor -> cursor.getInt(0)));
    }

    @NonNull
    public static HashSet<Integer> loadPurchaseOrderNavigationItemsOwned(@NonNull ContentResolver resolver, @Nullable String userId) {
        return ids(loadOwnedPurchaseOrders(resolver, userId, null), PurchaseOrderAsset::getNavigationItemIds);
    }

    @NonNull
    public static HashSet<Integer> loadPurchaseOrderAttachmentsOwned(@NonNull ContentResolver resolver, @Nullable String userId) {
        return ids(loadOwnedPurchaseOrders(resolver, userId, null), PurchaseOrderAsset::getAttachmentIds);
    }

    @NonNull
    public static HashSet<Integer> loadPurchaseOrderAppDashboardsOwned(@NonNull ContentResolver resolver, @Nullable String userId) {
        return ids(loadOwnedPurchaseOrders(resolver, userId, null), PurchaseOrderAsset::getAppDashboardIds);
    }

    /**
     * @param free True for the categories of the free orders, false for those of the bought ones.
     */
    @NonNull
    public static HashSet<Integer> loadPurchaseOrderCategoriesOwned(@NonNull ContentResolver resolver, boolean free, @Nullable String userId) {
        return ids(loadOwnedPurchaseOrders(resolver, userId, free), PurchaseOrderAsset::getCategoryIds);
    }

    @NonNull
    public static HashSet<Integer> loadPurchaseOrderFlashcardsOwned(@NonNull ContentResolver resolver, boolean free, @Nullable String userId) {
        return loadPlacedAssetIds(resolver, "V3Flashcard", loadPurchaseOrderCategoriesOwned(resolver, free, userId));
    }

    @NonNull
    public static HashSet<Integer> loadPurchaseOrderTopicsOwned(@NonNull ContentResolver resolver, @Nullable String userId) {
        return loadPlacedAssetIds(resolver, "Topic", ids(loadOwnedPurchaseOrders(resolver, userId, null), PurchaseOrderAsset::getCategoryIds));
    }

    @NonNull
    public static HashSet<Integer> loadPurchaseOrderLearningModulesOwned(@NonNull ContentResolver resolver, @Nullable String userId) {
        return loadPlacedAssetIds(resolver, "LearningModule", ids(loadOwnedPurchaseOrders(resolver, userId, null), PurchaseOrderAsset::getCategoryIds));
    }

    /**
     * @return The product features (e.g. "Custom Quizzes") of the orders the user owns.
     */
    @NonNull
    public static HashSet<String> loadPurchaseOrderFeaturesOwned(@NonNull ContentResolver resolver, @Nullable String userId) {
        HashSet<String> features = new HashSet<>();
        for (PurchaseOrderAsset order : loadOwnedPurchaseOrders(resolver, userId, null)) {
            Collections.addAll(features, order.getFeatures());
        }
        return features;
    }

    /**
     * @return The categories that hold flashcards, which free plays open under the rate limit.
     */
    @NonNull
    public static HashSet<Integer> loadFlashcardCategoryIds(@NonNull Context context) {
        return new HashSet<>(query(context.getContentResolver(), DatabaseContract.ProductAssociations.CONTENT_URI, new String[]{"DISTINCT category_id"},
                "asset_type=?", args("V3Flashcard"), null, cursor -> cursor.getInt(0)));
    }

    /**
     * @return The user's receipts, oldest purchase first.
     */
    @NonNull
    public static ArrayList<PurchaseReceiptAsset> loadPurchaseReceipts(@NonNull ContentResolver resolver, @NonNull UserAsset userAsset, boolean activeOnly) {
        long now = System.currentTimeMillis();
        ArrayList<PurchaseReceiptAsset> receipts = loadReceipts(resolver, String.valueOf(userAsset.getId()), null, null);
        receipts.removeIf(receipt -> activeOnly && !isActive(receipt, now));
        return receipts;
    }

    /**
     * @return The active user's latest active receipt for the order, or null.
     */
    @Nullable
    public static PurchaseReceiptAsset loadPurchaseReceiptActive(@NonNull Context context, int purchaseOrderId) {
        long now = System.currentTimeMillis();
        ArrayList<PurchaseReceiptAsset> receipts = loadReceipts(context.getContentResolver(), null, "purchase_order_id=?", args(purchaseOrderId));
        receipts.removeIf(receipt -> !isActive(receipt, now));
        return receipts.isEmpty() ? null : receipts.get(receipts.size() - 1);
    }

    /**
     * @return The active user's latest receipt for the catalog order or one of its add-ons and
     * extensions; with activeOnly, only an active one.
     */
    @Nullable
    public static PurchaseReceiptAsset loadPurchaseReceiptCatalog(@NonNull Context context, int purchaseOrderId, boolean activeOnly) {
        long now = System.currentTimeMillis();
        ArrayList<PurchaseReceiptAsset> receipts = loadReceipts(context.getContentResolver(), null,
                "(purchase_order_id=? OR purchase_order_id IN (SELECT id FROM purchase_orders WHERE parent_id=?))", args(purchaseOrderId, purchaseOrderId));
        receipts.removeIf(receipt -> activeOnly && !isActive(receipt, now));
        return receipts.isEmpty() ? null : receipts.get(receipts.size() - 1);
    }

    // endregion

    // region Navigation and dashboards

    @Nullable
    public static NavigationGroupAsset loadNavigationGroup(@NonNull Context context, int id) {
        return first(context.getContentResolver(), DatabaseContract.NavigationGroups.CONTENT_URI, "id=?", args(id), null, NavigationGroupAsset::new);
    }

    @Nullable
    public static NavigationGroupAsset loadNavigationGroupByName(@NonNull Context context, @NonNull String name) {
        Debug.v("name: %s", name);
        return first(context.getContentResolver(), DatabaseContract.NavigationGroups.CONTENT_URI, "name=?", args(name), null, NavigationGroupAsset::new);
    }

    @Nullable
    public static NavigationItemAsset loadNavigationItem(@NonNull Context context, int id) {
        return first(context.getContentResolver(), DatabaseContract.NavigationItems.CONTENT_URI, "id=?", args(id), null, NavigationItemAsset::new);
    }

    @Nullable
    public static NavigationItemAsset loadNavigationItem(@NonNull Context context, @NonNull String id) {
        return first(context.getContentResolver(), DatabaseContract.NavigationItems.CONTENT_URI, "id=?", args(id), null, NavigationItemAsset::new);
    }

    private static ArrayList<NavigationItemAsset> loadNavigationItems(Context context, String selection, Collection<?> args) {
        return query(context.getContentResolver(), DatabaseContract.NavigationItems.CONTENT_URI, null, selection, args, "sort_order",
                NavigationItemAsset::new);
    }

    /**
     * @return The navigation items the purchase order unlocks.
     */
    @NonNull
    public static ArrayList<NavigationItemAsset> loadNavigationItems(@NonNull Context context, int purchaseOrderId) {
        PurchaseOrderAsset order = loadPurchaseOrder(context.getContentResolver(), purchaseOrderId);
        HashSet<Integer> ids = order == null ? new HashSet<>() : ids(Collections.singletonList(order), PurchaseOrderAsset::getNavigationItemIds);
        return loadNavigationItems(context, in("id", ids), ids);
    }

    @NonNull
    public static ArrayList<NavigationItemAsset> loadNavigationItems(@NonNull Context context, @NonNull String... destinations) {
        return loadNavigationItems(context, in("navigation_destination", Arrays.asList(destinations)), Arrays.asList(destinations));
    }

    @NonNull
    public static ArrayList<NavigationItemAsset> loadNavigationItems(@NonNull Context context, @NonNull String destination, int resourceId) {
        return loadNavigationItems(context, "navigation_destination=? AND resource_id=?", args(destination, resourceId));
    }

    /**
     * @return The group's items in their order, less the hidden ones.
     */
    @NonNull
    public static ArrayList<NavigationItemAsset> loadNavigationItemsByGroupId(@NonNull Context context, int navigationGroupId,
            @Nullable List<Integer> hiddenIds) {
        ArrayList<Object> args = new ArrayList<>(hiddenIds == null ? Collections.emptyList() : hiddenIds);
        args.add(0, navigationGroupId);
        return loadNavigationItems(context, "navigation_group_id=? AND NOT " + in("id", args.subList(1, args.size())), args);
    }

    /**
     * @return The group's items, each marked purchased when an order the user owns unlocks it.
     */
    @NonNull
    public static ArrayList<NavigationItemAsset> loadNavigationItemsByGroupIdWithOwnership(@NonNull Context context, int navigationGroupId,
            @Nullable List<Integer> hiddenIds) {
        HashSet<Integer> owned = loadPurchaseOrderNavigationItemsOwned(context.getContentResolver(), null);
        ArrayList<NavigationItemAsset> items = loadNavigationItemsByGroupId(context, navigationGroupId, hiddenIds);
        for (NavigationItemAsset item : items) {
            item.setPurchased(owned.contains(item.getId()));
        }
        return items;
    }

    /**
     * @return The widgets of the home screen, which belong to no dashboard.
     */
    @NonNull
    public static ArrayList<DashboardWidgetAsset> loadDashboardWidgetAssets(@NonNull Context context) {
        return loadDashboardWidgetAssets(context, 0);
    }

    @NonNull
    public static ArrayList<DashboardWidgetAsset> loadDashboardWidgetAssets(@NonNull Context context, int appDashboardId) {
        return query(context.getContentResolver(), DatabaseContract.DashboardWidgets.CONTENT_URI, null, "app_dashboard_id=?", args(appDashboardId),
                "sort_order", DashboardWidgetAsset::new);
    }

    @Nullable
    public static DashboardWidgetAsset loadDashboardWidgetAssetByType(@NonNull Context context, @NonNull String widgetType) {
        return first(context.getContentResolver(), DatabaseContract.DashboardWidgets.CONTENT_URI, "widget_type=?", args(widgetType), "sort_order",
                DashboardWidgetAsset::new);
    }

    @Nullable
    public static AppDashboardAsset loadAppDashboardAsset(@NonNull Context context, int id) {
        return first(context.getContentResolver(), DatabaseContract.AppDashboards.CONTENT_URI, "id=?", args(id), null, AppDashboardAsset::new);
    }

    /**
     * @return The first dashboard that the purchase order of the catalog page unlocks.
     */
    @Nullable
    public static AppDashboardAsset loadCatalogAppDashboardAsset(@NonNull Context context, int catalogPageId) {
        Integer purchaseOrderId = first(context.getContentResolver(), DatabaseContract.CatalogPages.CONTENT_URI, "id=?", args(catalogPageId), null,
                cursor -> cursor.getInt(cursor.getColumnIndexOrThrow("purchase_order_id")));
        PurchaseOrderAsset order = purchaseOrderId == null ? null : loadPurchaseOrder(context.getContentResolver(), purchaseOrderId);
        return order == null || order.getAppDashboardIds().length == 0 ? null : loadAppDashboardAsset(context, order.getAppDashboardIds()[0]);
    }

    // endregion

    /**
     * Orders taggables by type, then by id.
     */
    public static int compare(@NonNull Taggable taggable, @NonNull Taggable otherTaggable) {
        int byType = taggable.getType().compareTo(otherTaggable.getType());
        return byType != 0 || !(taggable instanceof BaseAsset) || !(otherTaggable instanceof BaseAsset) ? byType
                : Integer.compare(((BaseAsset) taggable).getId(), ((BaseAsset) otherTaggable).getId());
    }
}

/*
 * Seeds the content provider with one batch before each test, then reads the rows back through
 * AssetHelper's loaders. The checks cover user lookup, product variables, navigation groups and
 * items with ownership, purchase orders and receipts, unsynced profile state, topic search and a
 * keyed delete. Two helpers build the batch: insert turns key and value pairs into a raw row, and
 * add parses JSON through AssetFactory and takes the resulting model's operations. User 8's rows
 * sit beside user 7's so each read can be checked for staying with the active user.
 */
package com.qualadex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.preference.PreferenceManager;

import com.qualadex.android.model.Asset;
import com.qualadex.android.model.BaseAsset;
import com.qualadex.android.model.BaseState;
import com.qualadex.android.model.NavigationGroupAsset;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.PurchaseOrderAsset;
import com.qualadex.android.model.PurchaseReceiptAsset;
import com.qualadex.android.model.TopicAsset;
import com.qualadex.android.model.UserAsset;
import com.qualadex.android.model.UserProfileStateEntry;
import com.qualadex.android.provider.DatabaseContract;
import com.qualadex.android.provider.DatabaseContractHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The local store as the start, sign-in and home read it: records go in through the provider as
 * the sync writes them (the models' insert operations, marked as sync adapter calls) and come back
 * through AssetHelper for the active user (7, classification "student").
 */
@RunWith(RobolectricTestRunner.class)
public class AssetHelperTest {

    private final Context mContext = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // commit writes synchronously, so the active user id 7 is stored before any read in a test
        // resolves it.
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putInt(DatabaseContractHelper.PREF_ACTIVE_USER_ID, 7).commit();
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        add(operations, UserAsset.class, "{\"id\":7,\"first_name\":\"Ann\",\"classification\":\"student\",\"authentication_token\":\"tok\"}");
        // A second user, 8, whose rows later tests use to check that reads stay with user 7.
        add(operations, UserAsset.class, "{\"id\":8,\"first_name\":\"Bob\"}");
        operations.add(insert(DatabaseContract.ProductVars.CONTENT_URI, "key", "display_upgrade_session_interval", "value", "5"));
        operations.add(insert(DatabaseContract.ProductVars.CONTENT_URI, "key", "show_expired_trial_banner", "value", "true"));
        // Order types are written as raw rows; the orders below point at them by
        // purchase_order_type_id, 1 for Free and 2 for Subscription.
        operations.add(insert(DatabaseContract.PurchaseOrderTypes.CONTENT_URI, "id", 1, "name", "Free"));
        operations.add(insert(DatabaseContract.PurchaseOrderTypes.CONTENT_URI, "id", 2, "name", "Subscription"));
        add(operations, PurchaseOrderAsset.class, "{\"id\":10,\"name\":\"Free\",\"purchase_order_type_id\":1,\"navigation_item_ids\":[21]}");
        add(operations, PurchaseOrderAsset.class, "{\"id\":11,\"name\":\"Pro\",\"purchase_order_type_id\":2,\"navigation_item_ids\":[22]}");
        add(operations, PurchaseOrderAsset.class, "{\"id\":12,\"name\":\"Max\",\"purchase_order_type_id\":2,\"navigation_item_ids\":[23]}");
        // User 7 holds a receipt for order 11 (Pro) and user 8 one for order 12 (Max); order 10
        // has no receipt at all.
        add(operations, PurchaseReceiptAsset.class, "{\"id\":30,\"user_id\":7,\"purchase_order_id\":11,\"purchased_at\":1}");
        add(operations, PurchaseReceiptAsset.class, "{\"id\":31,\"user_id\":8,\"purchase_order_id\":12,\"purchased_at\":1}");
        add(operations, NavigationGroupAsset.class, "{\"id\":3,\"name\":\"dashboard_nav\"}");
        add(operations, NavigationGroupAsset.class, "{\"id\":4,\"name\":\"dashboard_nav_student\"}");
        // Group 4's items are written out of their order values, 23 first, so a read that kept
        // insertion order would not list Home first.
        add(operations, NavigationItemAsset.class, "{\"id\":23,\"name\":\"Exams\",\"navigation_group_id\":4,\"order\":3}");
        add(operations, NavigationItemAsset.class, "{\"id\":21,\"name\":\"Home\",\"navigation_group_id\":4,\"order\":1}");
        add(operations, NavigationItemAsset.class, "{\"id\":22,\"name\":\"Quizzes\",\"navigation_group_id\":4,\"order\":2}");
        add(operations, NavigationItemAsset.class, "{\"id\":24,\"name\":\"Other\",\"navigation_group_id\":3,\"order\":1}");
        mContext.getContentResolver().applyBatch(DatabaseContract.AUTHORITY, operations);
    }

    static ContentProviderOperation insert(Uri uri, Object... values) {
        ContentValues contentValues = new ContentValues();
        // Arguments come in key and value pairs: even indexes are column names and odd ones are
        // values. An odd count reads past the end and throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < values.length; i += 2) {
            // Every value, numbers included, is put as a String, so id 1 is written as "1".
            contentValues.put((String) values[i], String.valueOf(values[i + 1]));
        }
        return ContentProviderOperation.newInsert(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(uri)).withValues(contentValues).build();
    }

    /**
     * A state has no insert operations of its own; the sync writes its content values.
     */
    static void add(List<ContentProviderOperation> operations, Class<? extends Asset> type, String json) {
        // A body AssetFactory cannot parse gives null here, which falls to the else branch and
        // fails with a NullPointerException; a model that is neither a BaseState nor a BaseAsset
        // fails the cast.
        Asset asset = AssetFactory.createAssetFromResponse(type, json);
        if (asset instanceof BaseState) {
            operations.add(ContentProviderOperation.newInsert(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(((BaseState) asset).getDatabaseUri()))
                    .withValues(((BaseState) asset).getContentValues()).build());
        } else {
            operations.addAll(((BaseAsset) asset).createInsertDatabaseOperations());
        }
    }

    @Test
    public void activeUserAndProductVarsAreReadBack() {
        UserAsset user = AssetHelper.loadUser(mContext, DatabaseContractHelper.getActiveUserId(mContext));
        assertEquals("Ann", user.getFirstName());
        assertEquals("tok", user.getAuthenticationToken());
        assertNull(AssetHelper.loadUser(mContext, 9));

        // The stored text comes back in the default's type: "5" as 5 with default 3, and "true" as
        // true with default false. A missing key yields the default itself, here null.
        assertEquals(5, AssetHelper.loadProductVar(mContext, "display_upgrade_session_interval", 3));
        assertTrue(AssetHelper.loadProductVar(mContext, "show_expired_trial_banner", false));
        assertNull(AssetHelper.loadProductVar(mContext, "splash_screen_text", null));
    }

    @Test
    public void classificationGroupListsItsItemsWithTheUsersPurchases() {
        UserAsset user = AssetHelper.loadUser(mContext, 7);
        // Classification student makes the name dashboard_nav_student, which is group 4; the plain
        // dashboard_nav group 3 must not match.
        NavigationGroupAsset group = AssetHelper.loadNavigationGroupByName(mContext, "dashboard_nav_" + user.getClassification());
        assertEquals(4, group.getId());

        // Group 4 holds items 21, 22 and 23, yet with 23 passed the test expects only two, Home
        // (order 1) first. Item 21 is owned through free order 10, and 22 through user 7's receipt
        // for order 11.
        ArrayList<NavigationItemAsset> items = AssetHelper.loadNavigationItemsByGroupIdWithOwnership(mContext, group.getId(), List.of(23));
        assertEquals(2, items.size());
        assertEquals("Home", items.get(0).getName());
        assertTrue(items.get(0).isPurchased());
        assertTrue(items.get(1).isPurchased());

        // The free order and Pro (the user's receipt) are owned; Max is only user 8's.
        assertEquals(10, AssetHelper.loadPurchaseOrderFree(mContext.getContentResolver()).getId());
        ArrayList<PurchaseOrderAsset> subscriptions = AssetHelper.loadPurchaseOrdersOwned(mContext.getContentResolver(), "Subscription",
                true, true, false, false, false);
        // Orders 11 and 12 share the type Subscription; only 11 has a receipt of user 7, so one
        // order comes back, with that receipt attached.
        assertEquals(1, subscriptions.size());
        assertEquals(30, subscriptions.get(0).getPurchaseReceipt().getId());
        // Item 23 belongs only to order 12, whose receipt is user 8's, so it is not in the set.
        assertEquals(Set.of(21, 22), AssetHelper.loadPurchaseOrderNavigationItemsOwned(mContext.getContentResolver(), null));
    }

    @Test
    public void savedStateIsUnsyncedUntilTheSyncAdapterWritesIt() {
        UserProfileStateEntry entry = AssetFactory.createAssetFromResponse(UserProfileStateEntry.class, "{\"key\":\"exam_date\",\"value\":\"2026-05-01\"}");
        AssetHelper.saveState(mContext, entry);

        Uri uri = DatabaseContract.UserProfileStateEntries.CONTENT_URI;
        // The row saveState wrote is expected to have synced=0 and user_id 7, although the entry's
        // JSON named no user.
        try (Cursor unsynced = mContext.getContentResolver().query(uri, null, "synced=0", null, null)) {
            assertEquals(1, unsynced.getCount());
            unsynced.moveToFirst();
            assertEquals(7, unsynced.getInt(unsynced.getColumnIndexOrThrow("user_id")));
        }
        assertFalse(AssetHelper.loadUserProfileStateEntry(mContext, "exam_date").isSynced());

        // An update marked as a sync adapter call, with no values changed, is enough for the
        // loader to report the entry as synced afterwards.
        mContext.getContentResolver().update(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(uri), new ContentValues(), "key=?",
                new String[]{"exam_date"});
        assertTrue(AssetHelper.loadUserProfileStateEntry(mContext, "exam_date").isSynced());
        // addOverrideUserId reads as user 8, who has no entry, so the query is scoped to one user
        // rather than returning every row.
        try (Cursor otherUser = mContext.getContentResolver().query(DatabaseContractHelper.addOverrideUserId(uri, "8"), null, null, null, null)) {
            assertEquals(0, otherUser.getCount());
        }
    }

    /** A topic search with a category finds only the matching topic of that category. */
    @Test
    public void topicSearchWithACategoryFindsThatCategorysTopic() throws Exception {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        for (int id : new int[]{5, 6}) {
            // For each id, 5 and then 6, this writes category id, topic 40+id titled Knee, and an
            // association of the same id that links that category to the topic as asset type
            // Topic.
            operations.add(insert(DatabaseContract.Categories.CONTENT_URI, "id", id, "name", "Joints " + id, "category_type_id", 1));
            operations.add(insert(DatabaseContract.Topics.CONTENT_URI, "id", 40 + id, "title", "Knee", "content", "<p>Knee</p>"));
            operations.add(insert(DatabaseContract.ProductAssociations.CONTENT_URI, "id", 40 + id, "category_id", id, "asset_id", 40 + id,
                    "asset_type", "Topic"));
        }
        mContext.getContentResolver().applyBatch(DatabaseContract.AUTHORITY, operations);

        // Topics 45 and 46 share the title Knee, so the single expected result, 45, rests on the 5
        // passed after Set.of(1), the category whose association points at 45.
        ArrayList<TopicAsset> topics = AssetHelper.searchTopics(mContext, Set.of(1), 5, "Knee");
        assertEquals(1, topics.size());
        assertEquals(45, topics.get(0).getId());
    }

    /** Deleting a profile entry by its key deletes the active user's entry, not another user's. */
    @Test
    public void keyedDeleteOfAProfileEntryKeepsAnotherUsersEntry() {
        Uri uri = DatabaseContract.UserProfileStateEntries.CONTENT_URI;
        AssetHelper.saveState(mContext, AssetFactory.createAssetFromResponse(UserProfileStateEntry.class, "{\"key\":\"exam_date\",\"value\":\"2026-05-01\"}"));
        // This entry carries user_id 8, so the two saved rows share the key but belong to
        // different users.
        AssetHelper.saveState(mContext, AssetFactory.createAssetFromResponse(UserProfileStateEntry.class,
                "{\"user_id\":8,\"key\":\"exam_date\",\"value\":\"2026-06-01\"}"));

        // The delete goes through the unmarked URI with only key=? as the selection, yet it
        // removes exactly one row, the active user's.
        assertEquals(1, mContext.getContentResolver().delete(uri, "key=?", new String[]{"exam_date"}));

        assertNull(AssetHelper.loadUserProfileStateEntry(mContext, "exam_date"));
        try (Cursor otherUser = mContext.getContentResolver().query(DatabaseContractHelper.addOverrideUserId(uri, "8"), new String[]{"value"},
                "key=?", new String[]{"exam_date"}, null)) {
            assertEquals(1, otherUser.getCount());
            otherUser.moveToFirst();
            assertEquals("2026-06-01", otherUser.getString(0));
        }
    }
}

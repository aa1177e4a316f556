/*
 * Checks UserHelper.getUpgradeStatus against stored data. setUp makes user 7 active and writes
 * three purchase order types: 1 Free, 2 Subscription and 3 Trial. It also writes an app whose type
 * is 2 and one order of each type: 10, 11 and 13. It then calls App.destroy() after the batch,
 * before any status is read. The first test saves receipts for the user one at a time and re-reads
 * the status after each. The second test removes the orders of the app's type.
 */
package com.qualadex.android;

import static org.junit.Assert.assertEquals;

import android.content.ContentProviderOperation;
import android.content.Context;

import com.qualadex.android.model.AppAsset;
import com.qualadex.android.model.PurchaseOrderAsset;
import com.qualadex.android.model.PurchaseReceiptAsset;
import com.qualadex.android.provider.DatabaseContract;
import com.qualadex.android.provider.DatabaseContractHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * The upgrade status that the splash's review segment, the upgrade screens and the trial banner
 * read, worked out from the subscription app's orders and the active user's receipts.
 */
@RunWith(RobolectricTestRunner.class)
public class UserHelperTest {

    /**
     * One day in milliseconds, 24 × 60 × 60 × 1000 = 86,400,000. It places a receipt's expiry a
     * day after or a day before now.
     */
    private static final long DAY = 86_400_000L;

    private final Context mContext = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        UserHelper.setActiveUser(mContext, 7);
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        operations.add(AssetHelperTest.insert(DatabaseContract.PurchaseOrderTypes.CONTENT_URI, "id", 1, "name", "Free"));
        operations.add(AssetHelperTest.insert(DatabaseContract.PurchaseOrderTypes.CONTENT_URI, "id", 2, "name", "Subscription"));
        operations.add(AssetHelperTest.insert(DatabaseContract.PurchaseOrderTypes.CONTENT_URI, "id", 3, "name", "Trial"));
        // The app's type is 2, Subscription. Order 11 has the same type, and the second test
        // deletes it.
        AssetHelperTest.add(operations, AppAsset.class, "{\"id\":1,\"purchase_order_type_id\":2,\"purchase_order_type_name\":\"Subscription\"}");
        AssetHelperTest.add(operations, PurchaseOrderAsset.class, "{\"id\":10,\"name\":\"Free\",\"purchase_order_type_id\":1}");
        AssetHelperTest.add(operations, PurchaseOrderAsset.class, "{\"id\":11,\"name\":\"Pro\",\"purchase_order_type_id\":2}");
        AssetHelperTest.add(operations, PurchaseOrderAsset.class, "{\"id\":13,\"name\":\"Pro trial\",\"purchase_order_type_id\":3}");
        mContext.getContentResolver().applyBatch(DatabaseContract.AUTHORITY, operations);
        com.qualadex.android.model.App.destroy();
    }

    /**
     * Builds a receipt from JSON for user 7, with purchased_at 1 and the given expiry, and saves
     * it with saveState. The test saves id 30 twice and expects the later expiry to decide the
     * status.
     */
    private void receipt(int id, int purchaseOrderId, long expiresAt) {
        PurchaseReceiptAsset receipt = AssetFactory.createAssetFromResponse(PurchaseReceiptAsset.class, "{\"id\":" + id
                + ",\"user_id\":7,\"purchase_order_id\":" + purchaseOrderId + ",\"purchased_at\":1,\"expires_at\":" + expiresAt + "}");
        AssetHelper.saveState(mContext, receipt);
    }

    @Test
    public void statusFollowsTheUsersTrialAndSubscription() {
        // With no receipt at all, the user gets UPGRADE_AVAILABLE, since the app's type has
        // orders.
        assertEquals(UserHelper.UpgradeStatus.Status.UPGRADE_AVAILABLE, UserHelper.getUpgradeStatus(mContext).status);

        // A receipt for trial order 13 that expires tomorrow gives TRIAL_ACTIVE, with order 13 as
        // the highest active trial order.
        receipt(30, 13, System.currentTimeMillis() + DAY);
        UserHelper.UpgradeStatus trial = UserHelper.getUpgradeStatus(mContext);
        assertEquals(UserHelper.UpgradeStatus.Status.TRIAL_ACTIVE, trial.status);
        assertEquals(13, trial.highestTrialActivePurchaseOrder.getId());

        // The same receipt id, now expired since yesterday, gives TRIAL_EXPIRED.
        receipt(30, 13, System.currentTimeMillis() - DAY);
        assertEquals(UserHelper.UpgradeStatus.Status.TRIAL_EXPIRED, UserHelper.getUpgradeStatus(mContext).status);

        // A receipt for subscription order 11, with expires_at 0, gives NO_UPGRADE_AVAILABLE.
        receipt(31, 11, 0);
        assertEquals(UserHelper.UpgradeStatus.Status.NO_UPGRADE_AVAILABLE, UserHelper.getUpgradeStatus(mContext).status);
    }

    @Test
    public void anAppWithoutOrdersOfItsTypeIsNotUpgradeable() throws Exception {
        // Deletes, through the sync-adapter URI, every order of type 2, which is only order 11.
        // The app's type then has no orders and the status is NOT_UPGRADEABLE_APP.
        mContext.getContentResolver().delete(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(DatabaseContract.PurchaseOrders.CONTENT_URI),
                "purchase_order_type_id=?", new String[]{"2"});
        assertEquals(UserHelper.UpgradeStatus.Status.NOT_UPGRADEABLE_APP, UserHelper.getUpgradeStatus(mContext).status);
    }
}

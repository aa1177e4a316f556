package com.qualadex.android.activity;

import static com.qualadex.android.TestContent.insert;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.qualadex.android.FragmentFactory;
import com.qualadex.android.PurchaseOrderHelper;
import com.qualadex.android.R;
import com.qualadex.android.UserHelper;
import com.qualadex.android.dialog.SubscriptionOptionsBottomSheetDialogFragment;
import com.qualadex.android.AssetHelper;
import com.qualadex.android.fragment.CatalogPricingFragment;
import com.qualadex.android.fragment.SubscriptionPreferredFragment;
import com.qualadex.android.model.PurchaseOrderAsset;
import com.qualadex.android.provider.DatabaseContract;
import com.qualadex.android.provider.DatabaseContractHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Buying a subscription: FragmentFactory.showUpgradeScreen, as the app's upgrade buttons call it,
 * opens UpgradeActivity with the preferred plan or the options sheet. The billing library has no
 * store here, so no price comes back and nothing the user taps makes them paid.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeActivityTest {

    private final Context mContext = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The app record and the purchase helper (with the Application it was built on) are kept
        // for the process; each test has its own Application, so start them afresh.
        com.qualadex.android.model.App.destroy();
        ReflectionHelpers.setStaticField(PurchaseOrderHelper.class, "sInstance", null);
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putInt(DatabaseContractHelper.PREF_ACTIVE_USER_ID, 7).commit();
        insert(mContext, DatabaseContract.User.CONTENT_URI, "id", 7, "first_name", "Ann", "authentication_token", "tok", "classification", "Agent", "classification_id", 3);
        // The app record, sold by subscription, and its two plans for the user's classification
        // with their Google products: both are for sale to the user.
        insert(mContext, DatabaseContract.Apps.CONTENT_URI, "id", 1, "product_name", "Qualadex", "purchase_order_type_name", "Subscription");
        insert(mContext, DatabaseContract.PurchaseOrderTypes.CONTENT_URI, "id", 2, "name", "Subscription");
        insert(mContext, DatabaseContract.PurchaseOrders.CONTENT_URI, "id", 5, "name", "Premium monthly", "purchase_order_type_id", 2, "user_classification", "Agent", "google_product_id", "premium_monthly");
        insert(mContext, DatabaseContract.PurchaseOrders.CONTENT_URI, "id", 6, "name", "Premium yearly", "purchase_order_type_id", 2, "user_classification", "Agent", "google_product_id", "premium_yearly");
    }

    private int receiptCount() {
        try (Cursor cursor = mContext.getContentResolver().query(DatabaseContract.PurchaseReceipts.CONTENT_URI, null, null, null, null)) {
            return cursor == null ? 0 : cursor.getCount();
        }
    }

    /**
     * Taps an upgrade button on a screen of the app and opens the upgrade screen it starts.
     */
    private UpgradeActivity openUpgradeScreen() {
        return openUpgradeScreen(null);
    }

    /**
     * As above, for a button that sells the given purchase order (WidgetUpgradeFragment's buy).
     */
    private UpgradeActivity openUpgradeScreen(PurchaseOrderAsset purchaseOrder) {
        PurchaseOrderHelper.getInstance(mContext).recreateNow();
        ViewActivity screen = Robolectric.buildActivity(ViewActivity.class).setup().get();
        FragmentFactory.showUpgradeScreen(screen, purchaseOrder, mContext.getString(R.string.property_buy_widget), null, null);
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertNotNull("no upgrade screen opened", started);
        assertEquals(UpgradeActivity.class.getName(), started.getComponent().getClassName());
        UpgradeActivity upgrade = Robolectric.buildActivity(UpgradeActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return upgrade;
    }

    @Test
    public void preferredPlanShowsItsTextsAndBuyingLeavesTheUserUnpaid() {
        insert(mContext, DatabaseContract.ProductVars.CONTENT_URI, "key", mContext.getString(R.string.preferred_po_default),
                "value", "{\"purchase_order_id\":6,\"titleText\":\"Pass your exam\",\"footerText\":\"Cancel any time\",\"buttonText\":\"Join now\"}");
        UserHelper.UpgradeStatus.Status before = UserHelper.getUpgradeStatus(mContext).status;

        UpgradeActivity upgrade = openUpgradeScreen();

        Fragment shown = upgrade.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue("shown: " + shown, shown instanceof SubscriptionPreferredFragment);
        assertEquals("Premium yearly", ((SubscriptionPreferredFragment) shown).getArguments() == null ? null
                : ((PurchaseOrderAsset) shown.getArguments().getParcelable("args_purchase_order")).getName());
        assertEquals(mContext.getString(R.string.subscription_will_auto_renew),
                ((TextView) upgrade.findViewById(R.id.billing_description)).getText().toString());
        // No store answers, so the plan gets no price and its start button stays off.
        Button start = upgrade.findViewById(R.id.start_btn);
        assertFalse(start.isEnabled());

        start.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(before, UserHelper.getUpgradeStatus(mContext).status);
        assertFalse(UserHelper.isSubscriptionUser(mContext));
        assertEquals(0, receiptCount());
    }

    @Test
    public void withoutAPreferredPlanTheOptionsSheetOpens() {
        UpgradeActivity upgrade = openUpgradeScreen();

        assertNull(upgrade.getSupportFragmentManager().findFragmentById(R.id.container));
        SubscriptionOptionsBottomSheetDialogFragment sheet = null;
        for (Fragment fragment : upgrade.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SubscriptionOptionsBottomSheetDialogFragment) {
                sheet = (SubscriptionOptionsBottomSheetDialogFragment) fragment;
            }
        }
        assertNotNull("the options sheet did not open", sheet);
        // The options are listed once the store prices them; with no store the list stays empty
        // and the buy button off, and tapping it buys nothing.
        android.view.View options = sheet.getView().findViewById(R.id.fragment_container);
        assertEquals(0, ((android.view.ViewGroup) options.findViewById(R.id.options_holder)).getChildCount());
        Button start = options.findViewById(R.id.start_btn);
        assertFalse(start.isEnabled());
        start.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(UserHelper.isSubscriptionUser(mContext));
        assertEquals(0, receiptCount());
    }

    @Test
    public void tiersClassificationWithoutAPreferredPlanOpensTheTieredScreen() {
        insert(mContext, DatabaseContract.ProductVars.CONTENT_URI, "key", mContext.getString(R.string.tiered_subscription_classification_id), "value", "3");
        PurchaseOrderHelper.getInstance(mContext).recreateNow();
        ViewActivity screen = Robolectric.buildActivity(ViewActivity.class).setup().get();

        FragmentFactory.showUpgradeScreen(screen, null, mContext.getString(R.string.property_buy_widget), null, null);

        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(TieredSubscriptionActivity.class.getName(), started.getComponent().getClassName());
        TieredSubscriptionActivity tiered = Robolectric.buildActivity(TieredSubscriptionActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // A tab a stored plan, the last one chosen.
        com.google.android.material.tabs.TabLayout tabs = tiered.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Premium monthly", tabs.getTabAt(0).getText().toString());
        assertEquals("Premium yearly", tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());
        assertFalse(UserHelper.isSubscriptionUser(mContext));
    }

    @Test
    public void addOnSoldByACatalogPageOpensThatPage() {
        // A user with catalog pricing, and an add-on order sold by a page of the catalog.
        ContentValues catalogPricing = new ContentValues();
        catalogPricing.put("catalog_pricing_enabled", 1);
        mContext.getContentResolver().update(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(DatabaseContract.User.CONTENT_URI), catalogPricing, "id=?", new String[]{"7"});
        insert(mContext, DatabaseContract.PurchaseOrderTypes.CONTENT_URI, "id", 3, "name", "Add On");
        insert(mContext, DatabaseContract.PurchaseOrders.CONTENT_URI, "id", 8, "name", "Math pack", "purchase_order_type_id", 3, "google_product_id", "math_pack");
        insert(mContext, DatabaseContract.Catalogs.CONTENT_URI, "id", 1);
        insert(mContext, DatabaseContract.CatalogPages.CONTENT_URI, "id", 4, "catalog_id", 1, "purchase_order_id", 8, "purchase_enabled", 1, "title", "Math formulas pack");

        UpgradeActivity upgrade = openUpgradeScreen(AssetHelper.loadPurchaseOrder(mContext.getContentResolver(), 8));

        Fragment shown = upgrade.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue("shown: " + shown, shown instanceof CatalogPricingFragment);
        assertEquals("Math formulas pack", ((TextView) upgrade.findViewById(R.id.product_name)).getText().toString());

        // The page's add-on list hands a picked order to the activity, which starts the purchase;
        // the store never prices it, so nothing is bought.
        upgrade.onPurchaseSelected(AssetHelper.loadPurchaseOrder(mContext.getContentResolver(), 8));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(UserHelper.isSubscriptionUser(mContext));
        assertEquals(0, receiptCount());
    }
}

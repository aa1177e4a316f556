package com.qualadex.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualadex.android.AssetFactory;
import com.qualadex.android.FragmentFactory;
import com.qualadex.android.PurchaseOrderHelper;
import com.qualadex.android.R;
import com.qualadex.android.activity.ViewActivity;
import com.qualadex.android.dialog.DashboardConfigurationDialogFragment;
import com.qualadex.android.loader.BottomNavigationLoader;
import com.qualadex.android.model.AppDashboardAsset;
import com.qualadex.android.model.Asset;
import com.qualadex.android.model.BaseAsset;
import com.qualadex.android.model.DashboardWidgetAsset;
import com.qualadex.android.model.NavigationGroupAsset;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.PurchaseOrderAsset;
import com.qualadex.android.model.UserAsset;
import com.qualadex.android.provider.DatabaseContract;
import com.qualadex.android.provider.DatabaseContractHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The home screen behind HomeWidgetActivity.verifySignature: the bottom navigation tabs built from
 * the stored group "dashboard_nav", a tab's dashboard with its widgets (hosted in ViewActivity as
 * FragmentFactory starts it) and the tab order the configuration dialog keeps for the user.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    private final Context mContext = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putInt(DatabaseContractHelper.PREF_ACTIVE_USER_ID, 7).commit();
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        add(operations, UserAsset.class, "{\"id\":7,\"first_name\":\"Ann\",\"authentication_token\":\"tok\"}");
        // The app record, sold by subscription, and its free plan, which holds the tabs.
        operations.add(ContentProviderOperation.newInsert(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(DatabaseContract.Apps.CONTENT_URI))
                .withValue("id", 1).withValue("product_name", "Qualadex").withValue("purchase_order_type_name", "Subscription").build());
        operations.add(ContentProviderOperation.newInsert(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(DatabaseContract.PurchaseOrderTypes.CONTENT_URI))
                .withValue("id", 1).withValue("name", "Free").build());
        add(operations, PurchaseOrderAsset.class, "{\"id\":10,\"name\":\"Free\",\"purchase_order_type_id\":1,\"navigation_item_ids\":[21,22]}");
        // The tabs: two dashboards, stored out of their order.
        add(operations, NavigationGroupAsset.class, "{\"id\":3,\"name\":\"dashboard_nav\"}");
        add(operations, NavigationItemAsset.class, "{\"id\":22,\"name\":\"Study\",\"navigation_group_id\":3,\"order\":2,"
                + "\"navigation_destination\":\"dashboard\",\"resource_id\":2}");
        add(operations, NavigationItemAsset.class, "{\"id\":21,\"name\":\"Home\",\"navigation_group_id\":3,\"order\":1,"
                + "\"navigation_destination\":\"dashboard\",\"resource_id\":1}");
        add(operations, AppDashboardAsset.class, "{\"id\":1,\"name\":\"Main\"}");
        add(operations, AppDashboardAsset.class, "{\"id\":2,\"name\":\"Study plan\"}");
        // The groups the widgets list.
        add(operations, NavigationGroupAsset.class, "{\"id\":5,\"name\":\"reference_links\"}");
        add(operations, NavigationItemAsset.class, "{\"id\":32,\"name\":\"Formulas\",\"navigation_group_id\":5,\"order\":2,\"navigation_destination\":\"about\"}");
        add(operations, NavigationItemAsset.class, "{\"id\":31,\"name\":\"Glossary\",\"navigation_group_id\":5,\"order\":1,\"navigation_destination\":\"about\"}");
        add(operations, NavigationGroupAsset.class, "{\"id\":6,\"name\":\"directory_links\"}");
        add(operations, NavigationItemAsset.class, "{\"id\":41,\"name\":\"Library\",\"navigation_group_id\":6,\"order\":1,\"navigation_destination\":\"about\"}");
        // Dashboard 1: the reference widget is stored first but sorts second.
        add(operations, DashboardWidgetAsset.class, "{\"id\":51,\"name\":\"Reference\",\"widget_type\":\"reference\",\"navigation_group_id\":5,"
                + "\"app_dashboard_id\":1,\"order\":2}");
        add(operations, DashboardWidgetAsset.class, "{\"id\":52,\"name\":\"Directory\",\"widget_type\":\"directory\",\"navigation_group_id\":6,"
                + "\"app_dashboard_id\":1,\"order\":1}");
        // Dashboard 2: a widget type this app version does not know, then a known one.
        add(operations, DashboardWidgetAsset.class, "{\"id\":61,\"name\":\"Hologram\",\"widget_type\":\"hologram\",\"app_dashboard_id\":2,\"order\":1}");
        add(operations, DashboardWidgetAsset.class, "{\"id\":62,\"name\":\"Reference\",\"widget_type\":\"reference\",\"navigation_group_id\":5,"
                + "\"app_dashboard_id\":2,\"order\":2}");
        mContext.getContentResolver().applyBatch(DatabaseContract.AUTHORITY, operations);
        PurchaseOrderHelper.getInstance(mContext).recreateNow();
    }

    private static void add(List<ContentProviderOperation> operations, Class<? extends Asset> type, String json) {
        Asset asset = AssetFactory.createAssetFromResponse(type, json);
        operations.addAll(((BaseAsset) asset).createInsertDatabaseOperations());
    }

    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The tabs as HomeWidgetActivity gets them from its loader, by name.
     */
    private List<String> loadTabNames() {
        LinkedHashMap<Integer, NavigationItemAsset> tabs = new BottomNavigationLoader(mContext, null).loadInBackground();
        List<String> names = new ArrayList<>();
        for (NavigationItemAsset tab : tabs.values()) {
            names.add(tab.getName());
        }
        return names;
    }

    /**
     * Opens a tab's dashboard the way FragmentFactory starts a screen for its navigation item, and
     * returns the holder its widgets go into once they show.
     */
    private ViewGroup openDashboard(int tabIndex, int widgetsShown) throws InterruptedException {
        NavigationItemAsset tab = new ArrayList<>(new BottomNavigationLoader(mContext, null).loadInBackground().values()).get(tabIndex);
        Intent intent = new Intent(mContext, ViewActivity.class)
                .putExtra(FragmentFactory.KEY_INTENT_EXTRA, FragmentFactory.buildIntentBundle(tab, null));
        ViewActivity activity = Robolectric.buildActivity(ViewActivity.class, intent).setup().get();
        waitUntil(() -> activity.findViewById(R.id.dashboard_widgets_holder) != null);
        Fragment screen = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(screen instanceof DashboardWidgetFragment);
        ViewGroup holder = activity.findViewById(R.id.dashboard_widgets_holder);
        waitUntil(() -> shownTexts(holder).size() >= widgetsShown);
        return holder;
    }

    /**
     * The non-empty texts on screen under a view, in layout order.
     */
    private static List<String> shownTexts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void storedGroupWithTwoTabsGivesTwoTabs() {
        assertEquals(List.of("Home", "Study"), loadTabNames());
    }

    @Test
    public void widgetsShowInTheirOrderFilledFromStoredContent() throws Exception {
        ViewGroup holder = openDashboard(0, 5);

        assertEquals(2, holder.getChildCount());
        assertEquals(List.of("Directory", "Library"), shownTexts(holder.getChildAt(0)));
        assertEquals(List.of("Reference", "Glossary", "Formulas"), shownTexts(holder.getChildAt(1)));
    }

    @Test
    public void unknownWidgetTypeIsSkipped() throws Exception {
        ViewGroup holder = openDashboard(1, 3);

        assertEquals(1, holder.getChildCount());
        assertEquals(List.of("Reference", "Glossary", "Formulas"), shownTexts(holder.getChildAt(0)));
    }

    @Test
    public void reorderedTabsAreKeptForTheUser() throws Exception {
        mContext.getContentResolver().insert(DatabaseContract.ProductVars.CONTENT_URI, contentValues("enable_dashboard_tabs_configuration", "true"));
        ViewActivity activity = Robolectric.buildActivity(ViewActivity.class).setup().get();
        DashboardConfigurationDialogFragment dialog = DashboardConfigurationDialogFragment.newInstance();
        dialog.show(activity.getSupportFragmentManager(), null);
        waitUntil(() -> dialog.getView() != null && ((RecyclerView) dialog.getView().findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 2);
        RecyclerView list = dialog.getView().findViewById(R.id.recycler_view);
        assertEquals(List.of("Home", "Study"), shownTexts(list));

        // Drag "Study" above "Home", then save.
        ((DashboardConfigurationDialogFragment.ItemAdapter) list.getAdapter()).onItemMove(1, 0);
        shadowOf(Looper.getMainLooper()).idle();
        dialog.getView().findViewById(R.id.save).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[22,21]", PreferenceManager.getDefaultSharedPreferences(mContext).getString("configure_dashboard_tabs_user_7", null));
        assertEquals(List.of("Study", "Home"), loadTabNames());
    }

    private static android.content.ContentValues contentValues(String key, String value) {
        android.content.ContentValues values = new android.content.ContentValues();
        values.put("key", key);
        values.put("value", value);
        return values;
    }
}

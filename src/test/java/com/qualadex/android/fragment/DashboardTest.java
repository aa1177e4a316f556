/*
 * Robolectric tests that seed the content provider with a user, a free plan and two dashboard
 * tabs. They then drive the tab loader, the dashboard screen hosted in ViewActivity, and the tab
 * configuration dialog. setUp clears two process-wide helper singletons, writes the active user
 * id, applies one batch of inserts and rebuilds the purchase order helper. Tests that add more
 * rows apply their own batch and call recreateNow again before opening a screen. openDashboard and
 * hostDashboard build the activity and poll through waitUntil, which sleeps and drains the main
 * looper until loader-filled texts appear. shownTexts flattens the visible texts depth-first, so
 * each assertion compares one ordered list.
 */
package com.qualadex.android.fragment;

import static com.qualadex.android.TestContent.add;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualadex.android.CatalogHelper;
import com.qualadex.android.FragmentFactory;
import com.qualadex.android.PurchaseOrderHelper;
import com.qualadex.android.R;
import com.qualadex.android.TransitionHelper;
import com.qualadex.android.SplashLoaderResults;
import com.qualadex.android.activity.HomeWidgetActivity;
import com.qualadex.android.activity.ViewPagerActivity;
import com.qualadex.android.activity.ViewActivity;
import com.qualadex.android.dialog.CustomDialogFragment;
import com.qualadex.android.dialog.DashboardConfigurationDialogFragment;
import com.qualadex.android.loader.BottomNavigationLoader;
import com.qualadex.android.model.AppDashboardAsset;
import com.qualadex.android.model.BaseAsset;
import com.qualadex.android.model.DashboardWidgetAsset;
import com.qualadex.android.model.NavigationGroupAsset;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.PurchaseOrderAsset;
import com.qualadex.android.model.TodoListAsset;
import com.qualadex.android.model.TodoListItemAsset;
import com.qualadex.android.model.UserAsset;
import com.qualadex.android.provider.DatabaseContract;
import com.qualadex.android.provider.DatabaseContractHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The home screen behind HomeWidgetActivity.verifySignature: the bottom navigation tabs built from
 * the stored group "dashboard_nav", a tab's dashboard with its widgets (hosted in ViewActivity as
 * FragmentFactory starts it), its pinned start and to-do widgets and its transition and add-on
 * banners, and the tab order the configuration dialog keeps for the user.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /**
     * The test Application; every preference, insert, loader and activity in these tests goes
     * through it.
     */
    private final Context mContext = RuntimeEnvironment.getApplication();

    /**
     * Set by hostDashboard to the activity it built; tests read it after a click to find the
     * activity it started or the dialog it showed.
     */
    private ViewActivity mActivity;

    @Before
    public void setUp() throws Exception {
        // TransitionHelper and PurchaseOrderHelper are kept for the process, with the Application
        // they were built on; each test has its own Application, so start them afresh.
        ReflectionHelpers.setStaticField(TransitionHelper.class, "sInstance", null);
        ReflectionHelpers.setStaticField(PurchaseOrderHelper.class, "sInstance", null);
        // Id 7 must match the UserAsset inserted below and the suffix of the tab order key checked
        // in reorderedTabsAreKeptForTheUser.
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putInt(DatabaseContractHelper.PREF_ACTIVE_USER_ID, 7).commit();
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        add(operations, UserAsset.class, "{\"id\":7,\"first_name\":\"Ann\",\"authentication_token\":\"tok\"}");
        // The app record, sold by subscription, and its free plan, which holds the tabs.
        operations.add(ContentProviderOperation.newInsert(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(DatabaseContract.Apps.CONTENT_URI))
                .withValue("id", 1).withValue("product_name", "Qualadex").withValue("purchase_order_type_name", "Subscription").build());
        // Purchase order type 1, which the free plan below names as its purchase_order_type_id.
        operations.add(ContentProviderOperation.newInsert(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(DatabaseContract.PurchaseOrderTypes.CONTENT_URI))
                .withValue("id", 1).withValue("name", "Free").build());
        // The free plan lists both tab items, 21 and 22, and category 4, which the card added by
        // addStartWidget is filed under.
        add(operations, PurchaseOrderAsset.class, "{\"id\":10,\"name\":\"Free\",\"purchase_order_type_id\":1,\"navigation_item_ids\":[21,22],\"category_ids\":[4]}");
        // The tabs: two dashboards, stored out of their order.
        add(operations, NavigationGroupAsset.class, "{\"id\":3,\"name\":\"dashboard_nav\"}");
        // Stored before item 21 but with order 2, so a loader that kept insertion order would put
        // Study first; storedGroupWithTwoTabsGivesTwoTabs expects Home, then Study.
        add(operations, NavigationItemAsset.class, "{\"id\":22,\"name\":\"Study\",\"navigation_group_id\":3,\"order\":2,"
                + "\"navigation_destination\":\"dashboard\",\"resource_id\":2}");
        add(operations, NavigationItemAsset.class, "{\"id\":21,\"name\":\"Home\",\"navigation_group_id\":3,\"order\":1,"
                + "\"navigation_destination\":\"dashboard\",\"resource_id\":1}");
        // The two dashboards that the tabs' resource_id values 1 and 2 point at.
        add(operations, AppDashboardAsset.class, "{\"id\":1,\"name\":\"Main\"}");
        add(operations, AppDashboardAsset.class, "{\"id\":2,\"name\":\"Study plan\"}");
        // The groups the widgets list.
        add(operations, NavigationGroupAsset.class, "{\"id\":5,\"name\":\"reference_links\"}");
        // Formulas has order 2 but is stored before Glossary, which has order 1; the widget tests
        // expect Glossary, then Formulas.
        add(operations, NavigationItemAsset.class, "{\"id\":32,\"name\":\"Formulas\",\"navigation_group_id\":5,\"order\":2,\"navigation_destination\":\"about\"}");
        add(operations, NavigationItemAsset.class, "{\"id\":31,\"name\":\"Glossary\",\"navigation_group_id\":5,\"order\":1,\"navigation_destination\":\"about\"}");
        add(operations, NavigationGroupAsset.class, "{\"id\":6,\"name\":\"directory_links\"}");
        add(operations, NavigationItemAsset.class, "{\"id\":41,\"name\":\"Library\",\"navigation_group_id\":6,\"order\":1,\"navigation_destination\":\"about\"}");
        // Dashboard 1: the reference widget is stored first but sorts second.
        add(operations, DashboardWidgetAsset.class, "{\"id\":51,\"name\":\"Reference\",\"widget_type\":\"reference\",\"navigation_group_id\":5,"
                + "\"app_dashboard_id\":1,\"order\":2}");
        // Order 1, so the Directory widget is expected as the holder's first child even though it
        // is stored after Reference.
        add(operations, DashboardWidgetAsset.class, "{\"id\":52,\"name\":\"Directory\",\"widget_type\":\"directory\",\"navigation_group_id\":6,"
                + "\"app_dashboard_id\":1,\"order\":1}");
        // Dashboard 2: a widget type this app version does not know, then a known one.
        add(operations, DashboardWidgetAsset.class, "{\"id\":61,\"name\":\"Hologram\",\"widget_type\":\"hologram\",\"app_dashboard_id\":2,\"order\":1}");
        // Widget 61 has a type the dashboard does not build, so unknownWidgetTypeIsSkipped expects
        // this one to be the only child on dashboard 2.
        add(operations, DashboardWidgetAsset.class, "{\"id\":62,\"name\":\"Reference\",\"widget_type\":\"reference\",\"navigation_group_id\":5,"
                + "\"app_dashboard_id\":2,\"order\":2}");
        // All rows go in one batch through sync-adapter URIs, so they are stored before any loader
        // runs.
        mContext.getContentResolver().applyBatch(DatabaseContract.AUTHORITY, operations);
        // Rebuilt after the batch so the helper picks up the plan just stored; tests that insert
        // further plans or receipts call this again.
        PurchaseOrderHelper.getInstance(mContext).recreateNow();
    }

    /**
     * Builds one sync-adapter insert from alternating column names and values, keeping each
     * value's Java type. An odd argument count throws ArrayIndexOutOfBoundsException at i + 1.
     */
    private static void insert(List<ContentProviderOperation> operations, Uri uri, Object... columnsAndValues) {
        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(uri));
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            builder.withValue((String) columnsAndValues[i], columnsAndValues[i + 1]);
        }
        operations.add(builder.build());
    }

    /**
     * Pins a start widget to dashboard 1, with one card to try.
     */
    private static void addStartWidget(List<ContentProviderOperation> operations) {
        // Order 3 places the start widget after Directory and Reference. The config is a JSON
        // string inside JSON, so its quotes are escaped twice; it names flashcard 101 in category
        // 4.
        add(operations, DashboardWidgetAsset.class, "{\"id\":53,\"name\":\"Start\",\"widget_type\":\"start\",\"app_dashboard_id\":1,\"order\":3,"
                + "\"config\":\"{\\\"start_flashcards\\\":[{\\\"flashcard_id\\\":101,\\\"category_id\\\":4}]}\"}");
        insert(operations, DatabaseContract.Categories.CONTENT_URI, "id", 4, "name", "Contracts", "category_type_id", 1);
        // The card the start widget offers: a one-selection multiple-choice question with an empty
        // answers array.
        insert(operations, DatabaseContract.Flashcards.CONTENT_URI, "id", 101, "question", "Which document conveys title?",
                "question_type", "Multiple Choice", "num_selections", 1, "answers", "[]");
        // Links flashcard 101 to category 4, which the free plan lists.
        insert(operations, DatabaseContract.ProductAssociations.CONTENT_URI, "id", 1, "category_id", 4, "asset_id", 101, "asset_type", "V3Flashcard");
    }

    /**
     * Polls up to 600 times at 50 ms, about 30 seconds, and idles the main looper each round so
     * results that loaders post there get delivered. It never fails by itself; after a timeout the
     * caller's assertions report. The last idle runs any work posted after the final check.
     */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The tabs as HomeWidgetActivity gets them from its loader, by name.
     */
    private List<String> loadTabNames() {
        // Runs the loader synchronously on the test thread; the LinkedHashMap keeps the loader's
        // order, so the names come back in tab order.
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
        // By the loader's order, index 0 is Home (dashboard 1) and index 1 is Study (dashboard 2).
        NavigationItemAsset tab = new ArrayList<>(new BottomNavigationLoader(mContext, null).loadInBackground().values()).get(tabIndex);
        // As FragmentFactory starts the home screen: the tab's bundle with the splash loader's results.
        Bundle bundle = FragmentFactory.buildIntentBundle(tab, null);
        // A default SplashLoaderResults fills the slot the home screen normally passes along with
        // the tab's bundle.
        bundle.putParcelable("args_splash_loader_results", new SplashLoaderResults());
        return hostDashboard(new Intent(mContext, ViewActivity.class).putExtra(FragmentFactory.KEY_INTENT_EXTRA, bundle), widgetsShown);
    }

    /**
     * Hosts the dashboard that intent's extras name in ViewActivity, as the home screen hosts its
     * tab, and returns the holder its widgets go into once they show.
     */
    private ViewGroup hostDashboard(Intent intent, int widgetsShown) throws InterruptedException {
        // setup() runs create, start and resume, so the container fragment is attached before
        // waiting.
        ViewActivity activity = Robolectric.buildActivity(ViewActivity.class, intent).setup().get();
        mActivity = activity;
        // The holder exists only once the dashboard fragment has inflated its view, which may
        // happen after setup returns.
        waitUntil(() -> activity.findViewById(R.id.dashboard_widgets_holder) != null);
        Fragment screen = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(screen instanceof DashboardWidgetFragment);
        ViewGroup holder = activity.findViewById(R.id.dashboard_widgets_holder);
        // widgetsShown counts texts, not widgets. For example, openDashboard(0, 5) waits for
        // Directory, Library, Reference, Glossary and Formulas.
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
        // A view that is not VISIBLE drops its whole subtree, so text inside a gone or invisible
        // holder never counts.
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
        // Sorted by each item's order field, Home (1) comes before Study (2) even though Study was
        // stored first.
        assertEquals(List.of("Home", "Study"), loadTabNames());
    }

    @Test
    public void widgetsShowInTheirOrderFilledFromStoredContent() throws Exception {
        // Five texts: two from the directory widget and three from the reference widget.
        ViewGroup holder = openDashboard(0, 5);

        // Two widgets; Directory comes first by its order of 1 although it was stored second.
        assertEquals(2, holder.getChildCount());
        assertEquals(List.of("Directory", "Library"), shownTexts(holder.getChildAt(0)));
        // Each widget lists its group's items by their order: Glossary (1), then Formulas (2).
        assertEquals(List.of("Reference", "Glossary", "Formulas"), shownTexts(holder.getChildAt(1)));
    }

    @Test
    public void pinnedWidgetsAndBannersShowAndTheAddOnBannerOffersItsActivation() throws Exception {
        // Ann is a student with catalog pricing.
        android.content.ContentValues user = new android.content.ContentValues();
        user.put("classification", "student");
        user.put("catalog_pricing_enabled", 1);
        mContext.getContentResolver().update(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(DatabaseContract.User.CONTENT_URI), user, "id=?", new String[]{"7"});
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        // Dashboard 1 also pins a start widget (one card to try) and the "main" to-do list.
        addStartWidget(operations);
        // Order 4 puts the to-do widget after the start widget.
        add(operations, DashboardWidgetAsset.class, "{\"id\":54,\"name\":\"To do\",\"widget_type\":\"todo_list\",\"app_dashboard_id\":1,\"order\":4}");
        add(operations, TodoListAsset.class, "{\"id\":5,\"name\":\"Main\",\"todo_list_type\":\"main\"}");
        add(operations, TodoListItemAsset.class, "{\"id\":51,\"todo_list_id\":5,\"name\":\"Answer a question\",\"todo_item_type\":\"answer_question\","
                + "\"sort_order\":1}");
        // A student's transition, offered by a banner on the first tab.
        insert(operations, DatabaseContract.ProductVars.CONTENT_URI, "key", "transitions", "value", "[{\"classification\":\"student\","
                + "\"transition\":{\"id\":1,\"title\":\"Licensed\",\"dashboard_mobile_id\":2},"
                + "\"banner\":{\"text\":\"Passed your exam?\",\"button_text\":\"Tell us\"}}]");
        // The catalog sells an add-on for dashboard 1, which the user holds but has not activated.
        insert(operations, DatabaseContract.Catalogs.CONTENT_URI, "id", 1);
        // Type 2 is a separate type for the add-on plan, apart from type 1 used by the free plan.
        insert(operations, DatabaseContract.PurchaseOrderTypes.CONTENT_URI, "id", 2, "name", "AddOn");
        // The 30 days until expiration is the number the catalog banner string is formatted with
        // below.
        add(operations, PurchaseOrderAsset.class, "{\"id\":8,\"name\":\"Math pack\",\"purchase_order_type_id\":2,\"days_until_expiration\":30,"
                + "\"app_dashboard_ids\":[1]}");
        insert(operations, DatabaseContract.CatalogPages.CONTENT_URI, "id", 4, "catalog_id", 1, "purchase_order_id", 8, "purchase_enabled", 1,
                "title", "Math pack");
        // A receipt for order 8 held by user 7 with unrealized set; the test expects the banner to
        // offer activating it.
        insert(operations, DatabaseContract.PurchaseReceipts.CONTENT_URI, "id", 30, "user_id", 7, "purchase_order_id", 8, "purchased_at", 1, "unrealized", 1);
        mContext.getContentResolver().applyBatch(DatabaseContract.AUTHORITY, operations);
        // Rebuilt again so the add-on plan and its receipt are seen before the dashboard opens.
        PurchaseOrderHelper.getInstance(mContext).recreateNow();

        // Three texts are enough to know the widgets are in; the start and to-do widgets fill
        // separately, so the next wait covers them.
        View screen = openDashboard(0, 3).getRootView();
        View start = screen.findViewById(R.id.dashboard_widget_start);
        View todo = screen.findViewById(R.id.dashboard_widget_todo_list);
        waitUntil(() -> shownTexts(start).contains("Which document conveys title?") && !shownTexts(todo).isEmpty());

        assertTrue(String.valueOf(shownTexts(start)), shownTexts(start).contains("Which document conveys title?"));
        // The "next up" heading, then the single list item.
        assertEquals(List.of(mContext.getString(R.string.next_up), "Answer a question"), shownTexts(todo));
        // Expected in this order: the button's text before the banner's text.
        assertEquals(List.of("Tell us", "Passed your exam?"), shownTexts(screen.findViewById(R.id.dashboard_widget_transition)));
        View catalogBanner = screen.findViewById(R.id.catalog_banner);
        // The x-day string is formatted with 30, taken from the add-on's days_until_expiration.
        assertEquals(List.of(mContext.getString(R.string.catalog_want_to_start_your_x_day_access, 30), mContext.getString(R.string.catalog_im_ready)),
                shownTexts(catalogBanner));

        // The click commits a dialog fragment transaction; the idle lets it run before the
        // fragments are scanned.
        catalogBanner.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CustomDialogFragment dialog = null;
        // Scans every fragment of the hosting activity; if several match, the last one is kept.
        for (Fragment fragment : mActivity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CustomDialogFragment) {
                dialog = (CustomDialogFragment) fragment;
            }
        }
        assertNotNull("no activation dialog", dialog);
        // getDialog() is non-null here because the dialog fragment has been shown.
        assertTrue(shownTexts(dialog.getDialog().findViewById(R.id.title)).contains(mContext.getString(R.string.catalog_is_it_go_time)));
    }

    @Test
    public void dashboardOpenedThroughCatalogHelperShowsItsStartWidget() throws Exception {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        addStartWidget(operations);
        mContext.getContentResolver().applyBatch(DatabaseContract.AUTHORITY, operations);
        // As a transition's end, an activated add-on or the catalog banner opens dashboard 1: the
        // home screen, without the splash loader's results.
        ViewActivity from = Robolectric.buildActivity(ViewActivity.class).setup().get();
        CatalogHelper.openDashboard(from, 1);
        // CatalogHelper starts HomeWidgetActivity instead of hosting the dashboard; the test reads
        // that intent back from the shadow.
        Intent home = shadowOf(from).getNextStartedActivity();
        assertEquals(HomeWidgetActivity.class.getName(), home.getComponent().getClassName());

        // The started intent's extras are copied into a ViewActivity intent, which hosts dashboard
        // 1 as the home screen would. Three texts mean the directory and reference widgets are in.
        View start = hostDashboard(new Intent(mContext, ViewActivity.class).putExtras(home), 3).getRootView().findViewById(R.id.dashboard_widget_start);
        waitUntil(() -> shownTexts(start).contains("Which document conveys title?"));

        assertTrue(String.valueOf(shownTexts(start)), shownTexts(start).contains("Which document conveys title?"));

        // A tap on the card's button, where a finger lands: the card takes it and opens the first question.
        View card = start.findViewById(R.id.start_widget);
        View button = card.findViewById(R.id.button);
        assertTrue(button.isShown() && button.isEnabled());
        int[] cardAt = new int[2];
        int[] buttonAt = new int[2];
        card.getLocationInWindow(cardAt);
        button.getLocationInWindow(buttonAt);
        // Button centre relative to the card. For example, a card at (0, 100) and an 80 by 40
        // button at (40, 300) give x = 40 + 40 = 80 and y = 200 + 20 = 220.
        float x = buttonAt[0] - cardAt[0] + button.getWidth() / 2f;
        float y = buttonAt[1] - cardAt[1] + button.getHeight() / 2f;
        // Down at 0 ms and up at 10 ms at the same point make a tap, not a drag. It is sent to the
        // card so the card's own touch handling decides where it goes.
        card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // mActivity is the ViewActivity hosting the dashboard, so the started pager is read from
        // its shadow.
        Intent question = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(ViewPagerActivity.class.getName(), question.getComponent().getClassName());
        // The pager's assets start with flashcard 101, the card the start widget was configured
        // with.
        ArrayList<BaseAsset> assets = question.getBundleExtra(FragmentFactory.KEY_INTENT_EXTRA).getParcelableArrayList(FragmentFactory.KEY_ASSETS);
        assertEquals(101, assets.get(0).getId());
    }

    @Test
    public void unknownWidgetTypeIsSkipped() throws Exception {
        // Tab 1 opens dashboard 2; its three texts come from the reference widget alone.
        ViewGroup holder = openDashboard(1, 3);

        // One child: the hologram widget adds nothing to the holder.
        assertEquals(1, holder.getChildCount());
        assertEquals(List.of("Reference", "Glossary", "Formulas"), shownTexts(holder.getChildAt(0)));
    }

    @Test
    public void reorderedTabsAreKeptForTheUser() throws Exception {
        // This product var is what the test sets to open tab configuration; it is inserted before
        // the dialog loads.
        mContext.getContentResolver().insert(DatabaseContract.ProductVars.CONTENT_URI, contentValues("enable_dashboard_tabs_configuration", "true"));
        ViewActivity activity = Robolectric.buildActivity(ViewActivity.class).setup().get();
        DashboardConfigurationDialogFragment dialog = DashboardConfigurationDialogFragment.newInstance();
        dialog.show(activity.getSupportFragmentManager(), null);
        // Waits until the dialog's view exists and its adapter holds both tabs.
        waitUntil(() -> dialog.getView() != null && ((RecyclerView) dialog.getView().findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 2);
        RecyclerView list = dialog.getView().findViewById(R.id.recycler_view);
        assertEquals(List.of("Home", "Study"), shownTexts(list));

        // Drag "Study" above "Home", then save.
        ((DashboardConfigurationDialogFragment.ItemAdapter) list.getAdapter()).onItemMove(1, 0);
        shadowOf(Looper.getMainLooper()).idle();
        dialog.getView().findViewById(R.id.save).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Saved under a key ending in the active user id 7, as a JSON array of navigation item ids
        // in the new order.
        assertEquals("[22,21]", PreferenceManager.getDefaultSharedPreferences(mContext).getString("configure_dashboard_tabs_user_7", null));
        // The loader now returns the saved order instead of the stored order values.
        assertEquals(List.of("Study", "Home"), loadTabNames());
    }

    /**
     * One key/value row for the ProductVars table.
     */
    private static android.content.ContentValues contentValues(String key, String value) {
        android.content.ContentValues values = new android.content.ContentValues();
        values.put("key", key);
        values.put("value", value);
        return values;
    }
}

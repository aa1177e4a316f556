/*
 * Before each test, builds a local API server and a provider holding user 7, a free purchase order
 * that owns category 3, two flashcards, a topic with one tray topic, and a three-item navigation
 * group. The tests then open the study screens the way FragmentFactory launches them. openCards
 * and openTopic build the launched activities by hand from the Intents that were started; side,
 * shown and tap read the rendered views and act on them. Content loads through AsyncTask's pool
 * and the main looper, so every check that depends on loaded content goes through waitUntil.
 * tearDown waits for that pool to drain before it stops the server. Every test runs on a
 * 1200dp-tall screen configuration.
 */
package com.qualadex.android.fragment;

import static com.qualadex.android.TestContent.add;
import static com.qualadex.android.TestContent.insert;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;

import com.google.android.material.tabs.TabLayout;
import com.qualadex.android.AssetHelper;
import com.qualadex.android.FragmentFactory;
import com.qualadex.android.PurchaseOrderHelper;
import com.qualadex.android.R;
import com.qualadex.android.activity.ExhibitTabActivity;
import com.qualadex.android.activity.UpgradeActivity;
import com.qualadex.android.activity.ViewActivity;
import com.qualadex.android.activity.ViewPagerActivity;
import com.qualadex.android.dialog.NoteDialogFragment;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.PurchaseOrderAsset;
import com.qualadex.android.model.TopicAsset;
import com.qualadex.android.model.UserAsset;
import com.qualadex.android.provider.DatabaseContract;
import com.qualadex.android.provider.DatabaseContractHelper;
import com.qualadex.android.ui.ContentSmartView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import stubserver.ApiServer;

/**
 * Study screens opened from stored content as FragmentFactory opens them: a single term by id, a
 * question with an exhibit, and a topic with the "topic_nav" menu group and a tray topic. The free
 * order the user holds owns the category, and with it the term, the question and the topic.
 */
@Config(qualifiers = "h1200dp")
@RunWith(RobolectricTestRunner.class)
public class StudyScreensTest {

    /**
     * The same id appears in the purchase order's category_ids and in every product association
     * row, and that link is what makes the user own the cards and the topic.
     */
    private static final int CATEGORY_ID = 3;

    /**
     * JUnit creates a new folder for each test and deletes it afterwards; it serves as the
     * server's root.
     */
    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    private final Context mContext = RuntimeEnvironment.getApplication();

    private ApiServer mServer;

    @Before
    public void setUp() throws Exception {
        // The back of a card asks the server how all users answered; the stand-in has no answer.
        mServer = ApiServer.start(0, mFolder.getRoot().toPath());
        // The server's URL is read back from the server, not built by the test, and published in a
        // system property for the app's API calls; tearDown clears it again.
        System.setProperty("qualadex.api.host", mServer.url());
        // Committed synchronously so that the provider rows and the screens see user 7 as the
        // active user.
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putInt(DatabaseContractHelper.PREF_ACTIVE_USER_ID, 7).commit();
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        // Every add and insert call appends to this one list, which is applied in a single batch
        // at the end of setUp.
        add(operations, UserAsset.class, "{\"id\":7,\"first_name\":\"Ann\",\"authentication_token\":\"tok\"}");
        insert(operations, DatabaseContract.Apps.CONTENT_URI, "id", 1, "product_name", "Qualadex", "purchase_order_type_name", "Subscription");
        insert(operations, DatabaseContract.PurchaseOrderTypes.CONTENT_URI, "id", 1, "name", "Free");
        // The free order, type 1, owns category 3 and navigation items 61 and 62, but not 63.
        add(operations, PurchaseOrderAsset.class, "{\"id\":10,\"name\":\"Free\",\"purchase_order_type_id\":1,\"category_ids\":[" + CATEGORY_ID + "],"
                + "\"navigation_item_ids\":[61,62]}");
        insert(operations, DatabaseContract.Categories.CONTENT_URI, "id", CATEGORY_ID, "name", "Contracts", "category_type_id", 1);
        // A Flipcard with one correct answer, which shows on the back of the card.
        insert(operations, DatabaseContract.Flashcards.CONTENT_URI, "id", 401, "question", "Escrow", "question_type", "Flipcard",
                "answers", "[{\"id\":41,\"content\":\"Money held by a neutral third party\",\"correct\":true,\"sort_order\":1}]");
        // A single-selection question with one exhibit topic, 900, which becomes the single
        // exhibit tab.
        insert(operations, DatabaseContract.Flashcards.CONTENT_URI, "id", 402, "question", "Which room is largest?",
                "question_type", "Multiple Choice", "num_selections", 1, "answers", "["
                        + "{\"id\":51,\"content\":\"The kitchen\",\"correct\":false,\"sort_order\":1},"
                        + "{\"id\":52,\"content\":\"The living room\",\"correct\":true,\"sort_order\":2}]",
                "exhibit_topics", "[{\"id\":900,\"title\":\"Floor plan\",\"content\":\"<p>Living room 30 m2</p>\"}]");
        // Topic 500 lists 501 as its only tray topic.
        add(operations, TopicAsset.class, "{\"id\":500,\"title\":\"Escrow basics\",\"content\":\"<p>How escrow works</p>\","
                + "\"asset_tray_topic_ids\":[501]}");
        add(operations, TopicAsset.class, "{\"id\":501,\"title\":\"Earnest money\",\"content\":\"<p>A deposit</p>\"}");
        // Association ids count up from 1: card 401 gets 1, card 402 gets 2, and the topic takes
        // 3, the value left after the loop.
        int associationId = 1;
        for (int flashcardId : new int[]{401, 402}) {
            insert(operations, DatabaseContract.ProductAssociations.CONTENT_URI, "id", associationId++, "category_id", CATEGORY_ID,
                    "asset_id", flashcardId, "asset_type", "V3Flashcard");
        }
        insert(operations, DatabaseContract.ProductAssociations.CONTENT_URI, "id", associationId, "category_id", CATEGORY_ID,
                "asset_id", 500, "asset_type", "Topic");
        // The topic's menu: the navigation group the server sends under the name "topic_nav".
        insert(operations, DatabaseContract.NavigationGroups.CONTENT_URI, "id", 60, "name", "topic_nav");
        // The destination strings become the view tags that the tests look up to tap menu items.
        insert(operations, DatabaseContract.NavigationItems.CONTENT_URI, "id", 61, "name", "Bookmark", "navigation_destination", "create_bookmark",
                "navigation_group_id", 60, "sort_order", 1);
        insert(operations, DatabaseContract.NavigationItems.CONTENT_URI, "id", 62, "name", "Note", "navigation_destination", "create_note",
                "navigation_group_id", 60, "sort_order", 2);
        // Not among the free order's navigation items: the user does not own it.
        insert(operations, DatabaseContract.NavigationItems.CONTENT_URI, "id", 63, "name", "Improve", "navigation_destination", "email",
                "navigation_group_id", 60, "sort_order", 3);
        // The batch is applied before the purchase-order helper is rebuilt, so the rebuild sees
        // the new order.
        mContext.getContentResolver().applyBatch(DatabaseContract.AUTHORITY, operations);
        // getInstance returns a shared helper, which is rebuilt here after the rows exist.
        PurchaseOrderHelper.getInstance(mContext).recreateNow();
    }

    @After
    public void tearDown() throws InterruptedException {
        // The screens' loaders read the provider in the background: let them end within this test.
        if (AsyncTask.THREAD_POOL_EXECUTOR instanceof ThreadPoolExecutor) {
            ThreadPoolExecutor loads = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
            // Waits until no task is running and none is queued.
            waitUntil(() -> loads.getActiveCount() == 0 && loads.getQueue().isEmpty());
        }
        // Done after the wait, so the background loads finish while the server is still running.
        System.clearProperty("qualadex.api.host");
        mServer.stop();
    }

    /**
     * Checks the condition before each sleep, so a condition that already holds returns at once.
     * It makes up to 200 rounds of 25 ms, about 5 seconds, and asserts nothing itself: callers
     * assert afterwards, and tearDown only waits.
     */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps a navigation item on a screen, as the app's menus and widgets do, and opens the card
     * pager it starts.
     */
    private static ViewPagerActivity openCards(String destination, int resourceId) {
        NavigationItemAsset item = new NavigationItemAsset();
        item.setNavigationDestination(destination);
        // The resource id selects the card to show, for example 401 for the term.
        item.setResourceId(resourceId);
        ViewActivity host = Robolectric.buildActivity(ViewActivity.class).setup().get();
        // For a card destination, this is expected to start ViewPagerActivity rather than swap the
        // host's fragment.
        FragmentFactory.setFragment(host, item);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertNotNull(destination + " opened nothing", started);
        assertEquals(ViewPagerActivity.class.getName(), started.getComponent().getClassName());
        // Building from the recorded Intent gives the pager the item's extras.
        return Robolectric.buildActivity(ViewPagerActivity.class, started).setup().get();
    }

    /**
     * The side of the first card when it is the side asked for and is shown.
     */
    private static <T extends Fragment> T side(FragmentActivity activity, Class<T> type) {
        // Only the first attached FlashcardContainerFragment is examined. If its side is not of
        // the requested type or has no view yet, the result is null, and later pages are not
        // checked.
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            if (page instanceof FlashcardContainerFragment && page.isAdded()) {
                Fragment side = page.getChildFragmentManager().findFragmentById(R.id.container);
                return type.isInstance(side) && side.getView() != null ? type.cast(side) : null;
            }
        }
        return null;
    }

    private static String shown(View view, int contentSmartViewId) {
        // getRenderedView must be a TextView here; the cast throws otherwise.
        ContentSmartView content = view.findViewById(contentSmartViewId);
        return ((TextView) content.getRenderedView()).getText().toString();
    }

    @Test
    public void aSingleTermTurnsToItsBack() throws Exception {
        ViewPagerActivity pager = openCards("term", 401);
        // side is called again on every check, because turning the card can replace the fragment
        // and its view.
        waitUntil(() -> side(pager, TerminologyBackFragment.class) != null
                && "Escrow".equals(shown(side(pager, TerminologyBackFragment.class).getView(), R.id.question)));
        View card = side(pager, TerminologyBackFragment.class).getView();
        assertEquals("Escrow", shown(card, R.id.question));
        // The answer stays hidden until the card is turned.
        assertEquals(View.GONE, card.findViewById(R.id.answer).getVisibility());

        // Tapping the question area turns the card to show the answer; the fragment is looked up
        // again afterwards.
        card.findViewById(R.id.question_container).performClick();
        waitUntil(() -> side(pager, TerminologyBackFragment.class) != null
                && side(pager, TerminologyBackFragment.class).getView().findViewById(R.id.answer).getVisibility() == View.VISIBLE);
        View back = side(pager, TerminologyBackFragment.class).getView();
        assertEquals(View.VISIBLE, back.findViewById(R.id.answer).getVisibility());
        assertEquals("Money held by a neutral third party", shown(back, R.id.answer));
        // The know buttons appear only once the answer shows.
        assertEquals(View.VISIBLE, back.findViewById(R.id.know_buttons).getVisibility());
    }

    @Test
    public void aQuestionsExhibitOpensItsTabScreen() throws Exception {
        ViewPagerActivity pager = openCards("flashcard", 402);
        waitUntil(() -> side(pager, FlashcardFrontFragment.class) != null
                && side(pager, FlashcardFrontFragment.class).getView().findViewById(R.id.btn_exhibit) != null);
        // The exhibit button exists only for a question with exhibit topics.
        View exhibit = side(pager, FlashcardFrontFragment.class).getView().findViewById(R.id.btn_exhibit);
        assertEquals(View.VISIBLE, exhibit.getVisibility());

        exhibit.performClick();
        // The exhibit screen is started from the pager activity, so the launch is recorded there.
        Intent started = shadowOf(pager).getNextStartedActivity();
        assertNotNull("the exhibit opened nothing", started);
        assertEquals(ExhibitTabActivity.class.getName(), started.getComponent().getClassName());
        ExhibitTabActivity exhibits = Robolectric.buildActivity(ExhibitTabActivity.class, started).setup().get();
        // One exhibit topic should produce exactly one tab.
        waitUntil(() -> ((TabLayout) exhibits.findViewById(R.id.tab_layout)).getTabCount() == 1);
        TabLayout tabs = exhibits.findViewById(R.id.tab_layout);
        assertEquals(1, tabs.getTabCount());
        // The tab's title is in a custom view, not in the tab's own text.
        assertEquals("Floor plan", ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.title)).getText().toString());
    }

    /**
     * Opens the stored topic as its navigation item does, with its menu shown.
     */
    private FragmentActivity openTopic() throws InterruptedException {
        NavigationItemAsset item = new NavigationItemAsset();
        item.setName("Escrow basics");
        item.setNavigationDestination("topic");
        item.setResourceId(500);
        // Built without setup; it serves only as the caller that getNewActivityClass needs.
        Activity caller = Robolectric.buildActivity(AppCompatActivity.class).get();
        // The returned class is used unchecked: asSubclass and the FragmentActivity cast on the
        // next lines throw if it is not a fragment activity.
        Class<?> screen = FragmentFactory.getNewActivityClass(caller, item, null);
        Intent intent = new Intent(mContext, screen).putExtra(FragmentFactory.KEY_INTENT_EXTRA, FragmentFactory.buildIntentBundle(item, null));
        FragmentActivity activity = (FragmentActivity) Robolectric.buildActivity(screen.asSubclass(Activity.class), intent).setup().get();
        View root = activity.getWindow().getDecorView();
        // The menu loads after setup, and its "create_note" item showing up marks the screen as
        // ready.
        waitUntil(() -> root.findViewWithTag("create_note") != null);
        return activity;
    }

    /**
     * Taps a view as the user can: only one that is shown and enabled.
     */
    private static void tap(View view) {
        // isShown requires every ancestor to be visible too, which is stricter than performClick
        // alone.
        assertTrue(view + " is shown", view.isShown());
        assertTrue(view + " is enabled", view.isEnabled());
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aTopicsMenuCreatesABookmarkAndANote() throws Exception {
        FragmentActivity activity = openTopic();
        View root = activity.getWindow().getDecorView();

        // The stored tray content (one topic) shows the asset-tray button.
        assertEquals(View.VISIBLE, root.findViewById(R.id.button_asset_tray).getVisibility());
        TopicAsset topic = AssetHelper.loadTopicAsset(mContext, 500);
        // The null third argument is passed through as it stands. Before any tap the bookmark
        // state reads as deleted, meaning not bookmarked.
        assertTrue(AssetHelper.loadBookmarkState(mContext, topic, null).isDeleted());

        // Tag 61's item, which the free order owns.
        root.findViewWithTag("create_bookmark").performClick();
        // The bookmark is stored by a background state task.
        waitUntil(() -> !AssetHelper.loadBookmarkState(mContext, topic, null).isDeleted());
        // Checked again after the wait, so a timeout fails here with a clear message.
        assertFalse("the topic is bookmarked", AssetHelper.loadBookmarkState(mContext, topic, null).isDeleted());

        root.findViewWithTag("create_note").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // If several note dialogs were attached, the last one in the list would be used.
        NoteDialogFragment note = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof NoteDialogFragment) {
                note = (NoteDialogFragment) fragment;
            }
        }
        assertNotNull("the note dialog shows", note);
        ((EditText) note.getDialog().findViewById(R.id.text_input)).setText("Ask the title company");
        // Submitting stores the note text against the topic.
        note.getDialog().findViewById(R.id.button_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Ask the title company", AssetHelper.loadNoteState(mContext, topic, null).getContent());
    }

    @Test
    public void aTopicsAssetTrayShowsItsTrayTopicAndExpandsAndCollapses() throws Exception {
        View root = openTopic().getWindow().getDecorView();
        // tap checks that the tray button is visible and enabled before opening the tray.
        tap(root.findViewById(R.id.button_asset_tray));
        // The tray's first button stands for topic 501.
        TextView trayTopic = (TextView) ((ViewGroup) root.findViewById(R.id.asset_tray_buttons_holder)).getChildAt(0);
        assertEquals("Earnest money", trayTopic.getText().toString());
        assertTrue(trayTopic.isShown());
        // trim drops the whitespace that rendering a <p> paragraph leaves around the text.
        assertEquals("A deposit", shown(root, R.id.view_topic_content).trim());
        // The title row stays hidden while the tray is collapsed.
        assertFalse(root.findViewById(R.id.view_topic_title).isShown());

        // Dragging the tray's handle to the top of the screen expands it to full screen.
        View handle = root.findViewById(R.id.drag_view);
        assertTrue(handle.isShown());
        // A press at y 900 and a move to y 0, 10 ms later, in the handle's own coordinates. No
        // ACTION_UP is sent, so the expanded state is checked while the drag is still under way.
        handle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 900, 0));
        handle.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 0, 0));
        assertEquals("Earnest money", shown(root, R.id.view_topic_title));
        assertTrue(root.findViewById(R.id.view_topic_title).isShown());
        assertFalse(root.findViewById(R.id.asset_tray).isShown());
        assertFalse(trayTopic.isShown());

        // Collapsing brings back the tray and its topic button and hides the title.
        tap(root.findViewById(R.id.graphic_collapse));
        assertFalse(root.findViewById(R.id.view_topic_title).isShown());
        assertTrue(root.findViewById(R.id.asset_tray).isShown());
        assertTrue(trayTopic.isShown());
    }

    @Test
    public void anUnownedMenuItemStartsOnlyTheUpgradeScreen() throws Exception {
        FragmentActivity activity = openTopic();
        // Item 63 carries the "email" tag, and the free order does not own it.
        tap(activity.getWindow().getDecorView().findViewWithTag("email"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull("the item opened nothing", started);
        assertEquals(UpgradeActivity.class.getName(), started.getComponent().getClassName());
        // Only the upgrade screen starts; the item's own destination is not opened as well.
        assertNull("nothing else starts", shadowOf(activity).getNextStartedActivity());
    }
}

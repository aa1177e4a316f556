/*
 * Robolectric tests that start an ApiServer over files written to a temporary folder and point the
 * app at it through a system property. They sign a user in and seed a dashboard with carousel,
 * recommended-queue and social-proof widgets. setUp has to run in that order: server, then
 * property, then sign-in, then the batch and the questionnaire preference keyed by the signed-in
 * user's id. Tests host screens in ViewActivity or in the activity FragmentFactory picks. They
 * poll waitUntil until texts from the loaders and the server appear, then compare ordered text
 * lists from shownTexts. tearDown clears the property and stops the server.
 */
package com.qualadex.android.fragment;

import static com.qualadex.android.TestContent.add;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.qualadex.android.FragmentFactory;
import com.qualadex.android.PurchaseOrderHelper;
import com.qualadex.android.R;
import com.qualadex.android.TestContent;
import com.qualadex.android.activity.AssetDescriptionActivity;
import com.qualadex.android.activity.ViewActivity;
import com.qualadex.android.activity.ViewPagerActivity;
import com.qualadex.android.loader.BottomNavigationLoader;
import com.qualadex.android.model.AppDashboardAsset;
import com.qualadex.android.model.DashboardWidgetAsset;
import com.qualadex.android.model.NavigationGroupAsset;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.PurchaseOrderAsset;
import com.qualadex.android.model.TopicAsset;
import com.qualadex.android.model.UserAsset;
import com.qualadex.android.provider.DatabaseContract;
import com.qualadex.android.provider.DatabaseContractHelper;
import com.squareup.picasso.PicassoProvider;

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

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.ApiServer;

/**
 * Dashboard widgets filled from stored content and the API stand-in, stored the way DashboardTest
 * stores them: a carousel's category cards, the recommended queue picked by a questionnaire answer,
 * the social proof counts; and a catalog page's social proofs.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardWidgetsTest {

    /**
     * Holds the files the ApiServer serves; the rule creates it before each test and deletes it
     * afterwards.
     */
    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    private final Context mContext = RuntimeEnvironment.getApplication();

    /**
     * Started in setUp and stopped in tearDown, so each test has its own server.
     */
    private ApiServer mServer;

    @Before
    public void setUp() throws Exception {
        Path content = mFolder.getRoot().toPath();
        // Two accounts; the social proof widget later reports two members.
        Files.writeString(content.resolve("users.json"), "[{\"email\":\"ann@example.com\",\"password\":\"secret1\",\"first_name\":\"Ann\"},"
                + "{\"email\":\"bob@example.com\",\"password\":\"secret2\",\"first_name\":\"Bob\"}]");
        Files.createDirectories(content.resolve("catalog_page_social_proofs"));
        // Named after catalog page id 9, which catalogPageListsItsSocialProofsFromTheServer opens;
        // the entry with order 1 is stored second.
        Files.writeString(content.resolve("catalog_page_social_proofs/9.json"), "[{\"display_name\":\"Pass rate\",\"value\":\"94%\",\"order\":2},"
                + "{\"display_name\":\"Students\",\"value\":\"12,000\",\"order\":1}]");
        // Port 0 lets the system pick a free port; url() then gives the address actually bound.
        mServer = ApiServer.start(0, content);
        // The card images load with Picasso, whose provider the installed app starts.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Must be set before signIn so the sign-in request reaches this server.
        System.setProperty("qualadex.api.host", mServer.url());

        // Ann signs in at the stand-in and is stored as the active user, as the sign-in screen does.
        UserAsset user = TestContent.signIn(mContext, "ann@example.com", "secret1");

        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        // These rows use this file's insert, which stores every value as text.
        insert(operations, DatabaseContract.Apps.CONTENT_URI, "id", 1, "product_name", "Qualadex", "purchase_order_type_name", "Subscription");
        insert(operations, DatabaseContract.PurchaseOrderTypes.CONTENT_URI, "id", 1, "name", "Free");
        insert(operations, DatabaseContract.PurchaseOrderTypes.CONTENT_URI, "id", 2, "name", "Subscription");
        // The free plan owns category 101 (Anatomy), so its card is unlocked; it also lists tab 21
        // and carousel item 31.
        add(operations, PurchaseOrderAsset.class, "{\"id\":10,\"name\":\"Free\",\"purchase_order_type_id\":1,\"navigation_item_ids\":[21,31],"
                + "\"category_ids\":[101]}");
        // Premium is a separate type-2 plan holding category 102 (Billing), which the user does
        // not own, so its card is locked.
        add(operations, PurchaseOrderAsset.class, "{\"id\":11,\"name\":\"Premium\",\"purchase_order_type_id\":2,\"google_product_id\":\"premium\","
                + "\"category_ids\":[102]}");
        add(operations, NavigationGroupAsset.class, "{\"id\":3,\"name\":\"dashboard_nav\"}");
        add(operations, NavigationItemAsset.class, "{\"id\":21,\"name\":\"Home\",\"navigation_group_id\":3,\"order\":1,"
                + "\"navigation_destination\":\"dashboard\",\"resource_id\":1}");
        add(operations, AppDashboardAsset.class, "{\"id\":1,\"name\":\"Main\"}");
        // The carousel: one practice carousel over category type 3, whose categories Ann owns one of.
        insert(operations, DatabaseContract.CategoryTypes.CONTENT_URI, "id", 3, "name", "Practice");
        // parent_category_id 0 and category_type_id 3, the type the carousel item's resource_id
        // names.
        insert(operations, DatabaseContract.Categories.CONTENT_URI, "id", 101, "name", "Anatomy", "number", 1, "parent_category_id", 0,
                "category_type_id", 3);
        insert(operations, DatabaseContract.Categories.CONTENT_URI, "id", 102, "name", "Billing", "number", 2, "parent_category_id", 0,
                "category_type_id", 3);
        add(operations, NavigationGroupAsset.class, "{\"id\":5,\"name\":\"carousels\"}");
        // The carousel group's single item; resource_id 3 selects category type 3.
        add(operations, NavigationItemAsset.class, "{\"id\":31,\"name\":\"Practice\",\"navigation_group_id\":5,\"order\":1,"
                + "\"navigation_destination\":\"flashcard_categories\",\"resource_id\":3}");
        add(operations, DashboardWidgetAsset.class, "{\"id\":51,\"name\":\"Practice by topic\",\"widget_type\":\"carousel\",\"navigation_group_id\":5,"
                + "\"app_dashboard_id\":1,\"order\":1}");
        // The recommended queue: question 1005 (in category 101), whose "Finance" answer leads to an item.
        insert(operations, DatabaseContract.Flashcards.CONTENT_URI, "id", 1005, "question", "What do you study for?",
                "question_type", "Multiple Choice", "answers", "[{\"id\":1,\"content\":\"<p>Finance</p>\",\"navigation_item_id\":41,\"sort_order\":1},"
                        + "{\"id\":2,\"content\":\"Law\",\"navigation_item_id\":42,\"sort_order\":2}]");
        // Files question 1005 under category 101.
        insert(operations, DatabaseContract.ProductAssociations.CONTENT_URI, "id", 1, "category_id", 101, "asset_id", 1005, "asset_type", "V3Flashcard");
        // Items 41 and 42 have no group or order; only the answers above point at them.
        add(operations, NavigationItemAsset.class, "{\"id\":41,\"name\":\"Finance basics\",\"navigation_destination\":\"about\"}");
        add(operations, NavigationItemAsset.class, "{\"id\":42,\"name\":\"Law basics\",\"navigation_destination\":\"about\"}");
        // The config string names question 1005 and is escaped twice, being JSON inside JSON.
        add(operations, DashboardWidgetAsset.class, "{\"id\":52,\"name\":\"For you\",\"widget_type\":\"recommended_queue\","
                + "\"config\":\"{\\\"question_id\\\":1005}\",\"app_dashboard_id\":1,\"order\":2}");
        // The third widget takes no config; its counts come from the server.
        add(operations, DashboardWidgetAsset.class, "{\"id\":53,\"name\":\"Community\",\"widget_type\":\"social_proof\",\"app_dashboard_id\":1,"
                + "\"order\":3}");
        mContext.getContentResolver().applyBatch(DatabaseContract.AUTHORITY, operations);
        // Rebuilt after the batch so both plans are known before any screen opens.
        PurchaseOrderHelper.getInstance(mContext).recreateNow();
        // Ann's answer to question 1005, as the questionnaire keeps it on the device.
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putString("prefs_questionnaire_state_" + user.getId(),
                "{\"1005\":{\"next_question\":\"1005\",\"response\":[\"Finance\"]}}").commit();
    }

    @After
    public void tearDown() {
        // Cleared so a later test does not reach this test's stopped server.
        System.clearProperty("qualadex.api.host");
        mServer.stop();
    }

    /**
     * Unlike DashboardTest's copy, this insert stores every value as its String.valueOf text, so
     * numbers go in as strings.
     */
    private static void insert(List<ContentProviderOperation> operations, Uri uri, Object... columnsAndValues) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            values.put((String) columnsAndValues[i], String.valueOf(columnsAndValues[i + 1]));
        }
        operations.add(ContentProviderOperation.newInsert(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(uri)).withValues(values).build());
    }

    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds at 50 ms, about 10 seconds; a final idle runs work posted after the
        // last check.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the navigation item's screen as FragmentFactory.setFragment does: the activity
     * getNewActivityClass picks, with the bundle buildIntentBundle makes.
     */
    private Activity open(NavigationItemAsset item) {
        // The activity class comes from the item's destination, with the other two arguments
        // passed as null.
        Class<?> cls = FragmentFactory.getNewActivityClass(null, item, null);
        Intent intent = new Intent(mContext, cls).putExtra(FragmentFactory.KEY_INTENT_EXTRA, FragmentFactory.buildIntentBundle(item, null));
        // asSubclass throws ClassCastException if the chosen class is not an Activity.
        return (Activity) Robolectric.buildActivity(cls.asSubclass(Activity.class), intent).setup().get();
    }

    /**
     * The non-empty texts on screen under a view, in layout order.
     */
    private static List<String> shownTexts(View view) {
        // Each child's texts are appended in child order, giving a depth-first layout order.
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                texts.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    texts.addAll(shownTexts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return texts;
    }

    @Test
    public void carouselCardsRecommendedQueueAndSocialProofShowOnAStoredDashboard() throws Exception {
        // The tab's dashboard in ViewActivity, as DashboardTest opens it behind HomeWidgetActivity's check.
        NavigationItemAsset tab = new ArrayList<>(new BottomNavigationLoader(mContext, null).loadInBackground().values()).get(0);
        Intent intent = new Intent(mContext, ViewActivity.class).putExtra(FragmentFactory.KEY_INTENT_EXTRA, FragmentFactory.buildIntentBundle(tab, null));
        Activity activity = Robolectric.buildActivity(ViewActivity.class, intent).setup().get();
        // Waits for one text from each widget: Billing from the carousel, Finance basics from the
        // queue and the count 2 from the server.
        waitUntil(() -> activity.findViewById(R.id.dashboard_widgets_holder) != null
                && shownTexts(activity.findViewById(R.id.dashboard_widgets_holder)).containsAll(List.of("Billing", "Finance basics", "2")));
        ViewGroup holder = activity.findViewById(R.id.dashboard_widgets_holder);

        // Three widgets, in their order values 1, 2 and 3.
        assertEquals(3, holder.getChildCount());
        RecyclerView cards = holder.getChildAt(0).findViewById(R.id.recycler_view);
        assertEquals(2, cards.getAdapter().getItemCount());
        // The widget title, its "View all" link, then the cards by category number: Anatomy (1),
        // then Billing (2).
        assertEquals(List.of("Practice by topic", "View all", "Anatomy", "Billing"), shownTexts(holder.getChildAt(0)));
        // Anatomy is in Ann's free plan, Billing is locked.
        assertEquals(View.GONE, cards.getChildAt(0).findViewById(R.id.img_lock).getVisibility());
        assertEquals(View.VISIBLE, cards.getChildAt(1).findViewById(R.id.img_lock).getVisibility());
        assertEquals(List.of("For you", "Finance basics"), shownTexts(holder.getChildAt(1)));
        // The stand-in's counts: two members, one (Ann) seen in the last hour, no answers yet.
        assertEquals(List.of("0", "Community", "2", "1", "0"), shownTexts(holder.getChildAt(2)));
    }

    @Test
    @Config(qualifiers = "w1000dp")
    public void topicAndMediaCarouselsShowTheirTopicsAndMediaAndOpenThem() throws Exception {
        // Dashboard 2: a topics and a media carousel over category type 3. Anatomy (101, owned) holds
        // two topics and the free order gives one video; Billing (102) holds a topic and a video.
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        add(operations, TopicAsset.class, "{\"id\":601,\"title\":\"Muscles\",\"content\":\"<p>How muscles work</p>\"}");
        add(operations, TopicAsset.class, "{\"id\":602,\"title\":\"Invoices\",\"content\":\"<p>Billing a visit</p>\"}");
        add(operations, TopicAsset.class, "{\"id\":603,\"title\":\"Bones\",\"content\":\"<p>The skeleton</p>\"}");
        insert(operations, DatabaseContract.Attachments.CONTENT_URI, "id", 701, "name", "Knee exam", "url", "file:///knee.mp4",
                "content_content_type", "video/mp4");
        insert(operations, DatabaseContract.Attachments.CONTENT_URI, "id", 702, "name", "Coding a claim", "url", "file:///claim.mp4",
                "content_content_type", "video/mp4");
        // Each row is {category id, asset id, kind}, where kind 0 is a Topic and 1 an Attachment.
        // For example, {101, 701, 1} stores association 711, tying attachment 701 to category 101.
        int[][] placements = {{101, 601, 0}, {102, 602, 0}, {101, 603, 0}, {101, 701, 1}, {102, 702, 1}};
        for (int[] placement : placements) {
            insert(operations, DatabaseContract.ProductAssociations.CONTENT_URI, "id", 10 + placement[1], "category_id", placement[0],
                    "asset_id", placement[1], "asset_type", placement[2] == 0 ? "Topic" : "Attachment");
        }
        // A type-1 order that gives attachment 701 (Knee exam) to the free plan.
        add(operations, PurchaseOrderAsset.class, "{\"id\":12,\"name\":\"Free media\",\"purchase_order_type_id\":1,\"attachment_ids\":[701]}");
        add(operations, NavigationGroupAsset.class, "{\"id\":6,\"name\":\"media_carousels\"}");
        add(operations, NavigationItemAsset.class, "{\"id\":32,\"name\":\"Topics\",\"navigation_group_id\":6,\"order\":1,"
                + "\"navigation_destination\":\"topics\",\"resource_id\":3}");
        add(operations, NavigationItemAsset.class, "{\"id\":33,\"name\":\"Videos\",\"navigation_group_id\":6,\"order\":2,"
                + "\"navigation_destination\":\"attachments\",\"resource_id\":3}");
        add(operations, AppDashboardAsset.class, "{\"id\":2,\"name\":\"Study\"}");
        // Carousel widget on dashboard 2 over group 6; it has no name.
        add(operations, DashboardWidgetAsset.class, "{\"id\":54,\"widget_type\":\"carousel\",\"navigation_group_id\":6,\"app_dashboard_id\":2,"
                + "\"order\":1}");
        mContext.getContentResolver().applyBatch(DatabaseContract.AUTHORITY, operations);
        PurchaseOrderHelper.getInstance(mContext).recreateNow();
        // Hosted behind HomeWidgetActivity's check, as the carousel test above hosts its tab.
        Intent intent = new Intent(mContext, ViewActivity.class).putExtra(FragmentFactory.KEY_INTENT_EXTRA,
                FragmentFactory.buildIntentBundle(new NavigationItemAsset(2, "dashboard"), null));
        Activity activity = Robolectric.buildActivity(ViewActivity.class, intent).setup().get();
        waitUntil(() -> activity.findViewById(R.id.dashboard_widgets_holder) != null
                && shownTexts(activity.findViewById(R.id.dashboard_widgets_holder)).contains("Coding a claim"));
        List<RecyclerView> rows = new ArrayList<>();
        // Depth-first, so row 0 is the topics carousel and row 1 the videos carousel.
        collect(activity.findViewById(R.id.dashboard_widgets_holder), rows);

        // The test expects Bones, Invoices, Muscles, not the stored order 601, 602, 603.
        assertEquals(List.of("Bones", "Invoices", "Muscles"), shownTexts(rows.get(0)));
        assertEquals(List.of("Knee exam", "Coding a claim"), shownTexts(rows.get(1)));
        // Topic card 1 is Invoices in Billing, which is not owned; video card 0 is Knee exam,
        // given by the free media order.
        assertEquals(View.VISIBLE, rows.get(0).getChildAt(1).findViewById(R.id.img_lock).getVisibility());
        assertEquals(View.GONE, rows.get(1).getChildAt(0).findViewById(R.id.img_lock).getVisibility());

        // A topic opens the pager of the owned topics at that topic.
        rows.get(0).getChildAt(2).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewPagerActivity.class.getName(), started.getComponent().getClassName());
        Activity pager = Robolectric.buildActivity(ViewPagerActivity.class, started).setup().get();
        waitUntil(() -> shownTexts(pager.findViewById(android.R.id.content)).stream().anyMatch(t -> t.contains("How muscles work")));
        List<String> shown = shownTexts(pager.findViewById(android.R.id.content));
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.contains("How muscles work")));
        assertEquals(1, ((ViewPager2) pager.findViewById(R.id.view_pager)).getCurrentItem());

        // A video opens its player.
        rows.get(1).getChildAt(0).performClick();
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AssetDescriptionActivity.class.getName(), started.getComponent().getClassName());
        AssetDescriptionActivity player = Robolectric.buildActivity(AssetDescriptionActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The player is expected in the activity's header container once its fragment transactions
        // have run.
        assertTrue(player.getSupportFragmentManager().findFragmentById(R.id.container_header) instanceof PlayerFragment);
    }

    /**
     * The carousels' card lists under a view, in layout order.
     */
    private static void collect(View view, List<RecyclerView> lists) {
        if (view instanceof RecyclerView) {
            lists.add((RecyclerView) view);
        }
        // The instanceof test sits in the loop condition, so a view that is not a ViewGroup loops
        // zero times.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), lists);
        }
    }

    @Test
    public void catalogPageListsItsSocialProofsFromTheServer() throws Exception {
        // Page 9 matches the social proof file written in setUp.
        NavigationItemAsset page = new NavigationItemAsset(9, "catalog_page");
        Activity activity = open(page);
        // The holder becomes visible once the server's social proofs have loaded.
        waitUntil(() -> activity.findViewById(R.id.social_proof_holder).getVisibility() == View.VISIBLE);

        // By order, Students (1) comes before Pass rate (2), each name followed by its value.
        assertEquals(List.of("Students", "12,000", "Pass rate", "94%"), shownTexts(activity.findViewById(R.id.social_proof_holder)));
    }
}

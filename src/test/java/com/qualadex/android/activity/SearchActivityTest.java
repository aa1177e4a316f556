package com.qualadex.android.activity;

import static com.qualadex.android.TestContent.add;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.loader.app.LoaderManager;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.PicassoProvider;
import com.qualadex.android.AssetHelper;
import com.qualadex.android.FragmentFactory;
import com.qualadex.android.PurchaseOrderHelper;
import com.qualadex.android.R;
import com.qualadex.android.UserHelper;
import com.qualadex.android.model.BaseAsset;
import com.qualadex.android.model.FlashcardAsset;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.PurchaseOrderAsset;
import com.qualadex.android.model.TopicAsset;
import com.qualadex.android.model.UserAsset;
import com.qualadex.android.provider.DatabaseContract;
import com.qualadex.android.provider.DatabaseContractHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

/**
 * Searching the content from SearchActivity, opened as FragmentFactory.startSearchActivity opens
 * it: the result tabs of the plan's content kinds with their matches, query after query, a query
 * that matches nothing and its "did you mean", the recent search a tapped result leaves, and the
 * user's bookmarks.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private final Context mContext = RuntimeEnvironment.getApplication();
    private ActivityController<SearchActivity> mController;

    @Before
    public void setUp() throws Exception {
        // Android creates the manifest's providers when the app starts; Robolectric only on first
        // use. Picasso's provider is never used, and it is what gives Picasso.get() its context.
        Robolectric.setupContentProvider(PicassoProvider.class);
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putInt(DatabaseContractHelper.PREF_ACTIVE_USER_ID, 7).commit();
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        add(operations, UserAsset.class, "{\"id\":7,\"first_name\":\"Ann\",\"authentication_token\":\"tok\"}");
        mContext.getContentResolver().applyBatch(DatabaseContract.AUTHORITY, operations);
        operations.clear();
        // The app, sold by subscription: the subscription plan lists the screens search covers
        // (practice questions and media of category type 1, articles of category type 2); the free
        // plan, which the user owns, holds the categories.
        SplashActivityTest.insert(mContext, DatabaseContract.Apps.CONTENT_URI, "id", 1, "product_name", "Qualadex",
                "purchase_order_type_name", "Subscription");
        SplashActivityTest.insert(mContext, DatabaseContract.PurchaseOrderTypes.CONTENT_URI, "id", 1, "name", "Free");
        SplashActivityTest.insert(mContext, DatabaseContract.PurchaseOrderTypes.CONTENT_URI, "id", 2, "name", "Subscription");
        add(operations, PurchaseOrderAsset.class, "{\"id\":4,\"name\":\"Free\",\"purchase_order_type_id\":1,\"category_ids\":[100,200]}");
        add(operations, PurchaseOrderAsset.class, "{\"id\":5,\"name\":\"Premium\",\"purchase_order_type_id\":2,\"navigation_item_ids\":[21,22,23]}");
        add(operations, NavigationItemAsset.class, "{\"id\":21,\"name\":\"Practice\",\"navigation_destination\":\"flashcard_categories\",\"resource_id\":1}");
        add(operations, NavigationItemAsset.class, "{\"id\":22,\"name\":\"Library\",\"navigation_destination\":\"topics\",\"resource_id\":2}");
        add(operations, NavigationItemAsset.class, "{\"id\":23,\"name\":\"Media\",\"navigation_destination\":\"attachments\",\"resource_id\":1}");
        mContext.getContentResolver().applyBatch(DatabaseContract.AUTHORITY, operations);
        // The content: two of three flashcards and one of two topics mention escrow.
        SplashActivityTest.insert(mContext, DatabaseContract.Categories.CONTENT_URI, "id", 100, "name", "Contracts", "category_type_id", 1);
        SplashActivityTest.insert(mContext, DatabaseContract.Categories.CONTENT_URI, "id", 200, "name", "Closing", "category_type_id", 2);
        flashcard(301, "Who holds the deposit in escrow?", "The escrow agent does.");
        flashcard(302, "What makes a contract void?", "Missing consent; an ESCROW cannot save it.");
        flashcard(303, "What is a lease?", "A contract to rent.");
        topic(401, 200, "Escrow at closing");
        topic(402, 200, "Title insurance");
        PurchaseOrderHelper.getInstance(mContext).recreateNow();
    }

    private void flashcard(int id, String question, String rationale) {
        SplashActivityTest.insert(mContext, DatabaseContract.Flashcards.CONTENT_URI, "id", id, "question", question, "rationale", rationale);
        SplashActivityTest.insert(mContext, DatabaseContract.ProductAssociations.CONTENT_URI, "id", id, "category_id", 100, "asset_id", id,
                "asset_type", "V3Flashcard");
    }

    private void topic(int id, int categoryId, String title) {
        SplashActivityTest.insert(mContext, DatabaseContract.Topics.CONTENT_URI, "id", id, "title", title, "content", "<p>" + title + "</p>",
                "topic_type", "Standard");
        SplashActivityTest.insert(mContext, DatabaseContract.ProductAssociations.CONTENT_URI, "id", id, "category_id", categoryId, "asset_id", id,
                "asset_type", "Topic");
    }

    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens SearchActivity for a navigation item with the destination, as
     * FragmentFactory.startSearchActivity starts it.
     */
    private SearchActivity open(String destination) {
        NavigationItemAsset item = new NavigationItemAsset();
        item.setName("Search");
        item.setNavigationDestination(destination);
        Intent intent = new Intent(mContext, SearchActivity.class)
                .putExtra(FragmentFactory.KEY_INTENT_EXTRA, FragmentFactory.buildIntentBundle(item, null));
        mController = Robolectric.buildActivity(SearchActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return mController.get();
    }

    /**
     * Types the query into the search field (setQuery fires onQueryTextChange, which runs the
     * search) and waits for the loader's results.
     */
    private void search(SearchActivity activity, String query) throws InterruptedException {
        SearchView searchView = activity.findViewById(R.id.search);
        searchView.setQuery(query, false);
        waitForResults(activity);
    }

    /**
     * Waits until the search's loader has delivered (the screen drops it then).
     */
    private static void waitForResults(SearchActivity activity) throws InterruptedException {
        waitUntil(() -> LoaderManager.getInstance(activity).getLoader(0) == null);
    }

    /**
     * Taps the result tab at the position and returns its page's rows once bound.
     */
    private static RecyclerView selectTab(SearchActivity activity, int position) throws InterruptedException {
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(position).select();
        shadowOf(Looper.getMainLooper()).idle();
        return shownResults(activity);
    }

    private static List<String> tabTitles(SearchActivity activity) {
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    /**
     * The rows of the page of the selected tab, once it has bound them.
     */
    private static RecyclerView shownResults(SearchActivity activity) throws InterruptedException {
        waitUntil(() -> shownPage(activity) != null && shownPage(activity).getChildCount() > 0);
        RecyclerView list = shownPage(activity);
        assertNotNull("no results page", list);
        return list;
    }

    /**
     * @return The list of the page of the selected tab, or null before the pager has laid it out.
     */
    private static RecyclerView shownPage(SearchActivity activity) {
        ViewPager2 pager = activity.findViewById(R.id.view_pager);
        RecyclerView.ViewHolder page = ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(pager.getCurrentItem());
        return page == null ? null : findRecycler(page.itemView);
    }

    private static RecyclerView findRecycler(View view) {
        if (view instanceof RecyclerView && view.getId() == R.id.recycler_view && view.isShown()) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findRecycler(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<String> rowTexts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(R.id.content)).getText().toString());
        }
        return texts;
    }

    @Test
    public void queriesInARowShowATabPerContentKindEachWithItsOwnMatchesMostFirst() throws Exception {
        SearchActivity activity = open("search");
        // Before a query: the empty-search message, no tabs.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.message_holder).getVisibility());

        search(activity, "escrow");

        assertEquals(View.GONE, activity.findViewById(R.id.message_holder).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tab_layout).getVisibility());
        // Practice questions (2 matches), then articles (1), then media (none).
        assertEquals(List.of("Practice questions", "Articles", "Media"), tabTitles(activity));
        RecyclerView list = shownResults(activity);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(List.of("Who holds the deposit in escrow?", "What makes a contract void?"), rowTexts(list));
        // The articles tab shows the matching article, not the practice questions.
        assertEquals(List.of("Escrow at closing"), rowTexts(selectTab(activity, 1)));

        // A second query: its own matches, not the first query's rows.
        search(activity, "lease");

        assertEquals(List.of("Practice questions", "Articles", "Media"), tabTitles(activity));
        assertEquals(List.of("What is a lease?"), rowTexts(selectTab(activity, 0)));
    }

    @Test
    public void queryMatchingNothingShowsTheNoResultsMessageAndWhatTheUserMayHaveMeant() throws Exception {
        SearchActivity activity = open("search");
        search(activity, "escrow");

        search(activity, "escrw");

        // The message, without the previous query's tabs; the closest word of the content is
        // offered.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.message_holder).getVisibility());
        assertEquals("Your search did not match any results.", ((TextView) activity.findViewById(R.id.message_title)).getText().toString());
        assertEquals("Make sure the spelling is correct.", ((TextView) activity.findViewById(R.id.message_description)).getText().toString());
        assertEquals(0, ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabCount());
        TextView suggestion = activity.findViewById(R.id.suggestion);
        assertEquals(View.VISIBLE, suggestion.getVisibility());
        assertEquals("Did you mean escrow?", suggestion.getText().toString());

        // Tapping it searches for it.
        suggestion.performClick();
        waitForResults(activity);

        assertEquals(View.GONE, suggestion.getVisibility());
        assertEquals(List.of("Who holds the deposit in escrow?", "What makes a contract void?"), rowTexts(shownResults(activity)));
    }

    @Test
    public void openedResultIsKeptAsARecentSearchThatReopensIt() throws Exception {
        SearchActivity activity = open("search");
        search(activity, "escrow");

        shownResults(activity).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The tapped flashcard opened, and its question is kept as the user's recent search.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(ViewPagerActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, UserHelper.getRecentSearches(mContext, true).size());
        assertEquals("Who holds the deposit in escrow?", UserHelper.getRecentSearches(mContext, true).get(0).name);

        ((SearchView) activity.findViewById(R.id.search)).setQuery("", false);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.recent_searches_holder).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.message_holder).getVisibility());
        RecyclerView recent = activity.findViewById(R.id.recent_searches);
        waitUntil(() -> recent.getChildCount() > 0);
        assertEquals(1, recent.getAdapter().getItemCount());

        // Tapping it opens the flashcard again, which the user owns (not the upgrade screen).
        recent.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent reopened = shadowOf(activity).getNextStartedActivity();
        assertNotNull(reopened);
        assertEquals(ViewPagerActivity.class.getName(), reopened.getComponent().getClassName());
        ArrayList<BaseAsset> assets = reopened.getBundleExtra(FragmentFactory.KEY_INTENT_EXTRA).getParcelableArrayList(FragmentFactory.KEY_ASSETS);
        assertEquals(301, assets.get(0).getId());
    }

    /** A query matching nothing after the recent searches showed hides them behind the message. */
    @Test
    public void queryMatchingNothingHidesTheRecentSearches() throws Exception {
        SearchActivity activity = open("search");
        search(activity, "escrow");
        shownResults(activity).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((SearchView) activity.findViewById(R.id.search)).setQuery("", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.recent_searches_holder).getVisibility());

        search(activity, "zzzqqq");

        assertEquals(View.VISIBLE, activity.findViewById(R.id.message_holder).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.recent_searches_holder).getVisibility());
    }

    @Test
    public void bookmarksListTheBookmarkedAssetsUntilOneIsRemoved() throws Exception {
        FlashcardAsset bookmarked = null;
        for (FlashcardAsset flashcard : AssetHelper.searchFlashcards(mContext, Set.of(1), "")) {
            if (flashcard.getId() == 303) {
                bookmarked = flashcard;
            }
        }
        assertNotNull(bookmarked);
        AssetHelper.updateBookmarkState(mContext, bookmarked, null, null, null, false);
        TopicAsset topic = AssetHelper.loadTopicAsset(mContext, 401);
        AssetHelper.updateBookmarkState(mContext, topic, null, null, null, false);
        waitUntil(() -> !AssetHelper.loadBookmarkState(mContext, topic, null).isDeleted());

        SearchActivity activity = open("bookmarks");
        waitUntil(() -> activity.findViewById(R.id.message_holder).getVisibility() == View.GONE);

        // One tab of bookmarks, so no tab strip, listing just the bookmarked article and flashcard.
        assertEquals(View.GONE, activity.findViewById(R.id.tab_layout).getVisibility());
        RecyclerView list = shownResults(activity);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(List.of("Escrow at closing", "What is a lease?"), rowTexts(list));

        // The article's bookmark toggle removes its bookmark; back on the screen, it is gone.
        View toggle = list.getChildAt(0).findViewById(R.id.image_bookmark_holder);
        assertTrue(toggle.isSelected());
        toggle.performClick();
        waitUntil(() -> AssetHelper.loadBookmarkState(mContext, topic, null).isDeleted());
        mController.pause().resume();
        waitForResults(activity);

        waitUntil(() -> shownPage(activity) != null && shownPage(activity).getAdapter().getItemCount() == 1);
        assertEquals(List.of("What is a lease?"), rowTexts(shownResults(activity)));
        // Stored as the one bookmark row of the article, removed.
        try (Cursor cursor = mContext.getContentResolver().query(DatabaseContract.Bookmarks.CONTENT_URI, new String[]{"deleted"},
                "bookmarkable_id=401", null, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals(1, cursor.getInt(0));
        }
    }

    /** Tapping an owned bookmarked flashcard in the bookmarks list opens the card. */
    @Test
    public void bookmarkedFlashcardOpensFromTheBookmarksList() throws Exception {
        FlashcardAsset bookmarked = null;
        for (FlashcardAsset flashcard : AssetHelper.searchFlashcards(mContext, Set.of(1), "lease")) {
            bookmarked = flashcard;
        }
        assertNotNull(bookmarked);
        AssetHelper.updateBookmarkState(mContext, bookmarked, null, null, null, false);
        FlashcardAsset card = bookmarked;
        waitUntil(() -> !AssetHelper.loadBookmarkState(mContext, card, null).isDeleted());

        SearchActivity activity = open("bookmarks");
        RecyclerView list = shownResults(activity);
        assertEquals(List.of("What is a lease?"), rowTexts(list));
        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(ViewPagerActivity.class.getName(), opened.getComponent().getClassName());
        ArrayList<BaseAsset> assets = opened.getBundleExtra(FragmentFactory.KEY_INTENT_EXTRA).getParcelableArrayList(FragmentFactory.KEY_ASSETS);
        assertEquals(303, assets.get(0).getId());
    }

}

/*
 * Runs the in-app search screen, either as a global search across several content types or as a
 * search limited to one destination such as bookmarks or a topic category. onCreate wires the
 * views and fills the shared analytics map. For global search it also groups resource ids by
 * content type. Each query change, whether typed, picked from the suggestion or spoken, restarts
 * loader 0, whose SearchLoader gets the current query and grouped ids. onLoadFinished then either
 * fills the pager or shows the empty, zero-results or recent-searches state. A "completed search"
 * analytics event is posted two seconds after results and cancelled by any further query change.
 */
package com.qualadex.android.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualadex.android.AssetHelper;
import com.qualadex.android.ChecklistHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.FragmentFactory;
import com.qualadex.android.R;
import com.qualadex.android.TourHelper;
import com.qualadex.android.UserHelper;
import com.qualadex.android.Utils;
import com.qualadex.android.adapter.BasePagerAdapter;
import com.qualadex.android.adapter.RecentSearchesAdapter;
import com.qualadex.android.adapter.SearchPagerAdapter;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.loader.SearchLoader;
import com.qualadex.android.model.App;
import com.qualadex.android.model.BaseAsset;
import com.qualadex.android.model.CategoryAsset;
import com.qualadex.android.model.NavigationDestination;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.SavedSearch;
import com.qualadex.android.ui.RecyclerViewListDivider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Receives SearchView text events and SearchLoader callbacks itself, so one loader id, 0, carries
 * every search this screen runs.
 */
public class SearchActivity extends BasePagerActivity implements SearchView.OnQueryTextListener, LoaderManager.LoaderCallbacks<SearchLoader.SearchResults> {

    private View mMessageHolder;
    private TextView mMessageTitleView;
    private TextView mMessageDescriptionView;
    private TextView mSuggestTopicView;
    private SearchView mSearchView;
    private TextView mSuggestionView;
    /**
     * Spelling suggestion from the latest results; clicking mSuggestionView puts it into the
     * search box, which starts a new search.
     */
    private String mSuggestion;
    /**
     * Loaded only for global search and topic destinations; when it is null or empty, the
     * zero-results state never reveals the suggest-topic link.
     */
    private String mSuggestTopicUrl;
    /**
     * The empty-state pair is resolved in onCreate and replaced with bookmark-specific text when
     * the destination is bookmarks.
     */
    private String mEmptySearchTitle;
    private String mEmptySearchDescription;
    private String mZeroResultsTitle;
    private String mZeroResultsDescription;
    // Holds all the resource ids we can search by the selected asset type (Search, Topics, etc).
    private final HashMap<String, HashSet<Integer>> mDestinationResourceIds = new HashMap<>();
    /**
     * Latest text reported by onQueryTextChange; null until the first change, and read by
     * onCreateLoader each time the loader is created.
     */
    private String mSearchQuery;
    /**
     * Base properties set once in onCreate; every analytics event from this screen starts from
     * them.
     */
    private final HashMap<String, String> mAnalyticsProperties = new HashMap<>();
    private RecentSearchesAdapter mRecentSearchesAdapter;
    private View mRecentSearchesHolder;
    /**
     * Fires only if no query change removes it within the two seconds after results arrive. It
     * copies the map so the query key is added to that one event and never stored in the shared
     * properties.
     */
    private final Runnable mOnSearchCompleteTask = new Runnable() {
        @Override
        public void run() {
            if (mContext != null && !TextUtils.isEmpty(mSearchQuery)) {
                final HashMap<String, String> properties = new HashMap<>(mAnalyticsProperties);
                properties.put(mContext.getString(R.string.property_query), mSearchQuery);
                Analytics.getInstance().trackEvent(R.string.event_completed_search, properties);
            }
        }
    };

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the activity reaches STARTED.
     */
    private final ActivityResultLauncher<Intent> mVoiceSearchLauncher = registerForActivityResult(
        new ActivityResultContracts.StartActivityForResult(),
        result -> {
            Debug.v(result);

            if (mContext == null || result == null) {
                return;
            }

            final int resultCode = result.getResultCode();
            Debug.v("Voice Search Response: %s", resultCode);

            if (resultCode == Activity.RESULT_OK && result.getData() != null) {
                // If the resultCode is RESULT_OK, then the result will contain the transcribed
                // query in the first element.

                final ArrayList<String> transcriptions =
                    result.getData().getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                final String query = transcriptions.get(0);

                Debug.v("query: %s", query);
                // Posted to the search view's queue; setQuery makes SearchView call
                // onQueryTextChange, so the spoken query runs a search like typed text.
                mSearchView.post(() -> setSearchViewQuery(query, true));
            }
        }
    );

    @Override
    public int getContentView() {
        return R.layout.activity_search;
    }

    @Override
    protected int getTabColorResourceId() {
        return R.color.text_tertiary;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mSearchView = findViewById(R.id.search);
        mSearchView.setOnQueryTextListener(this);
        findViewById(R.id.search_voice_icon).setOnClickListener(v -> startVoiceRecognizer());
        mSuggestionView = findViewById(R.id.suggestion);
        // Passes false for focus, so tapping the suggestion swaps the query without raising focus
        // on the search box.
        mSuggestionView.setOnClickListener(v -> setSearchViewQuery(mSuggestion, false));
        mMessageHolder = findViewById(R.id.message_holder);
        mMessageTitleView = findViewById(R.id.message_title);
        mMessageDescriptionView = findViewById(R.id.message_description);
        mSuggestTopicView = findViewById(R.id.suggest_topic);

        mSuggestTopicView.setOnClickListener(v -> {
            Utils.openUrlInCustomTabs(
                mContext,
                mSuggestTopicUrl,
                mContext.getString(R.string.value_search)
            );
        });

        mRecentSearchesAdapter = new RecentSearchesAdapter(mContext);

        mRecentSearchesHolder = findViewById(R.id.recent_searches_holder);
        final RecyclerView recentSearchesView = findViewById(R.id.recent_searches);

        recentSearchesView.setHasFixedSize(true);
        recentSearchesView.setLayoutManager(
            new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        );
        recentSearchesView.addItemDecoration(new RecyclerViewListDivider(mContext));
        recentSearchesView.setAdapter(mRecentSearchesAdapter);

        // After clearing, showEmptySearchMessage re-reads the recent list, so the list is swapped
        // for the empty-state message once the helper returns none.
        findViewById(R.id.clear_recent_searches).setOnClickListener(v -> {
            UserHelper.clearRecentSearches(mContext);
            showEmptySearchMessage();
        });

        final TextView subscribeBanner = findViewById(R.id.subscribe_banner);
        subscribeBanner.setOnClickListener(v -> {
            FragmentFactory.showUpgradeScreen(
                mContext,
                mContext.getString(R.string.property_upgrade_screen_source_search_upgrade_banner),
                null
            );
        });

        final UserHelper.UpgradeStatus upgradeStatus = UserHelper.getUpgradeStatus(mContext);

        // The upgrade banner appears only for these three statuses. Its wording depends on whether
        // the destination is a topic. Every other status hides it.
        switch (upgradeStatus.status) {
            case UPGRADE_AVAILABLE:
            case TRIAL_ACTIVE:
            case TRIAL_EXPIRED:
                final String subscribeNowTo = NavigationDestination.isTopic(
                    mNavigationItemAsset.getNavigationDestination()
                )
                    ? getString(R.string.subscribe_now_to_access_topics)
                    : getString(R.string.subscribe_now_to_access_content);

                subscribeBanner.setText(AssetHelper.loadProductVar(
                    mContext,
                    getString(R.string.subscribe_banner_text),
                    subscribeNowTo
                ));
                subscribeBanner.setVisibility(View.VISIBLE);
                break;

            default:
                subscribeBanner.setVisibility(View.GONE);
                break;
        }

        // Each message text comes from AssetHelper.loadProductVar given a key string and a second
        // localized string.
        mEmptySearchTitle = AssetHelper.loadProductVar(
            mContext,
            mContext.getString(R.string.empty_search_title),
            mContext.getString(R.string.search_x, App.getInstance(mContext).getProductName()));
        mEmptySearchDescription = AssetHelper.loadProductVar(
            mContext,
            mContext.getString(R.string.empty_search_description),
            mContext.getString(R.string.enter_topic_or_keyword));
        mZeroResultsTitle = AssetHelper.loadProductVar(
            mContext,
            mContext.getString(R.string.no_results_title),
            mContext.getString(R.string.search_did_not_match_any_results));
        mZeroResultsDescription = AssetHelper.loadProductVar(
            mContext,
            mContext.getString(R.string.no_results_description),
            mContext.getString(R.string.make_sure_spelling_is_correct));

        mAnalyticsProperties.put(getString(R.string.property_nav_item_id),
            String.valueOf(mNavigationItemAsset.getId()));
        // Navigation item id 0 is reported under the home value instead of the item's own name.
        mAnalyticsProperties.put(
            getString(R.string.property_nav_item_name),
            mNavigationItemAsset.getId() == 0
                ? getString(R.string.value_home)
                : mNavigationItemAsset.getName());
        mAnalyticsProperties.put(getString(R.string.property_destination),
            mNavigationItemAsset.getNavigationDestination());

        // Global search starts no loader here; the screen waits for the first query and meanwhile
        // shows recent searches or the empty message, plus an offline notice when no network is
        // available.
        if ("search".equals(mNavigationItemAsset.getNavigationDestination())) {
            showEmptySearchMessage();
            setupSuggestTopicUrl();

            findViewById(R.id.offline_search).setVisibility(
                Utils.isNetworkAvailable(mContext) ? View.GONE : View.VISIBLE
            );

            final ContentResolver contentResolver = mContext.getContentResolver();
            // If no purchase order is found, mDestinationResourceIds stays empty and SearchLoader
            // receives an empty map.
            final BaseAsset purchaseOrder =
                AssetHelper.loadPurchaseOrderHighestIgnoreOwnership(
                    contentResolver,
                    App.getInstance(mContext).getPurchaseOrderTypeName());

            if (purchaseOrder != null) {
                // Maps each alias to one of five content keys before grouping. For example, a
                // "quiz_categories" item with resource id 7 ends up in mDestinationResourceIds
                // under "quizzes" as {7}. Items with a null or unlisted destination are skipped.
                for (NavigationItemAsset item : AssetHelper.loadNavigationItems(mContext, purchaseOrder.getId())) {
                    if (item.getNavigationDestination() == null) {
                        continue;
                    }

                    switch (item.getNavigationDestination()) {
                        case "flashcard":
                        case "flashcard_categories":
                        case "flashcards":
                            item.setNavigationDestination("flashcards");
                            this.addNavigationItemResourceId(item);
                            break;

                        case "attachment":
                        case "attachments":
                        case "attachment_categories":
                            item.setNavigationDestination("attachments");
                            this.addNavigationItemResourceId(item);
                            break;

                        case "term":
                        case "term_categories":
                        case "terminology":
                            item.setNavigationDestination("terminology");
                            this.addNavigationItemResourceId(item);
                            break;

                        case "topic":
                        case "topics":
                            item.setNavigationDestination("topics");
                            this.addNavigationItemResourceId(item);
                            break;

                        case "quiz":
                        case "quizzes":
                        case "quiz_categories":
                            item.setNavigationDestination("quizzes");
                            this.addNavigationItemResourceId(item);
                            break;

                        // A topic-categories item is recorded twice with the same resource id,
                        // under "internal_all_categories" and under "topics".
                        case "topic_categories":
                            final NavigationItemAsset allCategories = new NavigationItemAsset();
                            allCategories.setNavigationDestination("internal_all_categories");
                            allCategories.setResourceId(item.getResourceId());
                            this.addNavigationItemResourceId(allCategories);
                            item.setNavigationDestination("topics");
                            this.addNavigationItemResourceId(item);
                            break;
                    }
                }
            }
        } else {
            // Starts with the category-type value; a scoped topic search with a category id below
            // replaces both entries with that category's id.
            mAnalyticsProperties.put(getString(R.string.property_resource_id),
                String.valueOf(mNavigationItemAsset.getResourceId()));
            mAnalyticsProperties.put(getString(R.string.property_resource_type),
                getString(R.string.value_category_type));

            // Destinations other than bookmarks, topics and topic categories keep the default hint
            // and empty texts.
            switch (mNavigationItemAsset.getNavigationDestination()) {
                case "bookmarks":
                    setSearchViewHint(getString(R.string.search_bookmarks));
                    ((ImageView) findViewById(R.id.search_image)).setImageResource(R.drawable.icon_bookmark);
                    mEmptySearchTitle = AssetHelper.loadProductVar(
                        mContext,
                        mContext.getString(R.string.empty_bookmarks_title),
                        mContext.getString(R.string.bookmark_blank_state_title));
                    mEmptySearchDescription = AssetHelper.loadProductVar(
                        mContext,
                        mContext.getString(R.string.empty_bookmarks_description),
                        mContext.getString(R.string.bookmark_blank_state_subtitle));

                    ChecklistHelper.completedChecklistAction(mContext,
                        "View Bookmarks");
                    break;

                case "topics":
                case "topic_categories":
                    // Bundle.getInt yields 0 when the key is missing, which selects the "search
                    // all" hint below.
                    final int categoryId = mNavigationItemAsset.getExtraBundle().getInt(
                        "extra_search_category_id"
                    );

                    if (categoryId != 0) {
                        final CategoryAsset category = AssetHelper.loadCategory(
                            mContext.getContentResolver(),
                            categoryId,
                            false,
                            false
                        );
                        // A category id that no longer loads falls back to the plain "Search" hint
                        // instead of a name.
                        final String searchHint = category != null
                            ? getString(R.string.search_x, category.getName())
                            : getString(R.string.search);

                        setSearchViewHint(searchHint);
                        mAnalyticsProperties.put(getString(R.string.property_resource_id),
                            String.valueOf(categoryId));
                        mAnalyticsProperties.put(getString(R.string.property_resource_type),
                            getString(R.string.value_category));
                    } else {
                        setSearchViewHint(
                            getString("topics".equals(mNavigationItemAsset.getNavigationDestination())
                                    ? R.string.search_all_topics
                                    : R.string.search_all_categories
                            )
                        );
                    }

                    setupSuggestTopicUrl();
                    break;
            }

            // Scoped destinations load at once with a null query, unlike global search, which
            // waits for input.
            mLoaderManager.initLoader(0, null, this);
        }

        Debug.v("supportedAssets: %d", mDestinationResourceIds.size());

        Analytics.getInstance().trackEvent(R.string.event_opened_search, mAnalyticsProperties);
    }

    /**
     * Groups resource ids by destination key in a set, so repeated ids collapse; e.g. two "topics"
     * items with id 5 leave {5}.
     */
    private void addNavigationItemResourceId(@NonNull final NavigationItemAsset item) {
        mDestinationResourceIds
            .computeIfAbsent(item.getNavigationDestination(), key -> new HashSet<>())
            .add(item.getResourceId());
    }

    @NonNull
    @Override
    public Loader<SearchLoader.SearchResults> onCreateLoader(int id, Bundle args) {
        // Called by both initLoader and restartLoader, so every load sees the query and grouped
        // ids as they are at that moment.
        return new SearchLoader(mContext, mNavigationItemAsset, mDestinationResourceIds, mSearchQuery);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public void onLoadFinished(@NonNull Loader<SearchLoader.SearchResults> loader, SearchLoader.SearchResults results) {
        // Each load is used once: the loader is dropped as soon as results arrive, and the next
        // query or resume creates a fresh one.
        mLoaderManager.destroyLoader(0);

        final ArrayList<NavigationItemAsset> items = results.navigationItemAssets;
        mSuggestion = results.suggestion;

        if (TextUtils.isEmpty(mSuggestion)) {
            mSuggestionView.setVisibility(View.GONE);
        } else {
            // The suggestion is inserted into an HTML string resource and rendered with
            // Html.fromHtml.
            mSuggestionView.setText(Html.fromHtml(getString(R.string.did_you_mean_x, mSuggestion),
                Html.FROM_HTML_MODE_LEGACY));
            mSuggestionView.setVisibility(View.VISIBLE);
        }

        // One tab with assets is enough. Sizes [0, 3] count as results and show both tabs; sizes
        // [0, 0] fall through to the message states.
        boolean noAssetsFound = true;

        for (NavigationItemAsset item : items) {
            if (item.getAssets().size() != 0) {
                noAssetsFound = false;
                break;
            }
        }

        if (!noAssetsFound) {
            // The tab strip appears only when there is more than one result group.
            mTabLayout.setVisibility(items.size() > 1 ? View.VISIBLE : View.GONE);
            mAdapter.setAssets(items);
            setTabIcons();
            // Returns the pager to the first tab so a new query never opens on a tab left over
            // from the previous results.
            mPager.setCurrentItem(0);

            hideMessageHolder();
        } else if (!TextUtils.isEmpty(mSearchQuery)) {
            // The previous results' tabs and pages go, as when the query is cleared.
            mAdapter.setAssets(new ArrayList<>());
            showZeroResultsMessage();
        } else {
            // An empty query with nothing found shows the empty-state or recent-searches view
            // instead of the zero-results message.
            mAdapter.setAssets(new ArrayList<>());
            showEmptySearchMessage();
        }

        // Queued on the search view so onQueryTextChange can cancel it through removeCallbacks.
        mSearchView.postDelayed(mOnSearchCompleteTask, 2000);
    }

    @Override
    public void onLoaderReset(@NonNull Loader<SearchLoader.SearchResults> loader) {
        Debug.v("Loader reset: %d", loader.getId());
    }

    @Override
    public boolean onQueryTextChange(String query) {
        Debug.v(query);

        // Every keystroke runs a new search; only an empty query in global search clears the
        // results instead.
        mSearchQuery = query;

        // In scoped destinations an empty query still restarts the loader, so their content is
        // reloaded rather than cleared.
        if (TextUtils.isEmpty(mSearchQuery) && "search".equals(mNavigationItemAsset.getNavigationDestination())) {
            mLoaderManager.destroyLoader(0);
            mAdapter.setAssets(new ArrayList<>());
            showEmptySearchMessage();

            Analytics.getInstance().trackEvent(R.string.event_cleared_search);
        } else {
            mLoaderManager.restartLoader(0, null, this);
        }

        // Cancels any pending completed-search event, so only a query left untouched for two
        // seconds after its results is reported.
        mSearchView.removeCallbacks(mOnSearchCompleteTask);
        // Returning false lets SearchView also run its default handling for the text change.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        Debug.v(query);
        // Returning true marks submit as handled; the search already runs from the text change, so
        // submit adds nothing.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        Debug.v();

        // Topic and bookmark lists reload on every resume. On first start this restarts the load
        // that onCreate began with initLoader.
        if ("topics".equals(mNavigationItemAsset.getNavigationDestination()) ||
            "bookmarks".equals(mNavigationItemAsset.getNavigationDestination())) {
            mLoaderManager.restartLoader(0, null, this);
        }

        if ("bookmarks".equals(mNavigationItemAsset.getNavigationDestination())) {
            // The tour's action item points to the home destination and is labelled with the third
            // bookmark-tour step's action text.
            final NavigationItemAsset homeItem = new NavigationItemAsset();
            homeItem.setName(mContext.getString(R.string.tour_topic_bookmarks_3_action));
            homeItem.setNavigationDestination("home");
            TourHelper.checkForTour(
                mContext,
                "topic_bookmarks",
                mContext.getString(R.string.tour_topic_bookmarks_3_title),
                mContext.getString(R.string.tour_topic_bookmarks_3_text),
                homeItem,
                null,
                false,
                3
            );
        }
    }

    public void setSearchViewHint(@NonNull String hint) {
        Debug.v("search view hint: %s", hint);

        mSearchView.setQueryHint(hint);
    }

    /**
     * Passes submit false to setQuery; SearchView still calls onQueryTextChange, which is what
     * starts the search.
     */
    public void setSearchViewQuery(@Nullable CharSequence query, boolean requestFocus) {
        if (requestFocus) {
            mSearchView.requestFocus();
        }

        mSearchView.setQuery(query, false);
    }

    @Override
    public BasePagerAdapter setupAdapter() {
        return new SearchPagerAdapter((FragmentActivity) mContext, mNavigationItemAsset);
    }

    /**
     * Called only for global search and topic destinations, so the URL stays null for bookmarks.
     */
    private void setupSuggestTopicUrl() {
        mSuggestTopicUrl = AssetHelper.loadProductVar(
            mContext,
            mContext.getString(R.string.suggest_url),
            null
        );
    }

    /**
     * Recent searches replace the message only in global search with at least one saved entry.
     * Otherwise the empty texts show and the suggest-topic link is hidden.
     */
    private void showEmptySearchMessage() {
        final ArrayList<SavedSearch> recentSearches = UserHelper.getRecentSearches(mContext, true);

        if (recentSearches.size() > 0 && "search".equals(mNavigationItemAsset.getNavigationDestination())) {
            mRecentSearchesHolder.setVisibility(View.VISIBLE);
            mRecentSearchesAdapter.setRecentSearches(recentSearches);
            mMessageHolder.setVisibility(View.GONE);
        } else {
            mMessageTitleView.setText(mEmptySearchTitle);
            mMessageDescriptionView.setText(mEmptySearchDescription);
            mSuggestTopicView.setVisibility(View.GONE);
            mMessageHolder.setVisibility(View.VISIBLE);
            mRecentSearchesHolder.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the suggest-topic link only when a suggest URL was loaded, and always hides the recent
     * searches.
     */
    private void showZeroResultsMessage() {
        mMessageTitleView.setText(mZeroResultsTitle);
        mMessageDescriptionView.setText(mZeroResultsDescription);

        if (!TextUtils.isEmpty(mSuggestTopicUrl)) {
            mSuggestTopicView.setVisibility(View.VISIBLE);
        }

        mMessageHolder.setVisibility(View.VISIBLE);
        mRecentSearchesHolder.setVisibility(View.GONE);
    }

    /**
     * Also clears the message texts so stale wording is not left in the hidden views.
     */
    private void hideMessageHolder() {
        mMessageTitleView.setText(null);
        mMessageDescriptionView.setText(null);
        mMessageHolder.setVisibility(View.GONE);
        mRecentSearchesHolder.setVisibility(View.GONE);
    }

    void startVoiceRecognizer() {
        Debug.v();

        final Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        // Uses the free-form language model; the transcription comes back through
        // mVoiceSearchLauncher, which puts it into the search box.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);

        mVoiceSearchLauncher.launch(intent);
    }
}

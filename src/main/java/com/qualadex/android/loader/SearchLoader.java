package com.qualadex.android.loader;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.loader.content.AsyncTaskLoader;

import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.model.AttachmentAsset;
import com.qualadex.android.model.BaseAsset;
import com.qualadex.android.model.CategoryInfo;
import com.qualadex.android.model.FlashcardAsset;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.TopicAsset;

import org.apache.commons.text.similarity.LevenshteinDistance;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * Searches the content for the query. From the "search" screen: one result tab (a navigation item
 * with the found assets) for each content kind the user's purchase order lists (the destination
 * keys of destinationResourceIds, each with its category types), the tabs with the most results
 * first. From another screen (bookmarks, topics, topic categories): one tab of that screen's
 * kind. An empty query finds nothing on the search screen and everything elsewhere.
 */
public class SearchLoader extends AsyncTaskLoader<SearchLoader.SearchResults> {

    public static class SearchResults {
        public ArrayList<NavigationItemAsset> navigationItemAssets = new ArrayList<>();
        /**
         * A "did you mean" query, or null.
         */
        public String suggestion;
    }

    private final NavigationItemAsset mNavigationItemAsset;
    private final HashMap<String, HashSet<Integer>> mDestinationResourceIds;
    private final String mSearchQuery;

    public SearchLoader(@NonNull Context context, @NonNull NavigationItemAsset navigationItemAsset,
            @NonNull HashMap<String, HashSet<Integer>> destinationResourceIds, @Nullable String searchQuery) {
        super(context);

        mNavigationItemAsset = navigationItemAsset;
        mDestinationResourceIds = destinationResourceIds;
        mSearchQuery = (searchQuery != null) ? searchQuery.trim() : "";

        Debug.v("destination: %s, query: %s", navigationItemAsset.getNavigationDestination(), mSearchQuery);
    }

    /**
     * More results first; equal counts by name.
     */
    public static int compareNavigationItems(NavigationItemAsset lhs, NavigationItemAsset rhs) {
        int order = Integer.compare(rhs.getAssets().size(), lhs.getAssets().size());
        return (order != 0) ? order : String.valueOf(lhs.getName()).compareTo(String.valueOf(rhs.getName()));
    }

    @Override
    protected void onStartLoading() {
        forceLoad();
    }

    @Override
    public SearchResults loadInBackground() {
        SearchResults results = new SearchResults();
        String destination = mNavigationItemAsset.getNavigationDestination();

        if ("search".equals(destination)) {
            if (!TextUtils.isEmpty(mSearchQuery)) {
                for (String key : mDestinationResourceIds.keySet()) {
                    results.navigationItemAssets.add(createTab(key, mDestinationResourceIds.get(key), 0, mSearchQuery));
                }
                results.navigationItemAssets.sort(SearchLoader::compareNavigationItems);
                if (results.navigationItemAssets.stream().allMatch(tab -> tab.getAssets().isEmpty())) {
                    results.suggestion = suggest();
                }
            }
        } else {
            // The screen's own kind: its category type (resourceId) and, for topics, category.
            int categoryId = mNavigationItemAsset.getExtraBundle().getInt("extra_search_category_id");
            HashSet<Integer> categoryTypeIds = "bookmarks".equals(destination) ? null
                    : new HashSet<>(Collections.singletonList(mNavigationItemAsset.getResourceId()));
            results.navigationItemAssets.add(createTab(destination, categoryTypeIds, categoryId, mSearchQuery));
        }

        Debug.v("tabs: %d", results.navigationItemAssets.size());

        return results;
    }

    /**
     * @param categoryTypeIds The category types to search; null for the user's bookmarks.
     * @param categoryId      Limits topics to a category (0 for any).
     * @param query           The text searched for ("" for all of the content).
     */
    private NavigationItemAsset createTab(String destination, @Nullable HashSet<Integer> categoryTypeIds, int categoryId, String query) {
        Context context = getContext();
        NavigationItemAsset tab = new NavigationItemAsset(mNavigationItemAsset);
        tab.setNavigationDestination(destination);
        tab.setExtraSource("search".equals(mNavigationItemAsset.getNavigationDestination()) ? "search" : mNavigationItemAsset.getExtraSource());
        tab.getExtraBundle().putString("extra_search_query", query);
        tab.getAssets().clear();

        List<? extends BaseAsset> assets;
        @StringRes int nameResId;
        switch (destination) {
            case "flashcards":
                assets = AssetHelper.searchFlashcards(context, categoryTypeIds, query);
                nameResId = R.string.practice_questions;
                break;
            case "terminology":
                assets = AssetHelper.searchFlashcards(context, categoryTypeIds, query);
                nameResId = R.string.terminology;
                break;
            case "attachments":
                assets = AssetHelper.searchAttachments(context, categoryTypeIds, query);
                nameResId = R.string.media;
                break;
            case "topics":
                // A topics screen without a category type searches the topics of all topic items.
                assets = AssetHelper.searchTopics(context, (categoryTypeIds != null) && categoryTypeIds.contains(0) ? allTopicCategoryTypes()
                        : categoryTypeIds, categoryId, query);
                nameResId = R.string.articles;
                break;
            case "quizzes":
            case "internal_all_categories":
            case "topic_categories":
                assets = (categoryTypeIds == null) ? new ArrayList<>() : AssetHelper.searchCategories(context, categoryTypeIds, query);
                nameResId = "quizzes".equals(destination) ? R.string.quizzes : R.string.categories;
                break;
            case "bookmarks":
                ArrayList<BaseAsset> bookmarks = new ArrayList<>(AssetHelper.searchTopics(context, null, 0, query));
                bookmarks.addAll(AssetHelper.searchAttachments(context, null, query));
                bookmarks.addAll(AssetHelper.searchFlashcards(context, null, query));
                assets = bookmarks;
                nameResId = 0;
                break;
            default:
                assets = new ArrayList<>();
                nameResId = 0;
                break;
        }

        tab.getAssets().addAll(assets);
        if (nameResId != 0) {
            tab.setName(context.getString(nameResId));
        }
        // The pager's page id is the tab's hash code, that is its id: each tab, and each new set
        // of matches, gets its own, so that the pager shows its page instead of an old one.
        tab.setId(Objects.hash(destination, query, tab.getAssets()));

        Debug.v("destination: %s, assets: %d", destination, assets.size());

        return tab;
    }

    /**
     * @return The query with each word that the searched content does not hold replaced by the
     * content's closest word (at most a third of its letters changed), or null when no word was
     * replaced: the "did you mean" of a query that found nothing.
     */
    @Nullable
    private String suggest() {
        HashSet<String> contentWords = new HashSet<>();
        for (String key : mDestinationResourceIds.keySet()) {
            ArrayList<String> texts = new ArrayList<>();
            // All of the content that the key's tab searches.
            for (BaseAsset asset : createTab(key, mDestinationResourceIds.get(key), 0, "").getAssets()) {
                if (asset instanceof FlashcardAsset) {
                    texts.add(((FlashcardAsset) asset).getQuestion());
                    texts.add(((FlashcardAsset) asset).getRationale());
                } else if (asset instanceof AttachmentAsset) {
                    texts.add(((AttachmentAsset) asset).getName());
                } else if (asset instanceof TopicAsset) {
                    texts.add(((TopicAsset) asset).getTitle());
                } else if (asset instanceof CategoryInfo) {
                    texts.add(((CategoryInfo) asset).getName());
                }
            }
            for (String text : texts) {
                if (text != null) {
                    Collections.addAll(contentWords, Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY).toString().toLowerCase(Locale.ROOT)
                            .split("[^\\p{L}\\p{N}]+"));
                }
            }
        }

        String[] words = mSearchQuery.toLowerCase(Locale.ROOT).split("\\s+");
        boolean replaced = false;
        for (int i = 0; i < words.length; i++) {
            if (contentWords.contains(words[i])) {
                continue;
            }
            LevenshteinDistance distance = new LevenshteinDistance(words[i].length() / 3);
            String closest = null;
            int closestDistance = Integer.MAX_VALUE;
            for (String contentWord : contentWords) {
                int d = contentWord.isEmpty() ? -1 : distance.apply(words[i], contentWord);
                if (d >= 0 && (d < closestDistance || (d == closestDistance && contentWord.compareTo(closest) < 0))) {
                    closest = contentWord;
                    closestDistance = d;
                }
            }
            if (closest != null) {
                words[i] = closest;
                replaced = true;
            }
        }

        Debug.v("words: %d, replaced: %b", contentWords.size(), replaced);

        return replaced ? TextUtils.join(" ", words) : null;
    }

    /**
     * @return The category types of the topic navigation items.
     */
    private HashSet<Integer> allTopicCategoryTypes() {
        HashSet<Integer> categoryTypeIds = new HashSet<>();
        for (NavigationItemAsset navigationItemAsset : AssetHelper.loadNavigationItems(getContext(), "topics", "topic_categories")) {
            categoryTypeIds.add(navigationItemAsset.getResourceId());
        }
        return categoryTypeIds;
    }
}

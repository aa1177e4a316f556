/*
 * loadInBackground runs three steps in order. setup picks flags and the counted item URI from the
 * destination. loadCategories builds the category list. loadData fills in streaks and
 * subcategories, sorts the list, then calls loadCategoryData for each category. loadCategoryData
 * queries flashcard states and item counts through the content resolver, tallies them into Stats
 * and adds them to the holder, the category and the first parent row. onStartLoading forces a load
 * every time and no result is cached.
 */
package com.qualadex.android.loader;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.content.AsyncTaskLoader;

import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.MediaHelper;
import com.qualadex.android.RateLimitHelper;
import com.qualadex.android.UiHelper;
import com.qualadex.android.model.CategoryAsset;
import com.qualadex.android.model.CategoryInfo;
import com.qualadex.android.model.CategoryInfoHolder;
import com.qualadex.android.model.CategoryStatus;
import com.qualadex.android.model.CategoryTypeAsset;
import com.qualadex.android.model.FlashcardState;
import com.qualadex.android.model.FlashcardStatus;
import com.qualadex.android.model.LearningModuleAsset;
import com.qualadex.android.model.NavigationDestination;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.ParentCategoryInfo;
import com.qualadex.android.provider.DatabaseContract.ProductAssociations;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * Loads the categories of a categories, quiz or progress screen (by the navigation item's
 * destination) with their grading, bookmark, quiz, time and unanswered tallies and the totals
 * over all of them. The categories are those of the item's category type (resourceId), of the
 * category types of a progress grouping, or of the category types the items of the supported
 * destinations name, under the parent category; the parent itself (extra
 * "extra_categories_category_id") comes first as a ParentCategoryInfo that collects the tallies of
 * its subcategories.
 */
public class CategoriesLoader extends AsyncTaskLoader<CategoryInfoHolder> {

    /**
     * Extra bundle key for the parent category id; a missing key reads as 0, the top level.
     */
    private static final String EXTRA_CATEGORIES_CATEGORY_ID = "extra_categories_category_id";

    private final NavigationItemAsset mNavigationItemAsset;
    private final String mParentCategoryId;
    private final boolean mDisplayParentCategory;
    /**
     * Destinations whose navigation items name the category types to list. They are used only when
     * the item is not a progress grouping and has no resource id.
     */
    private final String[] mSupportedDestinations;

    /**
     * Set in setup; its red, yellow and green ids classify each flashcard state.
     */
    private FlashcardStatus mFlashcardStatus;
    /**
     * The URI whose items are counted as unanswered. It is flashcards unless setup switches it to
     * attachments or learning modules; states are always read from the flashcards URI.
     */
    private Uri mModelUri = ProductAssociations.CONTENT_URI_TYPE_FLASHCARDS;
    /**
     * Quiz review: the extra's category itself is loaded as a row.
     */
    private boolean mSingleCategory;
    /**
     * Enables the grading tallies and, on top of them, the owned-only "Purchased" tallies.
     */
    private boolean mFilterStats;
    /**
     * Enables the quiz counts and state tallies, and loads category states.
     */
    private boolean mQuizStats;
    /**
     * Progress screens: loads category states and applies them to each row in loadData.
     */
    private boolean mMyProgress;

    /**
     * Per-category tallies; the bookmarked colour counts are subsets of the colour counts.
     */
    private static class Stats {
        int correct;
        int incorrect;
        int red;
        int yellow;
        int green;
        int bookmarked;
        int bookmarkedRed;
        int bookmarkedYellow;
        int bookmarkedGreen;

        /**
         * Only red, yellow and green count as graded; a state with any other status is not
         * subtracted, so it stays among the unanswered.
         */
        int graded() {
            return red + yellow + green;
        }
    }

    public CategoriesLoader(@NonNull Context context, @NonNull NavigationItemAsset navigationItemAsset, boolean displayParentCategory) {
        // Passes a null parent id, so the extras decide the parent, and no supported destinations.
        this(context, navigationItemAsset, null, displayParentCategory);
    }

    /**
     * @param parentCategoryId      The parent of the listed categories ("0" for the top level), or
     *                              null for the parent category of the item's extras (top level
     *                              when there is none).
     * @param displayParentCategory Shows the parent category as the first row.
     */
    public CategoriesLoader(@NonNull Context context, @NonNull NavigationItemAsset navigationItemAsset, @Nullable String parentCategoryId,
            boolean displayParentCategory, String... supportedDestinations) {
        super(context);

        mNavigationItemAsset = navigationItemAsset;
        mParentCategoryId = parentCategoryId;
        mDisplayParentCategory = displayParentCategory;
        mSupportedDestinations = supportedDestinations;

        Debug.v("navigationItemAsset: %s, displayParentCategory: %b", navigationItemAsset, displayParentCategory);
    }

    @Override
    protected void onStartLoading() {
        // Every start forces a new load, so returning to the screen recounts.
        forceLoad();
    }

    @Override
    public CategoryInfoHolder loadInBackground() {
        long startTime = System.currentTimeMillis();
        Context context = getContext();
        CategoryInfoHolder categoryInfoHolder = new CategoryInfoHolder();

        // setup must run first because loadCategories and loadData read the flags it sets.
        setup(context);
        loadCategories(context, categoryInfoHolder.categoryInfoList);
        loadData(context, categoryInfoHolder);

        Debug.v("categories: %d, time: %dms", categoryInfoHolder.categoryInfoList.size(), System.currentTimeMillis() - startTime);

        return categoryInfoHolder;
    }

    private void setup(Context context) {
        mFlashcardStatus = FlashcardStatus.getInstance(context);

        String destination = mNavigationItemAsset.getNavigationDestination();
        // A null destination matches no case and keeps the defaults: no tallies enabled and
        // flashcards as the counted items.
        switch (destination == null ? "" : destination) {
            case "scenario_categories":
            case "quiz_categories":
            case "quizzes":
                mQuizStats = true;
                break;
            case "flashcard_categories":
            case "terminology":
            case "flashcards":
            case "term_categories":
                mFilterStats = true;
                break;
            case "progress_grouping":
            case "progress":
                mMyProgress = true;
                mFilterStats = true;
                break;
            // Attachment and learning module screens only change which items are counted; they
            // enable no state tallies.
            case "attachment_categories":
                mModelUri = ProductAssociations.CONTENT_URI_TYPE_ATTACHMENTS;
                break;
            case "learning_module_categories":
                mModelUri = ProductAssociations.CONTENT_URI_TYPE_LEARNING_MODULES;
                break;
            case "internal_quiz_review":
                mSingleCategory = true;
                mQuizStats = true;
                break;
        }
    }

    private void loadCategories(Context context, ArrayList<CategoryInfo> categoryInfos) {
        String destination = mNavigationItemAsset.getNavigationDestination();
        // getInt returns 0 when the extra is absent, which means no parent row.
        int categoryId = mNavigationItemAsset.getExtraBundle().getInt(EXTRA_CATEGORIES_CATEGORY_ID);
        // Category states are loaded only on quiz and progress screens, where loadData reads them.
        boolean loadStates = mQuizStats || mMyProgress;
        // A parent row needs a non-zero parent id and one of three conditions: the caller asked
        // for it, or the destination is plain practice questions, or it is terminology.
        boolean isParentCategory = (categoryId != 0) && (mDisplayParentCategory || NavigationDestination.isPlainPracticeQuestion(destination)
                || NavigationDestination.isTerminology(destination));

        // Each set of category types is listed on its own.
        ArrayList<HashSet<Integer>> categoryTypeIdSets = new ArrayList<>();
        // A progress grouping gets one set per category type, so each type is queried separately;
        // for example, types 4 and 9 give the sets {4} and {9}.
        if ("progress_grouping".equals(destination)) {
            for (CategoryTypeAsset categoryTypeAsset : AssetHelper.loadGroupingCategoryTypeAssets(context, mNavigationItemAsset.getResourceId())) {
                categoryTypeIdSets.add(new HashSet<>(Collections.singletonList(categoryTypeAsset.getId())));
            }
        } else if (mNavigationItemAsset.getResourceId() != 0) {
            categoryTypeIdSets.add(new HashSet<>(Collections.singletonList(mNavigationItemAsset.getResourceId())));
        } else if (mSupportedDestinations.length > 0) {
            HashSet<Integer> categoryTypeIds = new HashSet<>();
            for (NavigationItemAsset navigationItemAsset : AssetHelper.loadNavigationItems(context, mSupportedDestinations)) {
                categoryTypeIds.add(navigationItemAsset.getResourceId());
            }
            categoryTypeIdSets.add(categoryTypeIds);
        }

        // Adds either the quiz review's own category or the parent row; a category that fails to
        // load adds nothing.
        if (mSingleCategory || isParentCategory) {
            CategoryAsset categoryAsset = AssetHelper.loadCategory(context, categoryId, false, loadStates);
            if (categoryAsset != null) {
                CategoryInfo categoryInfo = new CategoryInfo(categoryAsset);
                categoryInfos.add(isParentCategory ? new ParentCategoryInfo(categoryInfo) : categoryInfo);
            }
        }

        // An explicit parent id takes precedence; otherwise the extra's id is used, which becomes
        // "0" when absent.
        String parentCategoryId = (mParentCategoryId != null) ? mParentCategoryId : String.valueOf(categoryId);
        for (HashSet<Integer> categoryTypeIds : categoryTypeIdSets) {
            categoryInfos.addAll(AssetHelper.loadCategories(context, categoryTypeIds, parentCategoryId, null, loadStates, false, false));
        }

        RateLimitHelper.checkRateLimit(context, destination, categoryInfos);
    }

    private void loadData(Context context, CategoryInfoHolder categoryInfoHolder) {
        String destination = mNavigationItemAsset.getNavigationDestination();

        for (CategoryInfo categoryInfo : categoryInfoHolder.categoryInfoList) {
            // Starts from the row's stored streak; the subcategories and the category state may
            // raise it below.
            categoryInfo.longestStreak = categoryInfo.category_state_longest_streak;
            categoryInfo.subcategoryInfos = AssetHelper.loadCategorySubcategoriesRecursive(context, categoryInfo, mQuizStats);
            RateLimitHelper.checkRateLimit(context, destination, categoryInfo.subcategoryInfos);

            // The longest streak of the category and its subcategories.
            for (CategoryInfo subcategoryInfo : categoryInfo.subcategoryInfos) {
                categoryInfo.longestStreak = Math.max(categoryInfo.longestStreak, subcategoryInfo.category_state_longest_streak);
            }

            // On quiz and progress screens the loaded category state overrides the row's status,
            // streak and number. For example, a stored streak of 2, a best subcategory streak of 5
            // and a state streak of 3 give a longestStreak of 5.
            if ((mQuizStats || mMyProgress) && (categoryInfo.getCategoryState() != null)) {
                categoryInfo.category_state_status_id = categoryInfo.getCategoryState().getCategoryStatusId();
                categoryInfo.category_state_longest_streak = categoryInfo.getCategoryState().getLongestStreak();
                categoryInfo.category_state_number = categoryInfo.getCategoryState().getNumber();
                categoryInfo.longestStreak = Math.max(categoryInfo.longestStreak, categoryInfo.getCategoryState().getLongestStreak());
            }

            categoryInfoHolder.allLongestStreak = Math.max(categoryInfoHolder.allLongestStreak, categoryInfo.longestStreak);
        }

        // Sorting happens before the totals row is chosen, so the row that collects the tallies is
        // the first ParentCategoryInfo in sorted order.
        UiHelper.sortCategoryInfos(context, categoryInfoHolder.categoryInfoList, false);

        // The first parent category, if any, collects the tallies of the others.
        CategoryInfo allCategoryInfo = null;
        for (CategoryInfo categoryInfo : categoryInfoHolder.categoryInfoList) {
            if (categoryInfo instanceof ParentCategoryInfo) {
                allCategoryInfo = categoryInfo;
                break;
            }
        }
        // Every row is tallied, the totals row included; for that row only its own id is counted.
        for (CategoryInfo categoryInfo : categoryInfoHolder.categoryInfoList) {
            loadCategoryData(context, categoryInfoHolder, allCategoryInfo, categoryInfo);
        }
    }

    /**
     * Adds the category's quiz, grading, time and unanswered tallies to the holder, to the
     * category and, unless it is that category, to allCategoryInfo.
     */
    private void loadCategoryData(Context context, CategoryInfoHolder holder, @Nullable CategoryInfo allCategoryInfo, CategoryInfo categoryInfo) {
        // For the totals row its subcategories are skipped and nothing is added to it twice,
        // because every other row's tallies already flow into it.
        boolean isAllCategoryInfo = (categoryInfo == allCategoryInfo);
        List<CategoryInfo> subcategoryInfos = isAllCategoryInfo ? new ArrayList<>() : categoryInfo.subcategoryInfos;
        CategoryInfo totalsInfo = isAllCategoryInfo ? null : allCategoryInfo;

        if (mQuizStats) {
            // A category without subcategories is one quiz; otherwise each subcategory is one.
            int completed = CategoryStatus.getInstance(context).completed;
            // For example, a category with subcategories A, B and C counts three quizzes, while a
            // category without subcategories counts one. Only the holder counts completed quizzes;
            // the row counts owned ones as free.
            for (CategoryInfo quizInfo : subcategoryInfos.isEmpty() ? Collections.singletonList(categoryInfo) : subcategoryInfos) {
                holder.quizTotal++;
                categoryInfo.quizTotal++;
                if (quizInfo.isOwned(context)) {
                    categoryInfo.quizFreeTotal++;
                }
                if (quizInfo.category_state_status_id == completed) {
                    holder.quizCompleted++;
                }
            }
        }

        // The category itself, then its subcategories; all of them, and those the user owns.
        ArrayList<ArrayList<Integer>> totalIdLists = new ArrayList<>();
        ArrayList<ArrayList<Integer>> purchasedIdLists = new ArrayList<>();
        // "Owned" means free by purchase order or premium purchased. An empty subcategory list
        // gives empty id lists, which loadStates and count skip.
        for (List<CategoryInfo> infos : Arrays.asList(Collections.singletonList(categoryInfo), subcategoryInfos)) {
            ArrayList<Integer> totalIds = new ArrayList<>();
            ArrayList<Integer> purchasedIds = new ArrayList<>();
            for (CategoryInfo info : infos) {
                totalIds.add(info.getId());
                if (info.isPurchaseOrderFree(context) || info.isPurchaseOrderPremiumPurchased()) {
                    purchasedIds.add(info.getId());
                }
            }
            totalIdLists.add(totalIds);
            purchasedIdLists.add(purchasedIds);
        }

        // These stay 0 when no tallies run, so the unanswered count then equals the full item
        // count.
        int statsTotal = 0;
        int purchasedStatsTotal = 0;
        if (mFilterStats || mMyProgress || mQuizStats) {
            Stats stats = new Stats();
            for (ArrayList<Integer> ids : totalIdLists) {
                for (FlashcardState flashcardState : loadStates(context, ids)) {
                    addStats(stats, flashcardState);
                    // Time is summed over every state, graded or not.
                    holder.allTime += flashcardState.getTimeInSeconds();
                    categoryInfo.time += flashcardState.getTimeInSeconds();
                }
            }
            statsTotal = stats.graded();

            holder.allCorrectTotal += stats.correct;
            holder.allIncorrectTotal += stats.incorrect;
            holder.allRedTotal += stats.red;
            holder.allYellowTotal += stats.yellow;
            holder.allGreenTotal += stats.green;
            holder.allBookmarkedTotal += stats.bookmarked;
            // The same Stats go to the row and, for every row except the totals row itself, to the
            // totals row too.
            addStats(categoryInfo, stats);
            if (totalsInfo != null) {
                addStats(totalsInfo, stats);
            }

            // A second query over the owned ids only, run on filter screens.
            if (mFilterStats) {
                Stats purchasedStats = new Stats();
                for (ArrayList<Integer> ids : purchasedIdLists) {
                    for (FlashcardState flashcardState : loadStates(context, ids)) {
                        addStats(purchasedStats, flashcardState);
                    }
                }
                purchasedStatsTotal = purchasedStats.graded();

                holder.allRedPurchased += purchasedStats.red;
                holder.allYellowPurchased += purchasedStats.yellow;
                holder.allGreenPurchased += purchasedStats.green;
                holder.allSavedPurchased += purchasedStats.bookmarked;
                addPurchasedStats(categoryInfo, purchasedStats);
                if (totalsInfo != null) {
                    addPurchasedStats(totalsInfo, purchasedStats);
                }
            }
        }

        // Unanswered: the items less the graded states.
        int unansweredPurchased = -purchasedStatsTotal;
        for (ArrayList<Integer> ids : purchasedIdLists) {
            unansweredPurchased += count(context, ids);
        }
        int unansweredTotal = -statsTotal;
        for (ArrayList<Integer> ids : totalIdLists) {
            unansweredTotal += count(context, ids);
        }

        holder.allUnansweredTotal += unansweredTotal;
        holder.allUnansweredPurchased += unansweredPurchased;
        categoryInfo.unansweredPurchased += unansweredPurchased;
        categoryInfo.unansweredTotal += unansweredTotal;
        if (totalsInfo != null) {
            totalsInfo.unansweredPurchased += unansweredPurchased;
            totalsInfo.unansweredTotal += unansweredTotal;
        }

        // A learning module category shows its module's title, viewed items and total items.
        if (NavigationDestination.isLearningModule(mNavigationItemAsset.getNavigationDestination())) {
            // Looked up by this category's id. Only a single match renames the row, and its viewed
            // and total items then overwrite the number and the unanswered total computed above.
            ArrayList<LearningModuleAsset> learningModuleAssets = AssetHelper.loadLearningModuleAssets(context, 0, new int[]{categoryInfo.getId()});
            if (learningModuleAssets.size() == 1) {
                LearningModuleAsset learningModuleAsset = learningModuleAssets.get(0);
                categoryInfo.setName(learningModuleAsset.getTitle());
                categoryInfo.category_state_number = learningModuleAsset.getViewedItems();
                categoryInfo.unansweredTotal = learningModuleAsset.getTotalItems();
            }
        }
    }

    /**
     * A bookmark counts even when the status is none of the three colours. A null getCorrect
     * counts as neither correct nor incorrect.
     */
    private void addStats(Stats stats, FlashcardState flashcardState) {
        boolean bookmarked = flashcardState.getBookmarked();
        int statusId = flashcardState.getFlashcardStatusId();
        if (bookmarked) {
            stats.bookmarked++;
        }
        if (statusId == mFlashcardStatus.red) {
            stats.red++;
            stats.bookmarkedRed += bookmarked ? 1 : 0;
        } else if (statusId == mFlashcardStatus.yellow) {
            stats.yellow++;
            stats.bookmarkedYellow += bookmarked ? 1 : 0;
        } else if (statusId == mFlashcardStatus.green) {
            stats.green++;
            stats.bookmarkedGreen += bookmarked ? 1 : 0;
        }
        if (Boolean.TRUE.equals(flashcardState.getCorrect())) {
            stats.correct++;
        } else if (Boolean.FALSE.equals(flashcardState.getCorrect())) {
            stats.incorrect++;
        }
    }

    /**
     * Adds to what the row already holds, so the totals row can gather the tallies of many
     * categories.
     */
    private static void addStats(CategoryInfo categoryInfo, Stats stats) {
        categoryInfo.correct += stats.correct;
        categoryInfo.incorrect += stats.incorrect;
        categoryInfo.red += stats.red;
        categoryInfo.yellow += stats.yellow;
        categoryInfo.green += stats.green;
        categoryInfo.setBookmarked(categoryInfo.getBookmarked() + stats.bookmarked);
        categoryInfo.setBookmarkedRed(categoryInfo.getBookmarkedRed() + stats.bookmarkedRed);
        categoryInfo.setBookmarkedYellow(categoryInfo.getBookmarkedYellow() + stats.bookmarkedYellow);
        categoryInfo.setBookmarkedGreen(categoryInfo.getBookmarkedGreen() + stats.bookmarkedGreen);
    }

    private static void addPurchasedStats(CategoryInfo categoryInfo, Stats stats) {
        categoryInfo.redPurchased += stats.red;
        categoryInfo.yellowPurchased += stats.yellow;
        categoryInfo.greenPurchased += stats.green;
        // Bookmarked owned states become savedPurchased.
        categoryInfo.savedPurchased += stats.bookmarked;
    }

    /**
     * @return "categories.id IN (?,..)" for the ids, limited to the supported attachments on an
     * attachments screen.
     */
    private String selection(List<Integer> ids) {
        // One placeholder per id; for example, ids [3, 8] give "categories.id IN (?,?)" with the
        // arguments "3" and "8".
        String selection = "categories.id IN (" + TextUtils.join(",", Collections.nCopies(ids.size(), "?")) + ")";
        return NavigationDestination.isAttachment(mNavigationItemAsset.getNavigationDestination())
                ? selection + " AND " + MediaHelper.getCategoriesSupportedAttachmentsQuerySelection() : selection;
    }

    private static String[] selectionArgs(List<Integer> ids) {
        // The arguments follow the ids' order, matching the placeholders one to one.
        return ids.stream().map(String::valueOf).toArray(String[]::new);
    }

    /**
     * @return A row for each flashcard in the categories: the user's state of it, if any, and
     * bookmark.
     */
    private ArrayList<FlashcardState> loadStates(Context context, ArrayList<Integer> ids) {
        ArrayList<FlashcardState> states = new ArrayList<>();
        if (!ids.isEmpty()) {
            // Always queries flashcards with the bookmark projection, whatever mModelUri is. A
            // null cursor yields an empty list, and try-with-resources closes the cursor.
            try (Cursor cursor = context.getContentResolver().query(ProductAssociations.CONTENT_URI_TYPE_FLASHCARDS, FlashcardState.PROJECTION_BOOKMARKS,
                    selection(ids), selectionArgs(ids), null)) {
                while ((cursor != null) && cursor.moveToNext()) {
                    states.add(new FlashcardState(cursor));
                }
            }
        }
        return states;
    }

    /**
     * @return The items (flashcards, attachments or learning modules) in the categories, an item
     * in one category counted once.
     */
    private int count(Context context, ArrayList<Integer> ids) {
        if (ids.isEmpty()) {
            return 0;
        }
        // Joining asset id, type and category id with dashes makes one key per item per category,
        // so duplicate association rows count once while an item in two of the categories counts
        // twice.
        String[] projection = {"COUNT(DISTINCT product_associations.asset_id||'-'||product_associations.asset_type||'-'||product_associations.category_id)"};
        try (Cursor cursor = context.getContentResolver().query(mModelUri, projection, selection(ids), selectionArgs(ids), null)) {
            // A null or empty cursor gives 0.
            return ((cursor != null) && cursor.moveToFirst()) ? cursor.getInt(0) : 0;
        }
    }
}

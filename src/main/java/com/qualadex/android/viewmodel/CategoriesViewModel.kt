/*
 * Loads the category list for one navigation item and fills each category with quiz, grading,
 * bookmark, time, streak and unanswered tallies, along with holder-wide totals. The view model
 * only stores the navigation item and destinations in its RepositoryImpl and then calls
 * onLoadData. getData on the repository runs setup, loadCategoryData and loadData, in that order.
 * setup turns the navigation destination into flags and a count URI that the later steps read;
 * loadCategoryData fills the holder's category list; loadData adds subcategories and streaks,
 * sorts the list, then runs loadCategoryInfoData on each category using selection strings built
 * over category ids.
 */
package com.qualadex.android.viewmodel

import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.qualadex.android.AssetHelper
import com.qualadex.android.Debug
import com.qualadex.android.MediaHelper
import com.qualadex.android.RateLimitHelper
import com.qualadex.android.UiHelper
import com.qualadex.android.model.CategoryInfo
import com.qualadex.android.model.CategoryInfoHolder
import com.qualadex.android.model.CategoryStatus
import com.qualadex.android.model.FlashcardState
import com.qualadex.android.model.FlashcardStatus
import com.qualadex.android.model.NavigationDestination
import com.qualadex.android.model.NavigationItemAsset
import com.qualadex.android.model.ParentCategoryInfo
import com.qualadex.android.provider.DatabaseContract.ProductAssociations
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * The repository is nullable in the constructor, but loadData below casts it to RepositoryImpl.
 * Build this view model through Factory with creationExtras so that a RepositoryImpl is supplied.
 */
class CategoriesViewModel(
    override val repository: Repository<CategoryInfoHolder>?,
    override val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : BaseViewModel<CategoryInfoHolder>() {

    companion object {
        /**
         * Key read from navigationItemAsset.extraBundle in loadCategoryData. When the key is
         * absent, Bundle.getInt yields 0, which is treated as no selected category.
         */
        const val EXTRA_CATEGORIES_CATEGORY_ID: String = "extra_categories_category_id"

        /**
         * Private key, so the only way to place a repository into the extras is creationExtras
         * below.
         */
        private val CREATIONS_EXTRA_REPOSITORY = object : CreationExtras.Key<RepositoryImpl> {}

        @JvmStatic
        val Factory: ViewModelProvider.Factory = viewModelFactory {
            initializer {
                // Reads the repository back from the extras that creationExtras filled. The call
                // site must pass those extras to the ViewModelProvider along with Factory.
                CategoriesViewModel(this[CREATIONS_EXTRA_REPOSITORY])
            }
        }

        @JvmStatic
        fun creationExtras(repository: RepositoryImpl): CreationExtras = MutableCreationExtras().apply {
            set(CREATIONS_EXTRA_REPOSITORY, repository)
        }
    }

    /**
     * Every property is marked IgnoredOnParcel, so a parcelled instance carries no loading state.
     * navigationItemAsset and supportedDestinations must be assigned again, as the view model's
     * loadData does, before getData runs, or the lateinit reads throw.
     */
    @Parcelize
    class RepositoryImpl() : Repository<CategoryInfoHolder> {

        /**
         * Per-category counters filled by updateFilterStats. Each bookmarkedRed, bookmarkedYellow
         * and bookmarkedGreen count is a subset of both bookmarked and its matching colour count.
         */
        class StatsHolder {
            var incorrect: Int = 0
            var correct: Int = 0
            var red: Int = 0
            var yellow: Int = 0
            var green: Int = 0
            var bookmarked: Int = 0
            var bookmarkedRed: Int = 0
            var bookmarkedYellow: Int = 0
            var bookmarkedGreen: Int = 0
        }

        @IgnoredOnParcel
        lateinit var navigationItemAsset: NavigationItemAsset
        @IgnoredOnParcel
        lateinit var supportedDestinations: Array<String>
        @IgnoredOnParcel
        private lateinit var flashcardStatus: FlashcardStatus
        @IgnoredOnParcel
        private lateinit var categoryStatus: CategoryStatus
        /**
         * Count URI used by getCategoryInfo. setup switches it to attachments or learning modules
         * for those destinations; every other destination keeps flashcards.
         */
        @IgnoredOnParcel
        private var modelUri: Uri = ProductAssociations.CONTENT_URI_TYPE_FLASHCARDS
        /**
         * Grading states are always read from the flashcard association URI, even when modelUri
         * counts attachments or learning modules.
         */
        @IgnoredOnParcel
        private val stateUri: Uri = ProductAssociations.CONTENT_URI_TYPE_FLASHCARDS
        @IgnoredOnParcel
        private var singleCategory = false
        @IgnoredOnParcel
        private var getFilterStats = false
        @IgnoredOnParcel
        private var getQuizStats = false
        @IgnoredOnParcel
        private var myProgress = false

        /**
         * The first timing log covers setup plus loading the category list. The second covers the
         * whole call, including the per-category stats in loadData.
         */
        override suspend fun getData(context: Context): CategoryInfoHolder {
            val startTime = System.currentTimeMillis()
            val categoryInfoHolder = setup(context)
            loadCategoryData(context, categoryInfoHolder.categoryInfoList)
            val endTime = System.currentTimeMillis()
            Debug.v("Loading category time: %dms", endTime - startTime)
            loadData(context, categoryInfoHolder)
            val finalTime = System.currentTimeMillis()
            Debug.v("Total loading time: %dms", finalTime - startTime)
            return categoryInfoHolder
        }

        /**
         * Must run first: it assigns the status lookups and flags that loadCategoryData, loadData
         * and updateFilterStats read. A destination not listed in the when block sets no flag and
         * leaves modelUri on flashcards.
         */
        private fun setup(context: Context): CategoryInfoHolder {
            Debug.v()

            val categoryInfoHolder = CategoryInfoHolder()
            flashcardStatus = FlashcardStatus.getInstance(context)
            categoryStatus = CategoryStatus.getInstance(context)

            // For example, "progress" sets both myProgress and getFilterStats, so
            // loadCategoryInfoData later loads grading states and also the purchased-only stats.
            when (navigationItemAsset.navigationDestination) {
                "scenario_categories", "quiz_categories", "quizzes" -> {
                    getQuizStats = true
                }
                "flashcard_categories", "terminology", "flashcards", "term_categories" -> {
                    getFilterStats = true
                }
                "progress_grouping", "progress" -> {
                    myProgress = true
                    getFilterStats = true
                }
                "attachment_categories" -> {
                    modelUri = ProductAssociations.CONTENT_URI_TYPE_ATTACHMENTS
                }
                "learning_module_categories" -> {
                    modelUri = ProductAssociations.CONTENT_URI_TYPE_LEARNING_MODULES
                }
                "internal_quiz_review" -> {
                    singleCategory = true
                    getQuizStats = true
                }
            }

            return categoryInfoHolder
        }

        private fun loadCategoryData(context: Context, categoryInfos: ArrayList<CategoryInfo>) {
            Debug.v()

            val extraBundle = navigationItemAsset.extraBundle
            val categoryId = extraBundle.getInt(EXTRA_CATEGORIES_CATEGORY_ID)
            val navigationDestination = navigationItemAsset.navigationDestination

            // A category is shown as its own parent entry only when an id was passed and the
            // destination is plain practice questions or terminology.
            val isParentCategory: Boolean = (categoryId != 0) &&
                (NavigationDestination.isPlainPracticeQuestion(navigationDestination) || NavigationDestination.isTerminology(navigationDestination))

            // Each set of parent ids becomes one loadCategories call below, and all results are
            // appended to the same list.
            val parentCategories: MutableList<HashSet<Int>> = mutableListOf()
            // Three cases, checked in order: grouping assets each give a one-id set; otherwise a
            // nonzero resourceId gives a single set; otherwise the resource ids of the supported
            // destinations' navigation items are merged into one set. If none applies, the list
            // stays empty and no categories are loaded here.
            if (navigationDestination == "progress_grouping") {
                // NOTE: Each progress grouping category type asset becomes its own parent category set.
                val assets = AssetHelper.loadGroupingCategoryTypeAssets(context, navigationItemAsset.resourceId)
                for (asset in assets) {
                    parentCategories.add(hashSetOf(asset.id))
                }
            } else if (navigationItemAsset.resourceId != 0) {
                // NOTE: This will query a single parent category id
                parentCategories.add(hashSetOf(navigationItemAsset.resourceId))
            }
            else if (supportedDestinations.isNotEmpty()) {
                // NOTE: Collect the parent category ids of the navigation items for the supported destinations.
                val parents = AssetHelper.loadNavigationItems(context, *supportedDestinations)
                val parentCategoryIds = HashSet<Int>()
                for (parentNavigationItemAsset in parents) {
                    parentCategoryIds.add(parentNavigationItemAsset.resourceId)
                }
                parentCategories.add(parentCategoryIds)
            }

            // For internal_quiz_review, or a parent category, the selected category itself is
            // added ahead of the loaded children. Only the parent case wraps it in
            // ParentCategoryInfo, which loadData later picks as the aggregate entry.
            if (singleCategory || isParentCategory) {
                val categoryInfo = CategoryInfo(AssetHelper.loadCategory(context, categoryId, false, getQuizStats || myProgress))
                categoryInfos.add(if (isParentCategory) ParentCategoryInfo(categoryInfo) else categoryInfo)
            }

            // NOTE: Add all child types that match in the same list
            for (parentCategoryIds in parentCategories) {
                categoryInfos.addAll(AssetHelper.loadCategories(context, parentCategoryIds, categoryId.toString(), null, getQuizStats || myProgress, false, false))
            }

            // Rate limits are applied to the whole list after both the single entry and the
            // children have been added.
            RateLimitHelper.checkRateLimit(context, navigationDestination, categoryInfos)
        }

        /**
         * Builds an IN selection over the ids of the given child and list. With filterPurchased
         * set, only free or premium-purchased categories are included. For example, ids 4 and 7
         * give "categories.id IN(4,7)", and attachment destinations then get " AND " plus the
         * supported-attachment clause.
         */
        private fun buildCategoryInfoSelection(
            context: Context,
            childCategoryInfo: CategoryInfo?,
            childCategoryInfos: List<CategoryInfo>?,
            navigationDestination: String,
            filterPurchased: Boolean
        ): String {
            val categoryInfoIds = ArrayList<Int>()

            // Either argument may be null; loadCategoryInfoData passes exactly one of them in each
            // call.
            if (childCategoryInfo != null) {
                val categoryId: Int? = if (!filterPurchased ||
                    (childCategoryInfo.isPurchaseOrderFree(context) || childCategoryInfo.isPurchaseOrderPremiumPurchased())
                ) {
                    childCategoryInfo.id
                } else {
                    null
                }
                if (categoryId != null) {
                    categoryInfoIds.add(categoryId)
                }
            }
            if (childCategoryInfos != null) {
                for (childInfo in childCategoryInfos) {
                    val categoryId: Int? = if (!filterPurchased ||
                        (childInfo.isPurchaseOrderFree(context) || childInfo.isPurchaseOrderPremiumPurchased())
                    ) {
                        childInfo.id
                    } else {
                        null
                    }
                    if (categoryId != null) {
                        categoryInfoIds.add(categoryId)
                    }
                }
            }

            val selection = StringBuilder()
            selection.append("categories.id IN(")
            for (categoryInfoId in categoryInfoIds) {
                selection.append(categoryInfoId)
                if (categoryInfoId != categoryInfoIds.last()) {
                    selection.append(",")
                }
            }
            selection.append(")")

            if (NavigationDestination.isAttachment(navigationDestination)) {
                // Limit the selection to supported attachments
                val categoriesSupportedAttachmentsSelection = MediaHelper.getCategoriesSupportedAttachmentsQuerySelection()
                selection.append(" AND ").append(categoriesSupportedAttachmentsSelection)
            }

            return selection.toString()
        }

        /**
         * Returns a row count for the selection on the given URI, or 0 when the query returns no
         * cursor or no row.
         */
        private fun getCategoryInfo(context: Context, uri: Uri, selection: String): Int {
            // Product association uris count distinct asset/category combinations
            val countColumn = if (uri == ProductAssociations.CONTENT_URI_TYPE_FLASHCARDS ||
                uri == ProductAssociations.CONTENT_URI_TYPE_TOPICS ||
                uri == ProductAssociations.CONTENT_URI_TYPE_ATTACHMENTS ||
                uri == ProductAssociations.CONTENT_URI_TYPE_LEARNING_MODULES
            ) {
                "DISTINCT product_associations.asset_id || '-' || product_associations.asset_type || '-' || product_associations.category_id"
            } else {
                "*"
            }
            context.contentResolver.query(uri, arrayOf("count($countColumn) AS count"), selection, null, null)?.use { cursor ->
                return if (cursor.moveToFirst()) cursor.getInt(0) else 0
            }
            return 0
        }

        /**
         * A blank selection skips the query and returns an empty list.
         */
        private fun loadStates(context: Context, selection: String): ArrayList<FlashcardState> {
            val states = ArrayList<FlashcardState>()
            if (!selection.isBlank()) {
                context.contentResolver.query(stateUri, FlashcardState.PROJECTION_BOOKMARKS, selection, null, null)?.use { cursor ->
                    while (cursor.moveToNext()) {
                        states.add(FlashcardState(cursor))
                    }
                }
            }
            return states
        }

        /**
         * Adds one quiz to the holder total, and also one completed quiz when the category's state
         * status equals the completed status id.
         */
        private fun setQuizStatsForCategoryInfo(categoryInfoHolder: CategoryInfoHolder, categoryInfo: CategoryInfo) {
            // Quiz total count
            categoryInfoHolder.quizTotal += 1
            if (categoryInfo.category_state_status_id == categoryStatus.completed) {
                // Quiz completed count
                categoryInfoHolder.quizCompleted += 1
            }
        }

        /**
         * Tallies one state into the holder. For example, a bookmarked red state that was answered
         * wrong adds 1 to bookmarked, red, bookmarkedRed and incorrect. A status id that matches
         * none of the three colours still counts toward bookmarked and toward correct or
         * incorrect.
         */
        private fun updateFilterStats(statsHolder: StatsHolder, flashcardState: FlashcardState) {
            if (flashcardState.bookmarked) {
                statsHolder.bookmarked += 1
            }

            when (flashcardState.flashcardStatusId) {
                flashcardStatus.red -> {
                    statsHolder.red += 1
                    if (flashcardState.bookmarked) {
                        statsHolder.bookmarkedRed += 1
                    }
                }
                flashcardStatus.yellow -> {
                    statsHolder.yellow += 1
                    if (flashcardState.bookmarked) {
                        statsHolder.bookmarkedYellow += 1
                    }
                }
                flashcardStatus.green -> {
                    statsHolder.green += 1
                    if (flashcardState.bookmarked) {
                        statsHolder.bookmarkedGreen += 1
                    }
                }
            }

            when (flashcardState.correct) {
                true -> statsHolder.correct += 1
                false -> statsHolder.incorrect += 1
            }
        }

        /**
         * Fills one category's stats and adds them to the holder totals. When allCategoryInfo is
         * set and is a different object, the same stats are also added to it. For the aggregate
         * category itself, subcategories are treated as empty, so its stats cover only its own id.
         */
        private fun loadCategoryInfoData(context: Context, categoryInfoHolder: CategoryInfoHolder, allCategoryInfo: CategoryInfo?, parentCategoryInfo: CategoryInfo) {
            val isAllCategoryInfo = parentCategoryInfo === allCategoryInfo
            val subcategories = if (!isAllCategoryInfo) parentCategoryInfo.subcategoryInfos else ArrayList()
            Debug.v("subcategory (title: %s, size: %d)", parentCategoryInfo.name, subcategories.size)

            if (getQuizStats) {
                // A category without subcategories counts as one quiz; otherwise, each subcategory
                // counts as one quiz and the category itself does not.
                if (subcategories.isEmpty()) {
                    // Top-level category
                    setQuizStatsForCategoryInfo(categoryInfoHolder, parentCategoryInfo)
                } else {
                    for (subcategoryInfo in subcategories) {
                        setQuizStatsForCategoryInfo(categoryInfoHolder, subcategoryInfo)
                    }
                }
            }

            val partitionedSubcategories = subcategories.g()
            val navigationDestination = navigationItemAsset.navigationDestination

            // The first selection covers the category itself, and each further one covers one
            // element returned by g(). The purchased list filters by purchase status, while the
            // total list does not.
            val purchasedUnansweredSelections = ArrayList<String>()
            purchasedUnansweredSelections.add(buildCategoryInfoSelection(context, parentCategoryInfo, null, navigationDestination, true))
            for (i in partitionedSubcategories) {
                purchasedUnansweredSelections.add(buildCategoryInfoSelection(context, null, i, navigationDestination, true))
            }
            val totalUnansweredSelections = ArrayList<String>()
            totalUnansweredSelections.add(buildCategoryInfoSelection(context, parentCategoryInfo, null, navigationDestination, false))
            for (i in partitionedSubcategories) {
                totalUnansweredSelections.add(buildCategoryInfoSelection(context, null, i, navigationDestination, false))
            }

            // Grading and bookmark stats
            var statsTotal = 0
            var purchasedStatsTotal = 0
            // Grading states are loaded only for quiz, filter or progress destinations. Otherwise,
            // statsTotal stays 0 and the unanswered counts below are the raw asset counts.
            if (getFilterStats || myProgress || getQuizStats) {
                val statsHolder = StatsHolder()

                val allStates = ArrayList<FlashcardState>()
                for (selection in totalUnansweredSelections) {
                    allStates.addAll(loadStates(context, selection))
                }
                // Time spent is added to both the holder and this category for every loaded state,
                // whether or not its status matches a colour.
                for (flashcardState in allStates) {
                    updateFilterStats(statsHolder, flashcardState)

                    // Accumulate the time spent
                    categoryInfoHolder.allTime += flashcardState.timeInSeconds.toLong()
                    parentCategoryInfo.time += flashcardState.timeInSeconds.toLong()
                }

                // Only coloured states count as answered. Unanswered totals below subtract this
                // sum from the asset count.
                statsTotal = statsHolder.red + statsHolder.yellow + statsHolder.green

                // Category all incorrect/correct totals
                categoryInfoHolder.allIncorrectTotal += statsHolder.incorrect
                categoryInfoHolder.allCorrectTotal += statsHolder.correct

                // Category all red/yellow/green totals
                categoryInfoHolder.allRedTotal += statsHolder.red
                categoryInfoHolder.allYellowTotal += statsHolder.yellow
                categoryInfoHolder.allGreenTotal += statsHolder.green

                // Category all bookmarked totals
                categoryInfoHolder.allBookmarkedTotal += statsHolder.bookmarked

                // Category individual stats
                parentCategoryInfo.incorrect += statsHolder.incorrect
                parentCategoryInfo.correct += statsHolder.correct
                parentCategoryInfo.red += statsHolder.red
                parentCategoryInfo.yellow += statsHolder.yellow
                parentCategoryInfo.green += statsHolder.green
                parentCategoryInfo.bookmarked += statsHolder.bookmarked
                parentCategoryInfo.bookmarkedRed += statsHolder.bookmarkedRed
                parentCategoryInfo.bookmarkedYellow += statsHolder.bookmarkedYellow
                parentCategoryInfo.bookmarkedGreen += statsHolder.bookmarkedGreen

                // Category all stats
                if (!isAllCategoryInfo) {
                    if (allCategoryInfo != null) {
                        allCategoryInfo.incorrect += statsHolder.incorrect
                        allCategoryInfo.correct += statsHolder.correct
                        allCategoryInfo.red += statsHolder.red
                        allCategoryInfo.yellow += statsHolder.yellow
                        allCategoryInfo.green += statsHolder.green
                        allCategoryInfo.bookmarked += statsHolder.bookmarked
                        allCategoryInfo.bookmarkedRed += statsHolder.bookmarkedRed
                        allCategoryInfo.bookmarkedYellow += statsHolder.bookmarkedYellow
                        allCategoryInfo.bookmarkedGreen += statsHolder.bookmarkedGreen
                    }
                }

                // Purchased-only states are loaded only for filter destinations. For quiz-only
                // destinations, purchasedStatsTotal stays 0, so nothing is subtracted from the
                // purchased count.
                if (getFilterStats) {
                    // Grading stats of purchased categories only
                    val purchasedStatsHolder = StatsHolder()
                    val statePurchasedList = ArrayList<FlashcardState>()
                    for (selection in purchasedUnansweredSelections) {
                        statePurchasedList.addAll(loadStates(context, selection))
                    }
                    for (flashcardState in statePurchasedList) {
                        updateFilterStats(purchasedStatsHolder, flashcardState)
                    }

                    purchasedStatsTotal = purchasedStatsHolder.red + purchasedStatsHolder.yellow + purchasedStatsHolder.green
                }
            }

            // Unanswered tallies for each top-level category
            var unansweredPurchased = 0
            // For example, selections that count 10 and 5 assets, with 3 red, 2 yellow and 1 green
            // state, give 15 minus 6, so 9 unanswered.
            for (selection in purchasedUnansweredSelections) {
                unansweredPurchased += getCategoryInfo(context, modelUri, selection)
            }
            unansweredPurchased -= purchasedStatsTotal // subtract grading stats tallies
            var unansweredTotal = 0
            for (selection in totalUnansweredSelections) {
                unansweredTotal += getCategoryInfo(context, modelUri, selection)
            }
            unansweredTotal -= statsTotal // subtract grading stats tallies

            // Should always use complete unanswered tally here
            categoryInfoHolder.allUnansweredTotal += unansweredTotal

            parentCategoryInfo.unansweredPurchased += unansweredPurchased
            parentCategoryInfo.unansweredTotal += unansweredTotal

            // Include unanswered purchased/all in allCategoryInfo
            if (!isAllCategoryInfo && allCategoryInfo != null) {
                allCategoryInfo.unansweredPurchased += unansweredPurchased
                allCategoryInfo.unansweredTotal += unansweredTotal
            }

            // Load the learning module of this category for its name, viewed items and total items
            if (NavigationDestination.isLearningModule(navigationItemAsset.navigationDestination)) {
                val learningModuleAssets = AssetHelper.loadLearningModuleAssets(context, 0, intArrayOf(parentCategoryInfo.id))
                val learningModuleAsset = learningModuleAssets.singleOrNull()
                if (learningModuleAsset != null) {
                    parentCategoryInfo.name = learningModuleAsset.title
                    parentCategoryInfo.category_state_number = learningModuleAsset.viewedItems // Store viewed items
                    parentCategoryInfo.unansweredTotal = learningModuleAsset.totalItems // Use total module items as unanswered total
                }
            }
        }

        /**
         * Must run after loadCategoryData has filled the list. Streaks and subcategories are set
         * for every category before sorting, and the per-category stats are loaded only after the
         * sort.
         */
        private fun loadData(context: Context, categoryInfoHolder: CategoryInfoHolder) {
            Debug.v()

            for (categoryInfo in categoryInfoHolder.categoryInfoList) {
                Debug.v("Loading category info: %s", categoryInfo)

                // Get subcategories
                categoryInfo.longestStreak = categoryInfo.category_state_longest_streak
                // Rate limits are applied to the loaded subcategories before their streaks are
                // compared.
                categoryInfo.subcategoryInfos = AssetHelper.loadCategorySubcategoriesRecursive(context, categoryInfo, getQuizStats)

                // Apply rate limits to the subcategories
                val navigationDestination = navigationItemAsset.navigationDestination
                RateLimitHelper.checkRateLimit(context, navigationDestination, categoryInfo.subcategoryInfos)

                for (subcategoryInfo in categoryInfo.subcategoryInfos) {
                    Debug.v("Adding subcategory (id: %d, name: %s)", subcategoryInfo.id, subcategoryInfo.name)

                    // Set/replace the longest streak
                    val longestStreak = categoryInfo.longestStreak
                    // Keeps the largest streak among the category's own state and its
                    // subcategories. For example, a category with streak 3 whose subcategories
                    // have 5 and 2 ends with 5.
                    if (longestStreak < subcategoryInfo.category_state_longest_streak) {
                        categoryInfo.longestStreak = subcategoryInfo.category_state_longest_streak
                    }
                }

                // For quiz and progress destinations, the category state overrides the stored
                // status, streak and number, and the streak is again raised to the larger value.
                if (getQuizStats || myProgress) {
                    val categoryState = categoryInfo.categoryState
                    if (categoryState != null) {
                        categoryInfo.category_state_status_id = categoryState.categoryStatusId
                        categoryInfo.category_state_longest_streak = categoryState.longestStreak
                        categoryInfo.category_state_number = categoryState.number

                        // Set category info streak
                        categoryInfo.longestStreak = maxOf(categoryInfo.longestStreak, categoryState.longestStreak)
                    }
                }

                // Set longest category streak
                if (categoryInfoHolder.allLongestStreak < categoryInfo.longestStreak) {
                    categoryInfoHolder.allLongestStreak = categoryInfo.longestStreak
                }
            }

            // Sort before loading the per-category data
            UiHelper.sortCategoryInfos(context, categoryInfoHolder.categoryInfoList, false)

            // The first ParentCategoryInfo after sorting is passed to every call as the aggregate
            // that also receives each other category's stats. With no parent entry, this is null
            // and no aggregate is filled.
            val firstCategoryInfo = categoryInfoHolder.categoryInfoList.firstOrNull { categoryInfo -> categoryInfo is ParentCategoryInfo }
            for (categoryInfo in categoryInfoHolder.categoryInfoList) {
                // The aggregate entry is also passed as parentCategoryInfo when its own turn
                // comes, and that is when it receives its own stats.
                loadCategoryInfoData(context, categoryInfoHolder, firstCategoryInfo, categoryInfo)
            }
        }
    }

    /**
     * The repository fields must be set before onLoadData, because getData reads them through
     * lateinit properties.
     */
    fun loadData(context: Context, navigationItemAsset: NavigationItemAsset, vararg supportedDestinations: String) {
        (repository as RepositoryImpl).navigationItemAsset = navigationItemAsset
        (repository as RepositoryImpl).supportedDestinations = supportedDestinations as Array<String>
        onLoadData(context)
    }
}

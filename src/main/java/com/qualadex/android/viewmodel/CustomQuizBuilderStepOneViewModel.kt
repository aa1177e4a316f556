/*
 * Builds the first step of a custom quiz builder. It works out which flashcard category type ids
 * the quiz covers from the extras of a navigation item, then runs a single content-provider query
 * that counts flashcards per review status for those ids. The result is a Data holding the ids and
 * one filter item per count column found. The caller creates a RepositoryImpl, passes it in
 * through createExtras to Factory, and then calls loadData. loadData stores the navigation item on
 * the repository before the base class is asked to load, so getData can read it.
 */
package com.qualadex.android.viewmodel

import android.content.Context
import android.os.Parcelable

import androidx.core.net.toUri
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory

import com.qualadex.android.AssetHelper
import com.qualadex.android.CustomQuizBuilderHelper
import com.qualadex.android.R
import com.qualadex.android.RateLimitHelper
import com.qualadex.android.UserHelper
import com.qualadex.android.Utils
import com.qualadex.android.model.App
import com.qualadex.android.model.CustomQuizBuilderItem
import com.qualadex.android.model.FlashcardStatus
import com.qualadex.android.model.NavigationItemAsset
import com.qualadex.android.model.UserAsset
import com.qualadex.android.provider.DatabaseContract
import com.qualadex.android.provider.DatabaseContractHelper

import java.util.Objects

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.json.Json

/**
 * The repository is typed as nullable, but loadData casts it to RepositoryImpl. A view model
 * created without createExtras, or with another Repository, fails on that cast.
 */
class CustomQuizBuilderStepOneViewModel(
    override val repository: Repository<Data>?,
    override val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : BaseViewModel<CustomQuizBuilderStepOneViewModel.Data>() {

    /**
     * The navigation item is excluded from the parcel. After the repository is restored from a
     * parcel, it must be set again through loadData before getData runs.
     */
    @Parcelize
    class RepositoryImpl : Repository<Data>, Parcelable {

        /**
         * Reading this before loadData has assigned it throws
         * UninitializedPropertyAccessException, which would happen on the first line of
         * loadCategoryTypes.
         */
        @IgnoredOnParcel
        lateinit var navigationItemAsset: NavigationItemAsset

        /**
         * Each call starts from an empty Data. The category ids must be filled first, because the
         * flashcard query builds its selection from them.
         */
        override suspend fun getData(context: Context): Data {
            val data = Data()
            loadCategoryTypes(context, data)
            loadFilterFlashcardCounts(context, data)
            return data
        }

        /**
         * The source destination picks where the ids come from: one pre-selected category, the
         * categories of a grouping, or every flashcard category as a fallback.
         */
        private fun loadCategoryTypes(context: Context, data: Data) {
            val bundle = navigationItemAsset.extraBundle
            // A missing key yields null, which matches neither branch and so falls through to the
            // fallback below.
            val extraCqSourceDestination = bundle.getString("extra_cq_source_destination")
            val extraCqSourceResourceId = bundle.getInt("extra_cq_source_resource_id", 0)
            // Custom quiz coming from list of categories (deck/section), so single category is pre-selected.
            // We calculate filter count using all its sub-categories.
            if ("custom_quiz" == extraCqSourceDestination) {
                // A missing id defaults to 0 and is ignored. For example, "custom_quiz" with id 0
                // adds nothing, and the all-categories fallback fills the set.
                if (extraCqSourceResourceId > 0) {
                    data.categoryTypeIds.add(extraCqSourceResourceId)
                }
            }
            // Custom quiz coming from group of categories (deck/section), so multiple categories can be pre-selected.
            // We calculate filter count using all its sub-categories.
            else if ("custom_quiz_grouping" == extraCqSourceDestination) {
                // The same resource id extra is used here as the grouping to load. It is passed as
                // is, without the greater-than-zero check of the single-category case.
                val fcGroupingCategoryTypeAssets = AssetHelper.loadGroupingCategoryTypeAssets(context, extraCqSourceResourceId)
                for (fcCategoryTypeAsset in fcGroupingCategoryTypeAssets) {
                    data.categoryTypeIds.add(fcCategoryTypeAsset.id)
                }
            }
            // Custom quiz coming from all categories (deck + any section).
            // We calculate filter count using all sub-categories of all categories.
            if (data.categoryTypeIds.isEmpty()) {
                // This also runs when the branches above added nothing: an unknown or missing
                // destination, an id of 0, or a grouping with no category types. Duplicate
                // resource ids collapse because the set is a LinkedHashSet.
                val navigationItemAssets = AssetHelper.loadNavigationItems(context, "flashcard_categories")
                for (itemAsset in navigationItemAssets) {
                    data.categoryTypeIds.add(itemAsset.resourceId)
                }
            }
        }

        /**
         * The query reads only the first cursor row. Items are appended in a fixed order: all,
         * unanswered, red, yellow, green, bookmarked. Any count column missing from the result is
         * skipped. A null or empty cursor leaves items empty.
         */
        private fun loadFilterFlashcardCounts(context: Context, data: Data) {
            // Query flashcard counts for filter values.
            val uri = DatabaseContractHelper.addPreviewerAllowedFlag(DatabaseContract.ProductAssociations.CONTENT_URI_TYPE_FLASHCARDS, false)
            // A StringBuilder is used so the ownership clause can be appended to the category
            // selection when needed.
            val selectionStringBuilder = StringBuilder(CustomQuizBuilderHelper.getCategoryTypeIdsSelection(data.categoryTypeIds))
            val rateLimitEnabled = RateLimitHelper.isRateLimitEnabled(context)
            // Determine if we should consider rate limit info.
            if (!rateLimitEnabled) {
                // The current time is passed as a millisecond string and goes straight into the
                // selection text.
                val currentTime = System.currentTimeMillis().toString()
                val activeUser = AssetHelper.loadUser(context, UserHelper.getActiveUser(context))
                    ?: UserAsset() // use dummy user asset to prevent NPE
                selectionStringBuilder.append(" AND ").append(
                    CustomQuizBuilderHelper.getFlashcardOwnershipSelection(currentTime, activeUser))
            }

            // No selection arguments and no sort order are given. All filtering lives in the built
            // selection string, and use closes the cursor after reading.
            context.contentResolver.query(
                uri,
                CustomQuizBuilderHelper.getFlashcardStatusProjection(
                    context,
                    true,
                    true
                ),
                selectionStringBuilder.toString(),
                null,
                null
            )
                ?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        // The status values are looked up once and reused as the filter lists of
                        // the status items below.
                        val flashcardStatus = FlashcardStatus.getInstance(context)
                        // All
                        val indexFiltersAllCount = cursor.getColumnIndex(
                            "all_count"
                        )
                        // getColumnIndex returns -1 when the projection did not produce this
                        // column, so the item is left out rather than read from an invalid index.
                        if (indexFiltersAllCount != -1) {
                            // Unlike the other items, this one takes its image from the default
                            // custom quiz attachment URL rather than a drawable. It also passes no
                            // status list.
                            data.items.add(
                                CustomQuizBuilderItem(
                                    App.getInstance(context).defaultCustomQuizImageAttachmentUrl.toUri(),
                                    context.getString(R.string.all),
                                    linkedMapOf(context.getString(R.string.all) to cursor.getInt(indexFiltersAllCount))
                                )
                            )
                        }
                        // Unanswered (Grey)
                        val indexFiltersUnansweredCount = cursor.getColumnIndex(
                            "unanswered_count"
                        )
                        // The status list of this item holds two entries, a null followed by the
                        // unanswered value. Each coloured item below holds exactly one.
                        if (indexFiltersUnansweredCount != -1) {
                            data.items.add(
                                CustomQuizBuilderItem(
                                    Objects.requireNonNull(
                                        Utils.createResIdUri(
                                            context,
                                            R.drawable.ic_tag_grey
                                        )
                                    ),
                                    Objects.requireNonNull(
                                        context.getString(R.string.unanswered)
                                    ),
                                    linkedMapOf(
                                        context.getString(R.string.unanswered) to cursor.getInt(
                                            indexFiltersUnansweredCount
                                        )
                                    ),
                                    arrayListOf(null, flashcardStatus.unanswered)
                                )
                            )
                        }
                        // Do Not Know (Red)
                        val indexFiltersRedCount = cursor.getColumnIndex(
                            "red_count"
                        )
                        // Each label is used both as the item title and as the single key of its
                        // count map. The LinkedHashMap keeps that one entry paired with its cursor
                        // value.
                        if (indexFiltersRedCount != -1) {
                            data.items.add(
                                CustomQuizBuilderItem(
                                    Objects.requireNonNull(
                                        Utils.createResIdUri(
                                            context,
                                            R.drawable.ic_tag_red
                                        )
                                    ),
                                    Objects.requireNonNull(
                                        context.getString(
                                            R.string.do_not_know
                                        )
                                    ),
                                    linkedMapOf(
                                        context.getString(R.string.do_not_know) to cursor.getInt(
                                            indexFiltersRedCount
                                        )
                                    ),
                                    arrayListOf(flashcardStatus.red)
                                )
                            )
                        }
                        // Somewhat Know (Yellow)
                        val indexFiltersYellowCount = cursor.getColumnIndex(
                            "yellow_count"
                        )
                        // Same pattern as the red item, with the yellow drawable, label and status
                        // value.
                        if (indexFiltersYellowCount != -1) {
                            data.items.add(
                                CustomQuizBuilderItem(
                                    Objects.requireNonNull(
                                        Utils.createResIdUri(
                                            context,
                                            R.drawable.ic_tag_yellow
                                        )
                                    ),
                                    Objects.requireNonNull(
                                        context.getString(R.string.somewhat_know)
                                    ),
                                    linkedMapOf(
                                        context.getString(R.string.somewhat_know) to cursor.getInt(
                                            indexFiltersYellowCount
                                        )
                                    ),
                                    arrayListOf(flashcardStatus.yellow)
                                )
                            )
                        }
                        // Know (Green)
                        val indexFiltersGreenCount = cursor.getColumnIndex(
                            "green_count"
                        )
                        // Same pattern again for green, the last status-based item.
                        if (indexFiltersGreenCount != -1) {
                            data.items.add(
                                CustomQuizBuilderItem(
                                    Objects.requireNonNull(
                                        Utils.createResIdUri(
                                            context,
                                            R.drawable.ic_tag_green
                                        )
                                    ),
                                    Objects.requireNonNull(
                                        context.getString(R.string.know)
                                    ),
                                    linkedMapOf(
                                        context.getString(R.string.know) to cursor.getInt(
                                            indexFiltersGreenCount
                                        )
                                    ),
                                    arrayListOf(flashcardStatus.green)
                                )
                            )
                        }
                        // Bookmarked (Blue)
                        val indexFiltersBlueCount = cursor.getColumnIndex(
                            "bookmarked_count"
                        )
                        // The bookmarked item gets an empty status list, so no status value is
                        // attached to it.
                        if (indexFiltersBlueCount != -1) {
                            data.items.add(
                                CustomQuizBuilderItem(
                                    Objects.requireNonNull(
                                        Utils.createResIdUri(
                                            context,
                                            R.drawable.ic_tag_bookmark
                                        )
                                    ),
                                    Objects.requireNonNull(
                                        context.getString(R.string.bookmarked)
                                    ),
                                    linkedMapOf(
                                        context.getString(R.string.bookmarked) to cursor.getInt(
                                            indexFiltersBlueCount
                                        )
                                    ),
                                    ArrayList()
                                )
                            )
                        }
                    }
                }
        }

        /**
         * Returns the base implementation unchanged.
         */
        override val json: Json
            get() = super.json
    }

    /**
     * categoryTypeIds drops duplicates and keeps insertion order, so the selection lists ids in
     * the order they were added. items stays in the display order set by
     * loadFilterFlashcardCounts.
     */
    data class Data(
        val categoryTypeIds: LinkedHashSet<Int> = LinkedHashSet(),
        val items: ArrayList<CustomQuizBuilderItem> = ArrayList()
    )

    /**
     * This is the entry point callers must use. It assigns the navigation item before onLoadData,
     * so the repository's lateinit field is set by the time getData reads it.
     */
    fun loadData(context: Context, navigationItemAsset: NavigationItemAsset) {
        (repository as RepositoryImpl).navigationItemAsset = navigationItemAsset
        onLoadData(context)
    }

    companion object {

        /**
         * This key is private, so createExtras is the only way to supply the repository to
         * Factory.
         */
        private val CREATIONS_EXTRA_REPOSITORY = object : CreationExtras.Key<RepositoryImpl> {}

        /**
         * If the extras lack the key, get returns null. The view model is then built with a null
         * repository, and only loadData's cast fails.
         */
        val Factory: ViewModelProvider.Factory = viewModelFactory {
            initializer {
                CustomQuizBuilderStepOneViewModel(
                    get(CREATIONS_EXTRA_REPOSITORY)
                )
            }
        }

        /**
         * Wraps the given repository under the private key so Factory's initializer can retrieve
         * it.
         */
        fun createExtras(
            repository: RepositoryImpl,
        ): CreationExtras {
            return MutableCreationExtras().apply {
                this[CREATIONS_EXTRA_REPOSITORY] = repository
            }
        }

    }
}

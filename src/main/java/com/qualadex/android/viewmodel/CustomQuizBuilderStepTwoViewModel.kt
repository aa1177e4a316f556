package com.qualadex.android.viewmodel

import android.content.Context
import android.net.Uri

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
import com.qualadex.android.model.App
import com.qualadex.android.model.CategoryAsset
import com.qualadex.android.model.CustomQuizBuilderItem
import com.qualadex.android.model.NavigationItemAsset
import com.qualadex.android.model.UserAsset
import com.qualadex.android.provider.DatabaseContract

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * Lists the selected top level categories with flashcard counts, headed by an All item.
 */
class CustomQuizBuilderStepTwoViewModel(
    override val repository: Repository<Data>?,
    override val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) : BaseViewModel<CustomQuizBuilderStepTwoViewModel.Data>() {

    companion object {
        /**
         * The key is private, so createExtras is the only way to supply a repository; without it
         * the initializer builds the view model with a null repository.
         */
        private val CREATIONS_EXTRA_REPOSITORY = object : CreationExtras.Key<RepositoryImpl> {}

        val Factory: ViewModelProvider.Factory = viewModelFactory {
            initializer {
                CustomQuizBuilderStepTwoViewModel(this[CREATIONS_EXTRA_REPOSITORY])
            }
        }

        fun createExtras(repository: RepositoryImpl): CreationExtras {
            return MutableCreationExtras().apply { this[CREATIONS_EXTRA_REPOSITORY] = repository }
        }
    }

    /**
     * Set the asset before onLoadData, because getData reads the lateinit navigationItemAsset and
     * throws if it was never assigned.
     */
    fun loadData(context: Context, navigationItemAsset: NavigationItemAsset) {
        (repository as RepositoryImpl).navigationItemAsset = navigationItemAsset
        onLoadData(context)
    }

    data class Data(val items: ArrayList<CustomQuizBuilderItem> = arrayListOf())

    @Parcelize
    class RepositoryImpl : Repository<Data> {

        /**
         * Not written to the parcel, so a restored repository has no asset until loadData assigns
         * it again.
         */
        @IgnoredOnParcel
        lateinit var navigationItemAsset: NavigationItemAsset

        /**
         * One timestamp is taken per load so both the category query and the count queries apply
         * the same ownership time.
         */
        override suspend fun getData(context: Context): Data {
            val nowInMillis = System.currentTimeMillis().toString()

            // Load the logged in user
            val loggedInUser = AssetHelper.loadUser(context, UserHelper.getActiveUser(context))
                ?: UserAsset()

            // Define a container for the loaded data
            val data = Data()

            // Load the top level categories
            loadTopLevelCategories(context, data, nowInMillis, loggedInUser)

            // Load total flashcard counts for each top level category
            loadCategoryFlashcardCounts(context, data, nowInMillis, loggedInUser)
            return data
        }

        private fun loadTopLevelCategories(
            context: Context,
            data: Data,
            nowInMillis: String,
            loggedInUser: UserAsset
        ) {
            // Get all the selected category type ids
            val categoryTypeIds = navigationItemAsset.extraBundle.getIntegerArrayList("extra_cq_category_type_ids")

            // Build the selection to filter by top level categories
            val builder = StringBuilder(
                CustomQuizBuilderHelper.getCategoryTypeIdsSelection(categoryTypeIds)
            )

            // Filter by parent category id == 0 since this represents a Top Level Category
            builder.append(" AND categories.parent_category_id IS 0")
            // With rate limiting enabled the ownership clause is skipped, so every matching top
            // level category is listed.
            if (!RateLimitHelper.isRateLimitEnabled(context)) {
                // The spaces keep the ownership clause from running into the preceding condition.
                builder.append(" AND ")

                // Filter these categories using ownership rules
                builder.append(CustomQuizBuilderHelper.getCategoryOwnershipSelection(nowInMillis, loggedInUser))
            }
            val categoriesUri = DatabaseContract.Categories.CONTENT_URI
            val projection = CategoryAsset.PROJECTION_CUSTOM_QUIZZES

            // Build the order by sorting
            val orderBy = "categories.number"

            // Values are already inside the selection string, so there are no arguments. A null
            // cursor leaves items empty, and All is then added with a count of zero and disabled.
            context.contentResolver.query(
                categoriesUri,
                projection,
                builder.toString(),
                null,
                orderBy
            )?.use { cursor ->
                while (cursor.moveToNext()) {
                    // Transform the cursor to a CustomQuizBuilderItem
                    data.items.add(CustomQuizBuilderHelper.createCategoryCustomQuizBuilderItem(cursor))
                }
            }
        }

        /**
         * Only items with exactly one object id are counted; items with null, empty or several ids
         * keep no counts and stay out of All. The All item goes in at index 0 only after the loop,
         * so it is never counted itself.
         */
        private fun loadCategoryFlashcardCounts(
            context: Context,
            data: Data,
            nowInMillis: String,
            loggedInUser: UserAsset
        ) {
            // Get all the selected flashcard state ids
            val flashcardStateIds = navigationItemAsset.extraBundle.getIntegerArrayList("extra_cq_flashcard_status_ids")

            // Get if bookmarked is enabled
            val bookmarked: Boolean = navigationItemAsset.extraBundle.getBoolean("extra_cq_bookmarked")

            // Define a container for all the category ids that will be associated with the ALL category
            val allCategoryIds = arrayListOf<Int?>()

            // Keep track of the all category flashcard count
            var allFlashcardCount = 0

            // Next sum up all the total flashcard counts for all categories
            data.items.forEach { item ->
                // Query for total flashcards in a top level category (meaning only for the current category and not all
                // its children)
                item.objectIds?.singleOrNull()?.let { categoryId ->
                    item.counts = CustomQuizBuilderHelper.loadCategoryFlashcardCounts(
                        context,
                        categoryId,
                        flashcardStateIds,
                        bookmarked,
                        nowInMillis,
                        loggedInUser,
                        false
                    )

                    // Verify we have flashcards to add this category
                    val totalCount = item.totalCount
                    // A category with zero flashcards keeps its own item but is left out of All.
                    // Example: totals 12, 0 and 5 give All a count of 17 and the ids of the first
                    // and third categories.
                    if (totalCount > 0) {
                        // Sum up all the totals
                        allFlashcardCount += totalCount

                        // Add the category for filter against the all category
                        allCategoryIds.add(categoryId)
                    }
                }
            }

            // Add the all category item
            data.items.add(
                0,
                CustomQuizBuilderItem(
                    Uri.parse(App.getInstance(context).defaultCustomQuizImageAttachmentUrl),
                    context.getString(R.string.all),
                    linkedMapOf(context.getString(R.string.all) to allFlashcardCount),
                    allCategoryIds,
                    true,
                    (allFlashcardCount > 0)
                )
            )
        }
    }
}

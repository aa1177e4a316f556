/*
 * Builds the data for a custom quiz builder step. That data is the chosen categories, each with
 * its subcategories and flashcard counts, plus a row of tags for the chosen flashcard statuses.
 * Factory creates the view model from a RepositoryImpl passed in CreationExtras. loadData then
 * stores a NavigationItemAsset on that repository and passes control to the inherited onLoadData.
 * RepositoryImpl.getData reads the selection from the asset's extras bundle, queries categories
 * through the content resolver, fills in the counts and returns one Data.
 */
package com.qualadex.android.viewmodel

import android.content.Context
import android.database.Cursor
import android.net.Uri

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory

import com.qualadex.android.AssetHelper
import com.qualadex.android.CustomQuizBuilderHelper
import com.qualadex.android.R
import com.qualadex.android.UserHelper
import com.qualadex.android.Utils
import com.qualadex.android.model.App
import com.qualadex.android.model.CategoryAsset
import com.qualadex.android.model.CustomQuizBuilderItem
import com.qualadex.android.model.FlashcardStatus
import com.qualadex.android.model.NavigationItemAsset
import com.qualadex.android.model.UserAsset
import com.qualadex.android.provider.DatabaseContract

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

class CustomQuizBuilderStepThreeViewModel(
    override val repository: Repository<Data>?,
    override val dispatcher: CoroutineDispatcher = Dispatchers.IO) :
    BaseViewModel<CustomQuizBuilderStepThreeViewModel.Data>() {

    companion object {
        /**
         * Key that carries the repository from createExtras to Factory; the extras given to the
         * provider must come from createExtras, or the constructor receives a null repository.
         */
        private val CREATIONS_EXTRA_REPOSITORY = object : CreationExtras.Key<RepositoryImpl> { }

        val Factory: ViewModelProvider.Factory = viewModelFactory {
            initializer {
                CustomQuizBuilderStepThreeViewModel(
                    this[CREATIONS_EXTRA_REPOSITORY]
                )
            }
        }

        /**
         * Pair this with Factory when obtaining the view model so the initializer can find the
         * repository under the private key.
         */
        fun createExtras(repository: RepositoryImpl): CreationExtras = MutableCreationExtras().apply {
            set(CREATIONS_EXTRA_REPOSITORY, repository)
        }
    }

    /**
     * The asset must be assigned before onLoadData runs, because getData reads the lateinit
     * navigationItemAsset and would throw if it were never set.
     */
    fun loadData(context: Context, navigationItemAsset: NavigationItemAsset) {
        with (repository as RepositoryImpl) {
            this.navigationItemAsset = navigationItemAsset
        }
        onLoadData(context)
    }

    /**
     * categoryItems maps each parent category item to its child items; LinkedHashMap keeps the
     * parents in the order their ids appear in the extras list.
     */
    data class Data(val flashcardStatusItems: ArrayList<CustomQuizBuilderItem> = ArrayList(),
                    val categoryItems: LinkedHashMap<CustomQuizBuilderItem,
                            ArrayList<CustomQuizBuilderItem>> = LinkedHashMap())

    @Parcelize
    class RepositoryImpl() : Repository<Data> {
        /**
         * Not written to the parcel, so a repository restored from a parcel has no asset until
         * loadData sets one again.
         */
        @IgnoredOnParcel
        lateinit var navigationItemAsset: NavigationItemAsset

        override suspend fun getData(context: Context): Data {
            val flashcardStatusIds = navigationItemAsset.extraBundle.getIntegerArrayList(
                "extra_cq_flashcard_status_ids")
            val bookmarked = navigationItemAsset.extraBundle.getBoolean(
                "extra_cq_bookmarked")
            val categoryIds = navigationItemAsset.extraBundle.getIntegerArrayList(
                "extra_cq_category_ids")
            // Current time in epoch milliseconds as a string; every count query in this load uses
            // the same value.
            val activeDate = System.currentTimeMillis().toString()
            val userId = UserHelper.getActiveUser(context)
            // A user that cannot be loaded falls back to a default UserAsset instead of failing
            // the load.
            val user = AssetHelper.loadUser(context, userId) ?: UserAsset()
            val data = Data()
            // A missing category id list yields no category entries; the status items below are
            // still built.
            categoryIds?.forEach { categoryId ->
                val (parentQuizBuilderItem, childQuizBuilderItems) =
                    loadCategoryAndSubcategories(context, categoryId)
                loadCategoryCounts(context, parentQuizBuilderItem, childQuizBuilderItems,
                    flashcardStatusIds, bookmarked, activeDate, user)
                data.categoryItems[parentQuizBuilderItem] = childQuizBuilderItems
            }
            createFlashcardStatusItems(context, data, flashcardStatusIds, bookmarked)
            return data
        }

        private fun loadCategoryAndSubcategories(context: Context,
                                                 categoryId: Int): Pair<CustomQuizBuilderItem,
                ArrayList<CustomQuizBuilderItem>> {
            // Matches the requested category and its direct children only. With ordering by
            // parent_category_id then number, a category 5 whose own parent is 2 sorts before its
            // children (parent 5), so the first row is taken as the parent.
            val selection="categories.id=${categoryId} OR " +
                "categories.parent_category_id=${categoryId}"
            var cursor: Cursor? = null
            var parentQuizBuilderItem: CustomQuizBuilderItem? = null
            val childQuizBuilderItems = ArrayList<CustomQuizBuilderItem>()
            try {
                cursor = context.contentResolver.query(DatabaseContract.Categories.CONTENT_URI,
                    CategoryAsset.PROJECTION_CUSTOM_QUIZZES, selection, null,
                    "categories.parent_category_id, categories.number")
                cursor?.apply {
                    if (moveToFirst()) {
                        parentQuizBuilderItem =
                            CustomQuizBuilderHelper.createCategoryCustomQuizBuilderItem(this)
                        while (moveToNext()) {
                            childQuizBuilderItems.add(
                                CustomQuizBuilderHelper.createCategoryCustomQuizBuilderItem(this))
                        }
                    }
                }
            } finally {
                cursor?.close()
            }
            // When no row matches, an empty item stands in as the parent and the child list stays
            // empty.
            return Pair(parentQuizBuilderItem ?: CustomQuizBuilderItem(), childQuizBuilderItems)
        }

        private fun loadCategoryCounts(context: Context,
                                       parentQuizBuilderItem: CustomQuizBuilderItem,
                                       childQuizBuilderItems: ArrayList<CustomQuizBuilderItem>,
                                       flashcardStatusIds: ArrayList<Int>?,
                                       bookmarked: Boolean,
                                       activeDate: String,
                                       user: UserAsset) {
            // Runs only when the parent has exactly one object id; singleOrNull gives null for
            // none or several. It adds an exclusive "All" entry at index 0 with the parent's
            // counts and id.
            parentQuizBuilderItem.objectIds?.singleOrNull()?.let { objectId ->
                parentQuizBuilderItem.counts = CustomQuizBuilderHelper.loadCategoryFlashcardCounts(
                    context, objectId, flashcardStatusIds, bookmarked, activeDate, user, true)
                childQuizBuilderItems.add(0, CustomQuizBuilderItem(
                    label = context.getString(R.string.all),
                    counts = parentQuizBuilderItem.counts,
                    objectIds = arrayListOf(objectId), isSelectionExclusive = true))
            }
            // This loop also visits the "All" entry inserted above, so its counts are loaded a
            // second time and its selection is set by the same rule as the real subcategories.
            childQuizBuilderItems.forEach { childQuizBuilderItem ->
                childQuizBuilderItem.objectIds?.singleOrNull()?.let { objectId ->
                    childQuizBuilderItem.counts =
                        CustomQuizBuilderHelper.loadCategoryFlashcardCounts(
                            context, objectId, flashcardStatusIds, bookmarked, activeDate, user, true)
                    // Subcategories start selected only when they contain at least one counted
                    // flashcard; a child without exactly one object id keeps its default state.
                    childQuizBuilderItem.isSelected = (childQuizBuilderItem.totalCount > 0)
                }
            }
        }

        private fun createFlashcardStatusItems(context: Context,
                                               data: Data,
                                               flashcardStatusIds: ArrayList<Int>?,
                                               bookmarked: Boolean) {
            // With any status ids or the bookmark flag set, tags are added in a fixed order
            // (unanswered, red, yellow, green, then bookmark), whatever order the ids arrive in.
            // Ids that match none of the four statuses add nothing.
            if (!flashcardStatusIds.isNullOrEmpty() || bookmarked) {
                val flashcardStatus = FlashcardStatus.getInstance(context)
                flashcardStatusIds?.apply {
                    if (contains(flashcardStatus.unanswered)) {
                        data.flashcardStatusItems.add(CustomQuizBuilderItem(
                            Utils.createResIdUri(context, R.drawable.ic_tag_grey),
                            context.getString(R.string.unanswered)))
                    }
                    if (contains(flashcardStatus.red)) {
                        data.flashcardStatusItems.add(CustomQuizBuilderItem(
                            Utils.createResIdUri(context, R.drawable.ic_tag_red),
                            context.getString(R.string.do_not_know)))
                    }
                    if (contains(flashcardStatus.yellow)) {
                        data.flashcardStatusItems.add(CustomQuizBuilderItem(
                            Utils.createResIdUri(context, R.drawable.ic_tag_yellow),
                            context.getString(R.string.somewhat_know)))
                    }
                    if (contains(flashcardStatus.green)) {
                        data.flashcardStatusItems.add(CustomQuizBuilderItem(
                            Utils.createResIdUri(context, R.drawable.ic_tag_green),
                            context.getString(R.string.know)))
                    }
                }
                if (bookmarked) {
                    data.flashcardStatusItems.add(CustomQuizBuilderItem(
                        Utils.createResIdUri(context, R.drawable.ic_tag_bookmark),
                        context.getString(R.string.bookmarked)))
                }
            } else {
                // With no status filter and no bookmark filter, a single "All" tag is shown, using
                // the app's default custom quiz image URL.
                data.flashcardStatusItems.add(CustomQuizBuilderItem(
                    Uri.parse(App.getInstance(context)
                        .defaultCustomQuizImageAttachmentUrl),
                    context.getString(R.string.all)))
            }
        }
    }
}

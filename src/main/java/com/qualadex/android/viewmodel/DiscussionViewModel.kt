/*
 * Loads a flashcard's discussion comments and keeps the sort, expansion and paging state used to
 * show them. loadData puts the flashcard on the RepositoryImpl before calling onLoadData.
 * RepositoryImpl.getData fetches the discussion assets through DiscussionHelper.
 * createDiscussionData groups them into top-level comments with nested replies, and DiscussionData
 * sorts that list when it is built. The Factory builds the view model from a RepositoryImpl passed
 * in through creationExtras.
 */
package com.qualadex.android.viewmodel

import android.content.Context
import android.util.SparseArray
import androidx.annotation.StringDef
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.qualadex.android.Debug
import com.qualadex.android.DiscussionHelper
import com.qualadex.android.model.DiscussionAsset
import com.qualadex.android.model.FlashcardAsset
import com.qualadex.android.model.ResponseData
import java.util.Comparator
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * [DiscussionViewModel] is the implementation of [BaseViewModel] used for a flashcard's discussion
 * comments.
 */
class DiscussionViewModel(
    override val repository: Repository<DiscussionViewModel.DiscussionData>?,
    override val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) : BaseViewModel<DiscussionViewModel.DiscussionData>() {

    /**
     * Convenience function for loading data in repository and calling [BaseViewModel.onLoadData].
     *
     * @param context Context
     * @param flashcardAsset Flashcard asset
     */
    fun loadData(context: Context, flashcardAsset: FlashcardAsset) {
        // The repository must be a non-null RepositoryImpl, as the Factory supplies from its
        // extras, or this cast throws.
        val repositoryImpl = repository as RepositoryImpl
        // This must be set before getData runs, because flashcardAsset is lateinit and reading it
        // unset throws.
        repositoryImpl.flashcardAsset = flashcardAsset
        onLoadData(context)
    }

    /**
     * Only discussionAssets is a constructor property, so the generated equals, hashCode and copy
     * ignore the sort type, expansion and visible-count state.
     */
    data class DiscussionData(val discussionAssets: ArrayList<DiscussionAsset>) {

        companion object {
            private const val DEFAULT_COMMENTS_VISIBLE_COUNT = 10

            @JvmStatic
            val sortOptions = listOf(SortType.MOST_POPULAR, SortType.MOST_RECENT)
        }

        /**
         * The linked selected sort type. Defaults to [SortType.MOST_POPULAR] on init.
         */
        @SortType
        var selectedSortType: String = SortType.MOST_POPULAR

        /**
         * When true, discussion comments should be shown, otherwise content should be hidden.
         * Defaults to true.
         */
        var isExpanded = true

        /**
         * The number of discussion comments that are currently showing. Defaults to at most 10.
         */
        var numVisibleComments: Int = DEFAULT_COMMENTS_VISIBLE_COUNT.coerceAtMost(discussionAssets.size)
            set(value) {
                // The setter does not clamp the value, so callers must keep it at or below
                // discussionAssets.size. Otherwise visibleCommentsCount indexes past the list. The
                // initial value is min(10, size), so 25 comments start at 10 and 4 comments start
                // at 4.
                field = value
            }

        /**
         * This runs after the property initializers above it, so selectedSortType is already
         * MOST_POPULAR when sort runs.
         */
        init {
            sort()
        }

        /**
         * Returns the total number of currently loaded comments and their replies.
         */
        @Suppress("MemberVisibilityCanBePrivate")
        val visibleCommentsCount: Int
            get() {
                // With 3 visible comments, where the first is expanded with 2 replies and the
                // others are collapsed, the total is (1+2)+1+1 = 5.
                var totalCommentsCount = 0

                for (i in 0 until numVisibleComments) {
                    val discussionAsset = discussionAssets[i]

                    if (discussionAsset.isExpanded) {
                        totalCommentsCount += 1 + discussionAsset.replies.size
                    } else {
                        totalCommentsCount += 1
                    }
                }

                return totalCommentsCount
            }

        /**
         * Sorts [discussionAssets] and their replies.
         */
        fun sort() {
            // Changing selectedSortType does not re-sort, so sort must be called again afterwards.
            // An unrecognised value returns early and leaves the order unchanged.
            val comparator = when (selectedSortType) {
                // Higher sortOrder comes first, for example 5 before 3. When sortOrder is equal,
                // the newer createdAt comes first.
                SortType.MOST_POPULAR -> Comparator<DiscussionAsset> { discussionAsset1, discussionAsset2 ->
                    // Compare by sort order (descending).
                    discussionAsset2.sortOrder.compareTo(discussionAsset1.sortOrder).let { result ->
                        if (result != 0) {
                            result
                        } else {
                            // Compare by created at (descending).
                            discussionAsset2.createdAt.compareTo(discussionAsset1.createdAt)
                        }
                    }
                }
                SortType.MOST_RECENT -> Comparator<DiscussionAsset> { discussionAsset1, discussionAsset2 ->
                    discussionAsset2.createdAt.compareTo(discussionAsset1.createdAt)
                }
                else -> return
            }
            // The same comparator orders each comment's replies, so replies follow the selected
            // sort rule too.
            discussionAssets.sortWith(comparator)
            discussionAssets.forEach { discussionAsset ->
                discussionAsset.replies.sortWith(comparator)
            }
        }

        @Retention(AnnotationRetention.SOURCE)
        @StringDef(SortType.MOST_POPULAR, SortType.MOST_RECENT)
        annotation class SortType {
            companion object {
                const val MOST_POPULAR = "Most Popular"
                const val MOST_RECENT = "Most Recent"
            }
        }
    }

    @Parcelize
    class RepositoryImpl : Repository<DiscussionData> {

        @IgnoredOnParcel
        lateinit var flashcardAsset: FlashcardAsset

        private fun createDiscussionData(responseData: ResponseData<DiscussionAsset>): ArrayList<DiscussionAsset> {
            val discussionAssets = arrayListOf<DiscussionAsset>()
            val discussionMap = SparseArray<DiscussionAsset>()

            // Sort by created at (ascending).
            responseData.assets.sortBy { it.createdAt }

            // Oldest-first order matters because a reply is attached only if its top-level comment
            // is already in discussionMap. A reply seen before its parent would be dropped.
            for (discussionAsset in responseData.assets) {
                val id = discussionAsset.id
                val path = discussionAsset.path
                // Only paths with at most two levels are resolved to a top-level id.
                val topLevelPathId = path?.split("\\.".toRegex())?.let {
                    // A path of "12" or "12.40" gives 12. "12.40.7", a null path or a non-numeric
                    // first segment gives 0, and that asset is skipped.
                    if (it.size > 2) {
                        null
                    } else {
                        it[0].toIntOrNull()
                    }
                } ?: 0
                Debug.v("id: %d, topLevelPathId: %d, path: %s", id, topLevelPathId, path)
                if (topLevelPathId != 0) {
                    // An asset whose own id matches the first path segment is a top-level comment
                    // and starts expanded.
                    if (id == topLevelPathId) {
                        discussionAsset.isTopLevel = true
                        discussionAsset.isExpanded = true
                        discussionMap.put(id, discussionAsset)
                    } else {
                        // parentId is set only when the parent was found. Replies with no mapped
                        // parent are left out of the result.
                        discussionMap.get(topLevelPathId)?.replies?.add(discussionAsset)?.also {
                            discussionAsset.parentId = topLevelPathId
                        }
                    }
                }
            }

            // SparseArray iterates in ascending key order, so this list is ordered by id until
            // DiscussionData sorts it.
            for (i in 0 until discussionMap.size()) {
                discussionAssets.add(discussionMap.valueAt(i))
            }

            return discussionAssets
        }

        override suspend fun getData(context: Context): DiscussionData {
            Debug.v("id: %d, type: %s", flashcardAsset.id, "flashcard")
            val discussionAssets = DiscussionHelper.loadAssetDiscussions(context, flashcardAsset.id, "flashcard").let(::createDiscussionData)
            return DiscussionData(discussionAssets)
        }
    }

    companion object {
        private val CREATIONS_EXTRA_REPOSITORY = object : CreationExtras.Key<RepositoryImpl> {}

        @JvmStatic
        val Factory: ViewModelProvider.Factory = viewModelFactory {
            initializer {
                DiscussionViewModel(this[CREATIONS_EXTRA_REPOSITORY])
            }
        }

        /**
         * Pass the result to the ViewModelProvider together with Factory so that the initializer
         * finds the repository.
         */
        @JvmStatic
        fun creationExtras(repository: RepositoryImpl): CreationExtras = MutableCreationExtras().apply {
            set(CREATIONS_EXTRA_REPOSITORY, repository)
        }
    }
}

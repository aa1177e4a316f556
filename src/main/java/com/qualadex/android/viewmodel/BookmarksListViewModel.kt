/*
 * Loads bookmarked flashcards, topics or attachments, one kind per call, into a list that can be
 * sorted. loadData stores the asset type string in RepositoryImpl and then calls onLoadData.
 * getData maps that string to one BookmarkHelper loader and wraps the result in Data, leaving the
 * other two lists empty. Data.sort flips the order of all three lists in place between newest and
 * oldest.
 */
package com.qualadex.android.viewmodel

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory

import com.qualadex.android.BookmarkHelper
import com.qualadex.android.model.AttachmentAsset
import com.qualadex.android.model.FlashcardAsset
import com.qualadex.android.model.TopicAsset

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class BookmarksListViewModel(
    override val repository: Repository<Data>?,
    override val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) : BaseViewModel<BookmarksListViewModel.Data>() {

    companion object {
        private val CREATIONS_EXTRA_REPOSITORY = object : CreationExtras.Key<RepositoryImpl> {}
        val Factory : ViewModelProvider.Factory = viewModelFactory {
            initializer { BookmarksListViewModel(this[CREATIONS_EXTRA_REPOSITORY]) }
        }
        fun creationExtras(repository: RepositoryImpl): CreationExtras {
            return CreationExtras {
                this[CREATIONS_EXTRA_REPOSITORY] = repository
            }
        }
    }
    /**
     * repository must be a RepositoryImpl, or the cast throws. assetType is set first because
     * getData reads it and it has no value until then.
     */
    fun loadData(context: Context, assetType: String) {
        (repository as RepositoryImpl).assetType = assetType
        onLoadData(context)
    }

    data class Data(
        val attachmentAssets: ArrayList<AttachmentAsset> = ArrayList(),
        val flashcardAssets: ArrayList<FlashcardAsset> = ArrayList(),
        val topicAssets: ArrayList<TopicAsset> = ArrayList(),
        var sortType: SortType = SortType.Newest,
    ) {
        enum class SortType {
            Newest,
            Oldest,
        }

        /**
         * Reverses every list only when the type changes, so with two types each change flips the
         * order. For example, going from Newest to Oldest reverses the lists, and a second Oldest
         * call leaves them as they are. sortType must describe the lists' current order for this
         * to hold.
         */
        fun sort(sortType: SortType) {
            if (this.sortType != sortType) {
                attachmentAssets.reverse()
                flashcardAssets.reverse()
                topicAssets.reverse()
            }
            this.sortType = sortType
        }

        companion object {
            /**
             * Enum names in declaration order, giving ["Newest", "Oldest"].
             */
            val sortTypes: ArrayList<String> = SortType.entries.mapTo(ArrayList()) { it.name }
        }
    }

    class RepositoryImpl : Repository<Data> {

        /**
         * Reading this before loadData assigns it throws UninitializedPropertyAccessException.
         */
        lateinit var assetType: String

        override suspend fun getData(context: Context): Data {
            // Matches the exact, case-sensitive strings below; any other value returns an empty
            // Data rather than failing.
            return when(assetType) {
                "Flashcard" -> Data(flashcardAssets =
                    BookmarkHelper.loadBookmarkedFlashcards(context))
                "Topic" -> Data(topicAssets =
                    BookmarkHelper.loadBookmarkedTopics(context))
                "Attachment" -> Data(attachmentAssets =
                    BookmarkHelper.loadBookmarkedAttachments(context))
                else -> Data()
            }
        }

        // Parcelable: no state is written; the asset type is set again through loadData

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Pairs with the single readInt in createFromParcel; the restored instance has an
            // unset assetType.
            parcel.writeInt(1)
        }

        class Creator : Parcelable.Creator<RepositoryImpl> {
            override fun createFromParcel(parcel: Parcel): RepositoryImpl {
                parcel.readInt()
                return RepositoryImpl()
            }

            override fun newArray(size: Int): Array<RepositoryImpl?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<RepositoryImpl> = Creator()
        }
    }
}

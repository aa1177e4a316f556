/*
 * Loads or changes the bookmark state of one flashcard within one category, on Dispatchers.IO by
 * default. A caller builds the view model with Factory and the extras from creationExtras, then
 * calls loadData. loadData copies the flashcard id, category id and bookmarked flag into
 * RepositoryImpl before onLoadData, and getData uses those fields to choose between reading and
 * updating the state. RepositoryImpl is Parcelable but keeps none of its fields across a parcel
 * round trip.
 */
package com.qualadex.android.viewmodel

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory

import com.qualadex.android.AssetHelper
import com.qualadex.android.BookmarkHelper
import com.qualadex.android.Debug
import com.qualadex.android.model.BookmarkState
import com.qualadex.android.model.FlashcardAsset

import kotlin.jvm.JvmStatic

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class BookmarkStateViewModel(
    override val repository: Repository<BookmarkState>?,
    override val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) : BaseViewModel<BookmarkState>() {

    companion object {
        /**
         * Key under which creationExtras stores the repository and Factory reads it back; a lookup
         * with no value set yields null, which the nullable constructor parameter accepts.
         */
        private val CREATIONS_EXTRA_REPOSITORY = object : CreationExtras.Key<RepositoryImpl> {}
        @JvmStatic
        val Factory : ViewModelProvider.Factory = viewModelFactory {
            initializer { BookmarkStateViewModel(this[CREATIONS_EXTRA_REPOSITORY]) }
        }
        @JvmStatic
        fun creationExtras(repository: RepositoryImpl): CreationExtras {
            return MutableCreationExtras().apply {
                set(CREATIONS_EXTRA_REPOSITORY, repository)
            }
        }
    }
    /**
     * repository must be a RepositoryImpl, or the cast throws. The three fields are written before
     * onLoadData because getData reads them.
     */
    fun loadData(context: Context, flashcardId: Int, categoryId: Int, bookmarked: Boolean?) {
        (repository as RepositoryImpl).flashcardId = flashcardId
        (repository as RepositoryImpl).categoryId = categoryId
        (repository as RepositoryImpl).bookmarked = bookmarked
        onLoadData(context)
    }

    class RepositoryImpl : Repository<BookmarkState> {
        var flashcardId = 0
        var categoryId = 0
        var bookmarked: Boolean? = null

        override suspend fun getData(context: Context): BookmarkState {
            val flashcardAsset = FlashcardAsset().also {
                it.id = flashcardId
            }
            val categoryAsset = AssetHelper.loadCategory(context, categoryId, false, false)

            // A null flag only reads the stored state. Any other value updates the state with the
            // negated flag, so bookmarked = true passes false and false passes true.
            val bookmarkState = when(bookmarked) {
                null -> BookmarkHelper.loadBookmarkState(
                    context,
                    flashcardAsset,
                    categoryAsset,
                )
                else -> BookmarkHelper.updateBookmarkState(
                    context,
                    flashcardAsset,
                    categoryAsset,
                    categoryAsset,
                    categoryAsset,
                    !bookmarked!!,
                )
            }

            Debug.v("bookmarkState: %s", bookmarkState)

            return bookmarkState
        }

        // Parcelable: no state is written; values are set again through loadData

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes one int and nothing else; createFromParcel reads and discards exactly that int,
         * so the two must change together.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        class Creator : Parcelable.Creator<RepositoryImpl> {
            override fun createFromParcel(parcel: Parcel): RepositoryImpl {
                parcel.readInt()
                // A fresh instance has flashcardId 0, categoryId 0 and bookmarked null until
                // loadData sets them.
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

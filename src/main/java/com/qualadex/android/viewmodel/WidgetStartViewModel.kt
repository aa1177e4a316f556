/*
 * Builds the flashcard list shown by a start widget and hands it to the shared view-model loading
 * path. RepositoryImpl.getData tries several sources in a fixed order and stops adding once the
 * list is non-empty: item delivery (when the config enables it), the configured start flashcards
 * that have no recorded state, item delivery again, and finally the start category. The ViewModel
 * is created through Factory with extras from createExtras. loadData must assign the config to the
 * repository before getData reads it.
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
import com.qualadex.android.Debug
import com.qualadex.android.ItemDeliveryHelper
import com.qualadex.android.model.FlashcardAsset
import com.qualadex.android.model.WidgetStartConfig

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.parcelize.Parcelize

class WidgetStartViewModel(
    override val repository: Repository<Data>?,
    override val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : BaseViewModel<WidgetStartViewModel.Data>() {

    @Parcelize
    data class Data(
        var flashcardAssets: ArrayList<FlashcardAsset> = arrayListOf(),
        var itemDelivery: Boolean = false,
        var answeredQuestions: Boolean = false
    ) : Parcelable

    class RepositoryImpl : Repository<Data> {

        /**
         * This is lateinit, so getData throws UninitializedPropertyAccessException unless loadData
         * assigned it first.
         */
        lateinit var widgetStartConfig: WidgetStartConfig

        // Falls back to item delivery flashcards and then to the start category when nothing else was loaded.
        override suspend fun getData(context: Context): Data {
            val data = Data()

            val itemDelivery = widgetStartConfig.item_delivery
            // The config flag is stored before any of the steps below check
            // isItemDeliveryEnabled(context).
            ItemDeliveryHelper.setItemDeliveryEnabled(itemDelivery)

            if (itemDelivery) {
                loadItemDeliveryFlashcards(context, data)
            }

            if (data.flashcardAssets.isEmpty()) {
                val startFlashcards = widgetStartConfig.start_flashcards?.asList()
                if (!startFlashcards.isNullOrEmpty()) {
                    Debug.v("Start flashcards count: %d", startFlashcards.size)
                    // With item delivery on, a limit of 4 and 10 configured flashcards, only the
                    // first four are checked. A limit of zero or less keeps all of them. A null
                    // limit loads none here, so the later fallbacks decide.
                    if (ItemDeliveryHelper.isItemDeliveryEnabled(context)) {
                        val limit = ItemDeliveryHelper.getNumberOfInitialQuestions(context)
                        Debug.v("limit: %d", limit)
                        if (limit != null) {
                            if (limit > 0 && startFlashcards.size > limit) {
                                Debug.v("Reducing flashcards count")
                                loadStartFlashcards(context, data, startFlashcards.subList(0, limit))
                            } else {
                                loadStartFlashcards(context, data, startFlashcards)
                            }
                        }
                    } else {
                        loadStartFlashcards(context, data, startFlashcards)
                    }
                }
            }

            // This second attempt does not depend on the config flag, because the helper checks
            // isItemDeliveryEnabled itself.
            if (data.flashcardAssets.isEmpty()) {
                loadItemDeliveryFlashcards(context, data)
            }

            if (data.flashcardAssets.isEmpty()) {
                data.flashcardAssets.addAll(
                    AssetHelper.loadFlashcardsForStartWidget(
                        context,
                        widgetStartConfig.grouping_id,
                        widgetStartConfig.start_category_id
                    )
                )
            }

            // The flag is true when at least one flashcard state has been counted, independent of
            // which source filled the list.
            data.answeredQuestions = AssetHelper.countAllFlashcardStates(context) > 0

            Debug.v(data)

            return data
        }

        private fun loadItemDeliveryFlashcards(context: Context, data: Data) {
            if (ItemDeliveryHelper.isItemDeliveryEnabled(context)) {
                val flashcards = ItemDeliveryHelper.loadItemDeliveryFlashcards(context)
                // itemDelivery becomes true only when this call actually delivered flashcards.
                data.itemDelivery = flashcards.flashcardAssets.isNotEmpty()
                data.flashcardAssets.addAll(flashcards.flashcardAssets)
            }
        }

        private fun loadStartFlashcards(
            context: Context,
            data: Data,
            startFlashcards: List<WidgetStartConfig.Flashcard>
        ) {
            // A flashcard that already has a state is skipped, and a null result from
            // loadFlashcard is skipped too, so the list can end up shorter than the input.
            for (flashcard in startFlashcards) {
                val hasFlashcardState =
                    AssetHelper.flashcardHasState(
                        context,
                        flashcard.flashcard_id,
                        flashcard.category_id,
                        0
                    )

                Debug.v("Flashcard %d has state: %b", flashcard.flashcard_id, hasFlashcardState)

                if (!hasFlashcardState) {
                    val flashcardAsset =
                        AssetHelper.loadFlashcard(
                            context,
                            null,
                            flashcard.flashcard_id,
                            flashcard.category_id,
                            false,
                            false
                        )
                    if (flashcardAsset != null) {
                        data.flashcardAssets.add(flashcardAsset)

                        Debug.v("Flashcard %d added", flashcard.flashcard_id)
                    }
                }
            }
        }

        /**
         * Only a single int marker is written; the config is not saved.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @Suppress("unused")
            @JvmField
            val CREATOR: Parcelable.Creator<RepositoryImpl> =
                object : Parcelable.Creator<RepositoryImpl> {
                    override fun createFromParcel(parcel: Parcel): RepositoryImpl {
                        // This consumes the marker from writeToParcel, and the new repository has
                        // no config until loadData runs again.
                        parcel.readInt()

                        return RepositoryImpl()
                    }

                    override fun newArray(size: Int): Array<RepositoryImpl?> = arrayOfNulls(size)
                }
        }
    }

    /**
     * The repository must be a RepositoryImpl. If it is null or of another type, this cast throws.
     */
    fun loadData(context: Context, widgetStartConfig: WidgetStartConfig) {
        (repository as RepositoryImpl).widgetStartConfig = widgetStartConfig

        onLoadData(context)
    }

    companion object {
        private val CREATIONS_EXTRA_REPOSITORY =
            object : CreationExtras.Key<RepositoryImpl> {}

        val Factory: ViewModelProvider.Factory = viewModelFactory {
            initializer {
                // If the extras lack the repository key, the lookup yields null and the ViewModel
                // gets a null repository, which loadData's cast then rejects.
                val repository = this[CREATIONS_EXTRA_REPOSITORY]
                WidgetStartViewModel(repository)
            }
        }

        /**
         * Pass this result when requesting the ViewModel so Factory can find the repository.
         */
        fun createExtras(repository: RepositoryImpl): CreationExtras {
            return MutableCreationExtras().apply {
                set(CREATIONS_EXTRA_REPOSITORY, repository)
            }
        }
    }
}

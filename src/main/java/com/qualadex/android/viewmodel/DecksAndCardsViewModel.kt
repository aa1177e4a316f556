/*
 * Loads the decks attached to one dashboard widget and fills each deck with its cards. `loadData`
 * stores the widget on the `RepositoryImpl` and calls the inherited `onLoadData`, while `getData`
 * uses that widget's id to fetch decks and then cards. The `Factory` and `creationExtras` pair
 * works the same way: the repository must come in through the creation extras.
 */
package com.qualadex.android.viewmodel

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory

import com.qualadex.android.AssetHelper
import com.qualadex.android.model.DashboardWidgetAsset
import com.qualadex.android.model.DeckAsset

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class DecksAndCardsViewModel(
    override val repository: Repository<Data>?,
    override val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : BaseViewModel<DecksAndCardsViewModel.Data>() {
    /**
     * Wraps the deck list so the base view model holds a single value.
     */
    data class Data(
        val deckAssets: ArrayList<DeckAsset>
    )

    class RepositoryImpl : Repository<Data> {

        /**
         * Must be assigned through `loadData` before `getData`, since it is neither initialized
         * nor parceled.
         */
        lateinit var dashboardWidgetAsset: DashboardWidgetAsset

        /**
         * Makes one `loadCardAssets` call per deck, in order, and sets `cards` on the same deck
         * objects it returns. A widget with no decks yields `Data` with an empty list.
         */
        override suspend fun getData(context: Context): Data {

            // Load decks
            val deckAssets = AssetHelper.loadDashboardWidgetsDecks(
                context, dashboardWidgetAsset.id)

            // Load cards for decks
            deckAssets.forEach { deckAsset ->
                val cardAssets = AssetHelper.loadCardAssets(context, deckAsset.id)
                deckAsset.cards = cardAssets
            }

            return Data(deckAssets)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<RepositoryImpl> {
                // Reads back the marker int from `writeToParcel`; the widget is not restored, so
                // `loadData` must run again.
                override fun createFromParcel(parcel: Parcel): RepositoryImpl {
                    parcel.readInt()
                    return RepositoryImpl()
                }

                override fun newArray(size: Int): Array<RepositoryImpl?> = arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }
    }

    /**
     * Fails if `repository` is null or not a `RepositoryImpl`.
     */
    fun loadData(context: Context, dashboardWidgetAsset: DashboardWidgetAsset) {

        (repository as RepositoryImpl).apply {
            this.dashboardWidgetAsset = dashboardWidgetAsset
        }

        onLoadData(context)
    }

    companion object {

        /**
         * Define an initializer as a static variable.
         */
        @JvmStatic
        val Factory = viewModelFactory {
            initializer {
                // A missing extra leaves `repository` null.
                DecksAndCardsViewModel(this[CREATIONS_EXTRA_REPOSITORY])
            }
        }

        // region - Creation Extras
        private val CREATIONS_EXTRA_REPOSITORY = object : CreationExtras.Key<RepositoryImpl> {}

        @JvmStatic
        fun creationExtras(
            repository: RepositoryImpl
        ): CreationExtras {
            return MutableCreationExtras().apply {
                set(CREATIONS_EXTRA_REPOSITORY, repository)
            }
        }
        // endregion
    }
}

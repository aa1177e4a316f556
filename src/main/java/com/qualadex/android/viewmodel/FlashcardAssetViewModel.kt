/*
 * Loads a single flashcard asset through AssetHelper. loadData copies the flashcard, navigation
 * destination and join flags onto the RepositoryImpl, then calls onLoadData with the forceUpdate
 * choice. getData turns the destination into two category flags via NavigationDestination and
 * passes all settings to AssetHelper.loadFlashcard. The Factory creates the view model from a
 * RepositoryImpl supplied through creationExtras.
 */
package com.qualadex.android.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.qualadex.android.AssetHelper
import com.qualadex.android.Debug
import com.qualadex.android.model.FlashcardAsset
import com.qualadex.android.model.NavigationDestination
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * The implementation of [BaseViewModel] for loading flashcard assets.
 */
class FlashcardAssetViewModel(
    override val repository: Repository<FlashcardAsset>?,
    override val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) : BaseViewModel<FlashcardAsset>() {

    @JvmOverloads
    fun loadData(
        context: Context,
        flashcardAsset: FlashcardAsset,
        destination: String,
        joinState: Boolean,
        joinAssetTray: Boolean,
        forceUpdate: Boolean = false,
    ) {
        Debug.v("flashcardAsset: %s, joinState: %b, joinAssetTray: %b", flashcardAsset, joinState, joinAssetTray)

        // The repository must be a non-null RepositoryImpl, as the Factory supplies, or this cast
        // throws.
        val repositoryImpl = repository as RepositoryImpl
        repositoryImpl.flashcardAsset = flashcardAsset
        // destination is lateinit, so it must be set here before getData reads it.
        repositoryImpl.destination = destination
        repositoryImpl.joinState = joinState
        repositoryImpl.joinAssetTray = joinAssetTray
        onLoadData(context, forceUpdate)
    }

    @Parcelize
    class RepositoryImpl : Repository<FlashcardAsset> {

        @IgnoredOnParcel
        lateinit var flashcardAsset: FlashcardAsset

        @IgnoredOnParcel
        lateinit var destination: String

        @IgnoredOnParcel
        var joinState: Boolean = false

        @IgnoredOnParcel
        var joinAssetTray: Boolean = false

        override suspend fun getData(context: Context): FlashcardAsset {
            // Both flags are derived from destination on each call, so they reflect the value
            // loadData set most recently.
            val isCategoryIndifferentFlashcard = NavigationDestination.isCategoryIndifferentDestination(destination)
            val isNoCategoryFlashcard = NavigationDestination.isNoCategoryDestination(destination)
            Debug.v("isCategoryIndifferentFlashcard: %b; isNoCategoryFlashcard: %b", isCategoryIndifferentFlashcard, isNoCategoryFlashcard)

            return AssetHelper.loadFlashcard(
                context,
                null,
                flashcardAsset,
                joinState,
                joinAssetTray,
                isCategoryIndifferentFlashcard,
                isNoCategoryFlashcard
            )
        }
    }

    companion object {
        private val CREATIONS_EXTRA_REPOSITORY = object : CreationExtras.Key<RepositoryImpl> {}

        @JvmStatic
        val Factory: ViewModelProvider.Factory = viewModelFactory {
            initializer {
                FlashcardAssetViewModel(this[CREATIONS_EXTRA_REPOSITORY])
            }
        }

        @JvmStatic
        fun creationExtras(repository: RepositoryImpl): CreationExtras = MutableCreationExtras().apply {
            set(CREATIONS_EXTRA_REPOSITORY, repository)
        }
    }
}

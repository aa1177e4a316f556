/*
 * Supplies a content source asset through BaseViewModel. A caller packs a RepositoryImpl into
 * CreationExtras, the Factory reads it back to build the view model, and loadData stores the
 * wanted id on that repository before asking the base class to load. RepositoryImpl.getData then
 * fetches the asset for the stored id through AssetHelper.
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
import com.qualadex.android.model.ContentSourceAsset

import kotlin.jvm.JvmStatic

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

class ContentSourceViewModel(
    override val repository: Repository<ContentSourceAsset>?,
    override val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : BaseViewModel<ContentSourceAsset>() {
    companion object {
        private val CREATIONS_EXTRA_REPOSITORY = object : CreationExtras.Key<RepositoryImpl> {}

        @JvmStatic
        val Factory: ViewModelProvider.Factory = viewModelFactory {
            // If the extras lack this key, the lookup yields null and the view model is built with
            // no repository.
            initializer {
                ContentSourceViewModel(
                    this[CREATIONS_EXTRA_REPOSITORY]
                )
            }
        }

        @JvmStatic
        fun creationExtras(repository: RepositoryImpl): CreationExtras {
            val extras = MutableCreationExtras()
            extras[CREATIONS_EXTRA_REPOSITORY] = repository
            return extras
        }
    }

    @Parcelize
    class RepositoryImpl : Repository<ContentSourceAsset> {
        /**
         * This field is not parcelled, so a restored instance starts at 0 until loadData sets it.
         */
        @IgnoredOnParcel
        var contentSourceId: Int = 0

        override suspend fun getData(context: Context): ContentSourceAsset? {
            val contentSourceAsset = AssetHelper.loadContentSource(context, contentSourceId)
            Debug.v("contentSourceAsset: %s", contentSourceAsset)
            return contentSourceAsset
        }
    }

    fun loadData(context: Context, contentSourceId: Int) {
        // The repository must be a RepositoryImpl; a null or other repository makes this cast
        // throw.
        val repo = repository as RepositoryImpl
        // The id is set before onLoadData so that any fetch it triggers reads the new id.
        repo.contentSourceId = contentSourceId
        onLoadData(context)
    }
}

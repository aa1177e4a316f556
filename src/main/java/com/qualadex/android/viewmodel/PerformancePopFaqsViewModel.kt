/*
 * Queries the FAQ rows from the content provider, ordered by the id column, and marks the first
 * one as expanded. creationExtras stores a RepositoryImpl under a private key, and Factory reads
 * it back to build the view model.
 */
package com.qualadex.android.viewmodel

import android.content.Context

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory

import com.qualadex.android.model.PopReadinessFaqAsset
import com.qualadex.android.provider.DatabaseContract

import java.util.ArrayList

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.parcelize.Parcelize

class PerformancePopFaqsViewModel(
    override val repository: Repository<Data>?,
    override val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : BaseViewModel<PerformancePopFaqsViewModel.Data>() {

    data class Data(val popReadinessFaqAssets: ArrayList<PopReadinessFaqAsset> = arrayListOf())

    @Parcelize
    class RepositoryImpl : Repository<Data> {

        override suspend fun getData(context: Context): Data {
            val popReadinessFaqAssets = arrayListOf<PopReadinessFaqAsset>()
            val sortOrder = "id"
            // A null cursor leaves the list empty, and use closes the cursor even if reading a row
            // throws.
            context.contentResolver.query(
                DatabaseContract.PopReadinessFaqs.CONTENT_URI,
                PopReadinessFaqAsset.PROJECTION, null, null, sortOrder
            )?.use { cursor ->
                while (cursor.moveToNext()) {
                    // Each asset is built from the row the cursor currently points at.
                    popReadinessFaqAssets.add(PopReadinessFaqAsset(cursor))
                }
            }

            // Only the first FAQ starts expanded; with no rows nothing is changed and an empty
            // list is returned.
            if (popReadinessFaqAssets.isNotEmpty()) {
                popReadinessFaqAssets.first().expanded = true
            }

            return Data(popReadinessFaqAssets)
        }
    }

    companion object {
        private val CREATIONS_EXTRA_REPOSITORY = object : CreationExtras.Key<RepositoryImpl> {}

        val Factory: ViewModelProvider.Factory = viewModelFactory {
            // If the extras lack the key, the repository passed in is null.
            initializer {
                PerformancePopFaqsViewModel(
                    repository = this[CREATIONS_EXTRA_REPOSITORY]
                )
            }
        }

        fun creationExtras(repository: RepositoryImpl): CreationExtras = CreationExtras {
            set(CREATIONS_EXTRA_REPOSITORY, repository)
        }
    }
}

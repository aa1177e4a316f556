/*
 * Builds a map from string keys to answered-question counts through AssetHelper and exposes it as
 * Data. Factory creates the view model from a RepositoryImpl that creationExtras stores under a
 * private key, so callers must pass those extras when requesting it.
 */
package com.qualadex.android.viewmodel

import android.content.Context

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory

import com.qualadex.android.AssetHelper

import java.util.HashMap

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.parcelize.Parcelize

class UserMetricsViewModel(
    override val repository: Repository<Data>?,
    override val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : BaseViewModel<UserMetricsViewModel.Data>() {

	// region Data

	data class Data(val questionCounts: HashMap<String, Int> = hashMapOf<String, Int>())

	// endregion

	// region BaseRepository

	@Parcelize
	class RepositoryImpl : Repository<Data> {

		/**
		 * The counts are read through the context's content resolver, with null as the second
		 * argument, and replace the empty default map.
		 */
		override suspend fun getData(context: Context): Data {
			return Data(questionCounts = AssetHelper.loadQuestionsAnsweredCounts(context!!.contentResolver, null))
		}
	}

	// endregion

	// region ViewModel factory

	companion object {

		val Factory: ViewModelProvider.Factory = viewModelFactory {
			initializer {
				UserMetricsViewModel(
					this[CREATIONS_EXTRA_REPOSITORY],
				)
			}
		}

		private val CREATIONS_EXTRA_REPOSITORY = object : CreationExtras.Key<RepositoryImpl> {}

		/**
		 * MutableCreationExtras is filled directly here, giving the same key-to-repository entry
		 * that Factory reads.
		 */
		fun creationExtras(repository: RepositoryImpl): CreationExtras = MutableCreationExtras().apply {
			set(CREATIONS_EXTRA_REPOSITORY, repository)
		}
	}

	// endregion
}

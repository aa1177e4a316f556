package com.qualadex.android.viewmodel

import android.content.Context

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory

import com.qualadex.android.ApiAssetDeserializer
import com.qualadex.android.AssetHelper
import com.qualadex.android.UserHelper
import com.qualadex.android.annotation.Api
import com.qualadex.android.model.PopReadinessLevelAsset
import com.qualadex.android.model.PopReadinessState
import com.qualadex.android.network.NetworkClient
import com.qualadex.android.provider.DatabaseContract

import java.util.ArrayList

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.json.Json

/**
 * ViewModel for the Widget Performance POP. This ViewModel is responsible for loading the data
 * for the Performance POP widget.
 * @param repository The repository to load data from.
 * @param dispatcher The dispatcher to use for loading data.
 */
class WidgetPerformancePopViewModel(
    override val repository: Repository<Data>?,
    override val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) : BaseViewModel<WidgetPerformancePopViewModel.Data>() {
    companion object {
        private val CREATIONS_EXTRA_REPOSITORY = object: CreationExtras.Key<RepositoryImpl>{}

        /**
         * Creates a [ViewModelProvider.Factory] that can be used to create a
         * [WidgetPerformancePopViewModel] and inject a [RepositoryImpl].
         */
        val Factory = viewModelFactory {
            initializer {
                WidgetPerformancePopViewModel(this[CREATIONS_EXTRA_REPOSITORY])
            }
        }

        /**
         * Creates [CreationExtras] holding a [RepositoryImpl]. This is
         * used in conjunction with [Factory] to create a [WidgetPerformancePopViewModel]
         * and inject a [RepositoryImpl].
         * @param repository The [RepositoryImpl] to be injected into the [WidgetPerformancePopViewModel].
         * @return The [CreationExtras] to be passed to [WidgetPerformancePopViewModel.Factory].
         */
        fun creationExtras(repository: RepositoryImpl): CreationExtras {
            // The builder yields extras holding only the repository, under the key the Factory
            // reads.
            return CreationExtras {
                set(CREATIONS_EXTRA_REPOSITORY, repository)
            }
        }
    }

    data class Data(
        val popReadinessLevelAssets: ArrayList<PopReadinessLevelAsset> = arrayListOf(),
        val popReadinessState: PopReadinessState? = null,
    )

    /**
     * Parcelable [Repository] implementation for the Performance POP widget.
     */
    @Parcelize
    class RepositoryImpl(
    ) : Repository<Data> {
        /**
         * Load data for the Performance POP widget.
         * @param context The context used to access the content resolver.
         * @return The data for the Performance POP widget.
         */
        override suspend fun getData(context: Context): Data {
            // The state is fetched first because the level loading below attaches it to its
            // matching level.
            val popReadinessState = fetchPopReadinessState(context, json)
            val popReadinessLevelAssets = loadPopReadinessLevels(context, popReadinessState)

            return Data(popReadinessState = popReadinessState, popReadinessLevelAssets = popReadinessLevelAssets)
        }

        /**
         * Fetch the PopReadinessState from a network call to fetch server data.
         * @param context The context used to create a NetworkClient.Builder.
         */
        private fun fetchPopReadinessState(context: Context, json: Json): PopReadinessState? {
            val userAsset = AssetHelper.loadUser(context, UserHelper.getActiveUser(context))

            val response = NetworkClient.Builder(context)
                .setMethod(NetworkClient.Method.GET)
                .setUrl("https://backend.example/api/v3/" + PopReadinessState::class.java.getAnnotation(Api::class.java)?.path.orEmpty())
                .setUserAsset(userAsset)
                .buildAndRunSynchronously()

            try {
                return if (response.successful) {
                    // Only the first decoded asset is kept, and an empty asset list gives null. A
                    // missing body becomes an empty string, and a failure to decode it is caught
                    // below.
                    json.decodeFromString(ApiAssetDeserializer(PopReadinessState.serializer()), response.content.orEmpty()).assets.firstOrNull()
                } else {
                    null
                }
            } catch (e: Exception) {
                return null
            }
        }

        /**
         * Load PopReadinessLevels from the database. If a PopReadinessState is provided, it will be
         * associated with the appropriate PopReadinessLevel.
         * @param context The context used to access the content resolver.
         * @param popReadinessState The PopReadinessState to associate with the appropriate PopReadinessLevel.
         */
        private fun loadPopReadinessLevels(
            context: Context,
            popReadinessState: PopReadinessState?
        ): ArrayList<PopReadinessLevelAsset> {
            val assets = arrayListOf<PopReadinessLevelAsset>()
            val cursor = context.contentResolver.query(
                DatabaseContract.PopReadinessLevels.CONTENT_URI,
                PopReadinessLevelAsset.PROJECTION,
                null,
                null,
                "sort_order"
            )

            // A null cursor leaves the list empty. The use block closes the cursor even if reading
            // a row throws.
            cursor?.use {
                while (it.moveToNext()) {
                    val asset = PopReadinessLevelAsset(it)

                    // The state goes only onto levels whose id equals its popReadinessLevelId. If
                    // none match, no level carries it, though Data still holds the state.
                    if (popReadinessState != null && asset.id == popReadinessState.popReadinessLevelId) {
                        asset.popReadinessState = popReadinessState
                    }

                    assets.add(asset)
                }
            }

            return assets
        }
    }
}

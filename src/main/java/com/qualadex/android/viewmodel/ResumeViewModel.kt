/*
 * Supplies resume-widget data to a view model and keeps the widget hidden until the user reaches
 * the curated start flashcards. The Factory builds the view model from a RepositoryImpl carried in
 * CreationExtras built by creationExtras. Callers go through loadData, which stores the
 * NavigationItemAsset on the repository before it calls onLoadData, so getData can read that
 * item's dashboard widgets.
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
import com.qualadex.android.AssetFactory
import com.qualadex.android.AssetHelper
import com.qualadex.android.Debug
import com.qualadex.android.appwidget.AppWidgetResumeHelper
import com.qualadex.android.model.NavigationItemAsset
import com.qualadex.android.model.WidgetStartConfig
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.serialization.json.Json

class ResumeViewModel(
    override val repository: Repository<AppWidgetResumeHelper.ResumeData>?,
    override val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : BaseViewModel<AppWidgetResumeHelper.ResumeData>() {

    companion object {

        private val CREATIONS_EXTRA_REPOSITORY = object : CreationExtras.Key<RepositoryImpl> {}

        val Factory: ViewModelProvider.Factory = viewModelFactory {
            initializer {
                // get returns the repository stored under the private key by creationExtras, or
                // null when the extras lack it.
                ResumeViewModel(get(CREATIONS_EXTRA_REPOSITORY))
            }
        }

        fun creationExtras(repository: RepositoryImpl): CreationExtras {
            val extras = MutableCreationExtras()
            extras[CREATIONS_EXTRA_REPOSITORY] = repository
            return extras
        }
    }

    /**
     * The repository must be a RepositoryImpl, because the cast fails for any other type or for
     * null. The asset is assigned before onLoadData so that getData sees it.
     */
    fun loadData(context: Context, navigationItemAsset: NavigationItemAsset) {
        (repository as RepositoryImpl).navigationItemAsset = navigationItemAsset
        onLoadData(context)
    }

    class RepositoryImpl : Repository<AppWidgetResumeHelper.ResumeData> {
        lateinit var navigationItemAsset: NavigationItemAsset

        override val json: Json
            get() = super.json

        /**
         * Reads navigationItemAsset, so calling this before loadData throws because the lateinit
         * field is still unset.
         */
        override suspend fun getData(context: Context): AppWidgetResumeHelper.ResumeData {
            Debug.v("Check for start widget curated flashcards")
            val curatedFlashcards = AssetHelper.loadDashboardWidgetAssets(context, navigationItemAsset.resourceId)
            for (dashboardWidgetAsset in curatedFlashcards) {
                if (dashboardWidgetAsset.widgetType == "start") {
                    try {
                        val widgetStartConfig = AssetFactory.createAssetFromResponse(
                            WidgetStartConfig::class.java,
                            dashboardWidgetAsset.config
                        )
                        widgetStartConfig?.let {
                            widgetStartConfig.start_flashcards?.let {
                                val countAllFlashcardStates = AssetHelper.countAllFlashcardStates(context)
                                // Example: a start config that lists 5 flashcards, with 3
                                // flashcard states counted, gives 3 < 5, so the empty ResumeData
                                // is returned. With 5 or more states the loop goes on.
                                if (countAllFlashcardStates < it.size) {
                                    //hide resume widget until at least curated flashcards reached
                                    Debug.v("Hide resume widget")
                                    return AppWidgetResumeHelper.ResumeData()
                                }
                            }
                        }

                    } catch (exception: Exception) {
                        // A config that fails to deserialize is only logged, and the loop
                        // continues with the next widget.
                        Debug.w("Error deserializing Start widget config")
                    }
                }
            }

            // Reached when no start widget holds the resume widget back, including when there are
            // no dashboard widgets.
            return AppWidgetResumeHelper.getResumeData(context)
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Only a marker int is written. createFromParcel reads it back and returns a fresh
            // instance without navigationItemAsset, so the asset must be set again.
            dest.writeInt(1)
        }

        companion object CREATOR : Parcelable.Creator<RepositoryImpl> {
            override fun createFromParcel(parcel: Parcel): RepositoryImpl {
                parcel.readInt()
                return RepositoryImpl()
            }

            override fun newArray(size: Int): Array<RepositoryImpl?> {
                return arrayOfNulls(size)
            }
        }
    }
}

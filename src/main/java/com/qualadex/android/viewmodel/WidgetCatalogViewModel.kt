/*
 * Loads the catalog pages shown by a dashboard widget: recommended add-on pages for the active
 * user's catalog come first, then the pages listed in the widget's JSON config in their configured
 * order. The view model is built by Factory from the CreationExtras that creationExtras returns.
 * loadData stores the widget asset on the repository before it calls onLoadData, because getData
 * reads that asset. RepositoryImpl is Parcelable but writes only a placeholder int, so its widget
 * asset is not restored from a parcel.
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
import com.qualadex.android.PurchaseOrderHelper
import com.qualadex.android.R
import com.qualadex.android.UserHelper
import com.qualadex.android.model.CatalogPageAsset
import com.qualadex.android.model.DashboardWidgetAsset
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

class WidgetCatalogViewModel(
    override val repository: Repository<Data>?,
    override val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) : BaseViewModel<WidgetCatalogViewModel.Data>() {
    companion object {
        /**
         * The key is private, so creationExtras is the only way to supply the repository that
         * Factory reads.
         */
        private val CREATIONS_EXTRA_REPOSITORY =
            object : CreationExtras.Key<RepositoryImpl> {}

        val Factory: ViewModelProvider.Factory = viewModelFactory {
            initializer {
                // The repository is read from the extras given to the provider; without
                // creationExtras the lookup yields null.
                WidgetCatalogViewModel(this[CREATIONS_EXTRA_REPOSITORY])
            }
        }

        fun creationExtras(
            repository: RepositoryImpl,
        ): CreationExtras = MutableCreationExtras().apply {
            set(CREATIONS_EXTRA_REPOSITORY, repository)
        }
    }

    fun loadData(
        context: Context,
        dashboardWidgetAsset: DashboardWidgetAsset,
    ) {
        // This cast fails if repository is null or is another Repository implementation.
        val repository = repository as RepositoryImpl
        // This must happen before onLoadData because getData reads the lateinit
        // dashboardWidgetAsset and throws if it is unset.
        repository.dashboardWidgetAsset = dashboardWidgetAsset

        onLoadData(context)
    }

    data class Data(
        val catalogPages: ArrayList<CatalogPageAsset>,
    )

    /**
     * The widget asset is held in memory only, so it must be set again after a parcel restore
     * before any load.
     */
    class RepositoryImpl : Repository<Data> {
        lateinit var dashboardWidgetAsset: DashboardWidgetAsset

        override suspend fun getData(context: Context): Data {
            // The LinkedHashSet keeps insertion order, so recommended pages stay ahead of config
            // pages. A config page equal to a page already added is not added a second time.
            val items = LinkedHashSet<CatalogPageAsset>()
            val user = AssetHelper.loadUser(context, UserHelper.getActiveUser(context))
            // If there is no user or no purchased catalog, the result is an empty list.
            if (user != null) {
                val purchaseOrderHelper = PurchaseOrderHelper.getInstance(context)
                val purchaseData = purchaseOrderHelper.purchaseData
                val catalogAsset = purchaseData.catalogAsset
                if (catalogAsset != null) {
                    Debug.v("catalogAsset: %s", catalogAsset)
                    Debug.v("Loading recommended pages")
                    val recommendedAssets = AssetHelper.loadCatalogPageRecommendedAssets(
                        context,
                        catalogAsset.id,
                        user.id,
                    )
                    for (catalogPageAsset in recommendedAssets) {
                        Debug.v("recommendedCatalogPageAsset: %s", catalogPageAsset)
                        // Only recommended pages get this section title. Config pages keep their
                        // own sectionTitle.
                        catalogPageAsset.sectionTitle = context.getString(
                            R.string.catalog_recommended_addon
                        )
                        items.add(catalogPageAsset)
                    }
                    Debug.v("Getting config for additional pages")
                    try {
                        // Given [{"catalog_page_id":7,"order":2},{"catalog_page_id":3,"order":1}],
                        // pages load as 3 and then 7. sortedBy is stable, so items with equal
                        // order keep their JSON order.
                        val configItems = json.decodeFromString<ArrayList<ConfigItem>>(
                            string = dashboardWidgetAsset.config,
                        ).sortedBy { it.order }
                        for (configItem in configItems) {
                            val additionalCatalogPageAsset = AssetHelper.loadCatalogPageAsset(
                                context,
                                configItem.catalogPageId,
                                user.id,
                                false,
                            )
                            // If the page id cannot be loaded for this user, it is skipped.
                            if (additionalCatalogPageAsset != null) {
                                Debug.v("additionalCatalogPageAsset: %s", additionalCatalogPageAsset)
                                items.add(additionalCatalogPageAsset)
                            }
                        }
                    } catch (ex: Exception) {
                        Debug.e(ex)
                    }
                }
            }

            Debug.v("items: %s", items)

            return Data(
                catalogPages = ArrayList(items),
            )
        }

        /**
         * The defaults of 0 let an entry that omits a field still decode.
         */
        @Serializable
        data class ConfigItem(
            @SerialName("catalog_page_id")
            val catalogPageId: Int = 0,
            val order: Int = 0,
        )

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // The placeholder int written here is read back in createFromParcel, so reads and
            // writes stay matched.
            dest.writeInt(1)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<RepositoryImpl> = object : Parcelable.Creator<RepositoryImpl> {
                override fun createFromParcel(parcel: Parcel): RepositoryImpl {
                    parcel.readInt()

                    return RepositoryImpl()
                }

                override fun newArray(size: Int) = arrayOfNulls<RepositoryImpl>(size)
            }
        }
    }
}

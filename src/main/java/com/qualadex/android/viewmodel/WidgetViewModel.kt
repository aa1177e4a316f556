package com.qualadex.android.viewmodel

import android.content.Context

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory

import com.qualadex.android.AssetHelper
import com.qualadex.android.Utils
import com.qualadex.android.model.NavigationItemAsset

import kotlin.jvm.JvmStatic

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * Open so it can be subclassed. loadData requires the repository to be a RepositoryImpl.
 */
open class WidgetViewModel(
    override val repository: Repository<Data>?,
    override val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) : BaseViewModel<WidgetViewModel.Data>() {

    /**
     * Loads the data for the widget.
     *
     * @param context The Android context.
     * @param widgetNavigationItemAsset The widget navigation item asset.
     * @param navigationGroupAssetId The navigation group asset identifier for the widget navigation items.
     * @param includeNavItemCounts True to include the navigation item counts and related data for the child nav items.
     */
    fun loadData(
        context: Context,
        widgetNavigationItemAsset: NavigationItemAsset,
        navigationGroupAssetId: Int,
        includeNavItemCounts: Boolean,
    ) {
        (repository as RepositoryImpl).apply {
            // All three fields must be set before onLoadData, since getData reads them and
            // widgetNavigationItemAsset is lateinit.
            this.widgetNavigationItemAsset = widgetNavigationItemAsset
            this.navigationGroupAssetId = navigationGroupAssetId
            this.includeNavItemCounts = includeNavItemCounts
        }

        onLoadData(context)
    }

    /**
     * Encapsulates the data for the widget.
     */
    data class Data(
        val navigationItems: ArrayList<NavigationItemAsset>,
    )

    /**
     * The implementation of the repository.
     */
    @Parcelize
    open class RepositoryImpl() : Repository<Data> {

        /**
         * These fields are left out of the parcel. After a restore they reset (the asset becomes
         * uninitialized), so loadData must be called again.
         */
        @IgnoredOnParcel
        lateinit var widgetNavigationItemAsset: NavigationItemAsset

        @IgnoredOnParcel
        var navigationGroupAssetId: Int = 0

        @IgnoredOnParcel
        var includeNavItemCounts: Boolean = false

        override suspend fun getData(context: Context): Data {
            // A group id of 0 means no group, so an empty list is returned without any query.
            val navigationItems = if (navigationGroupAssetId != 0) {
                val hiddenNavItemIds = Utils.getHiddenNavItemIdsTieredUsers(context)
                AssetHelper.loadNavigationItemsByGroupIdWithOwnership(
                    context,
                    navigationGroupAssetId,
                    hiddenNavItemIds
                ).also { navigationItems ->
                    navigationItems.forEach { navigationItem ->
                        Utils.copyDashboardNameBundleExtra(
                            widgetNavigationItemAsset,
                            navigationItem
                        )
                        // Get item counts immediately for all dashboard items.
                        if (includeNavItemCounts) {
                            // Counts are loaded one item at a time, adding a query per child, so
                            // they are only fetched when the caller asks.
                            AssetHelper.setNavItemCounts(context, navigationItem)
                        }
                    }
                }
            } else {
                arrayListOf()
            }
            return Data(navigationItems)
        }
    }

    companion object {

        /**
         * Private key, so only creationExtras can supply the repository. Without those extras the
         * Factory passes null.
         */
        private val CREATIONS_EXTRA_REPOSITORY = object : CreationExtras.Key<RepositoryImpl> {}

        /**
         * Factory that creates this ViewModel with the repository taken from the `CreationExtras`.
         */
        @JvmStatic
        val Factory: ViewModelProvider.Factory = viewModelFactory {
            initializer {
                WidgetViewModel(
                    this[CREATIONS_EXTRA_REPOSITORY],
                )
            }
        }

        /**
         * Creates extras with the specified repository instance.
         *
         * @param repository The repository instance.
         */
        @JvmStatic
        fun creationExtras(repository: RepositoryImpl): CreationExtras {
            return MutableCreationExtras().apply {
                set(CREATIONS_EXTRA_REPOSITORY, repository)
            }
        }

    }
}

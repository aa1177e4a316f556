/*
 * Builds the upgrade-banner state for a dashboard widget. loadData stores the widget on the
 * RepositoryImpl and then calls onLoadData from BaseViewModel. getData parses the widget's config,
 * loads the active user, an optional purchase order and its catalog page, and then applies either
 * the catalog rule or the base subscription rule. The resulting Data's displayBanner flag also
 * decides whether the icon URL is loaded. The companion Factory builds the view model from a
 * RepositoryImpl that createExtras places in CreationExtras under a shared private key.
 */
package com.qualadex.android.viewmodel

import android.content.Context

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory

import com.qualadex.android.AssetFactory
import com.qualadex.android.AssetHelper
import com.qualadex.android.Debug
import com.qualadex.android.R
import com.qualadex.android.UserHelper
import com.qualadex.android.model.CatalogPageAsset
import com.qualadex.android.model.DashboardWidgetAsset
import com.qualadex.android.model.PurchaseOrderAsset
import com.qualadex.android.model.UserAsset
import com.qualadex.android.model.WidgetUpgradeConfig

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * loadData casts repository to RepositoryImpl, so the instance passed here must be one when
 * loadData is called; a null or other Repository makes that cast throw.
 */
class WidgetUpgradeViewModel(
    override val repository: Repository<Data>?,
    override val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) : BaseViewModel<WidgetUpgradeViewModel.Data>() {

    /**
     * Loads the data for the widget.
     *
     * @param context The Android context.
     * @param dashboardWidgetAsset The widget to load data for.
     */
    fun loadData(
        context: Context,
        dashboardWidgetAsset: DashboardWidgetAsset
    ) {
        (repository as RepositoryImpl).apply {
            // Set before onLoadData so that getData can read this lateinit field; reading it
            // before any assignment throws UninitializedPropertyAccessException.
            this.dashboardWidgetAsset = dashboardWidgetAsset
        }
        onLoadData(context)
    }

    /**
     * Encapsulates the data for the buy widget.
     */
    data class Data(
        var displayBanner: Boolean = false,
        var purchaseOrderAsset: PurchaseOrderAsset? = null,
        var iconUrl: String? = null,
        var title: String? = null,
        var description: String? = null,
        var buttonText: String? = null
    )

    /**
     * The implementation of the repository.
     */
    @Parcelize
    class RepositoryImpl() : Repository<Data> {

        /**
         * Excluded from parcelling, so a RepositoryImpl restored from a Parcel has this field
         * unset until loadData assigns it again.
         */
        @IgnoredOnParcel
        lateinit var dashboardWidgetAsset: DashboardWidgetAsset

        /**
         * Starts from a default Data with no banner and all texts null, which is what is returned
         * when the config cannot be parsed.
         */
        override suspend fun getData(context: Context): Data {
            val buyWidgetData = Data()

            val widgetUpgradeConfig =
                try {
                    // Any exception while parsing becomes null, which skips every later step and
                    // leaves the default Data.
                    AssetFactory.createAssetFromResponse(
                        WidgetUpgradeConfig::class.java,
                        dashboardWidgetAsset.config
                    )
                } catch (e: Exception) {
                    // swallow
                    null
                }
            Debug.v("widgetUpgradeConfig: %s", widgetUpgradeConfig)
            if (widgetUpgradeConfig != null) {
                buyWidgetData.title = widgetUpgradeConfig.title
                buyWidgetData.description = widgetUpgradeConfig.description
                buyWidgetData.buttonText = widgetUpgradeConfig.button_text

                // The texts are already copied, so if no user asset is found the texts are kept
                // but displayBanner stays false and no icon is loaded.
                val userId = UserHelper.getActiveUser(context)
                val userAsset = AssetHelper.loadUser(context, userId)
                if (userAsset != null) {
                    // A purchase_order_id of 0 or less means no order is linked, and the base
                    // subscription rule decides.
                    if (widgetUpgradeConfig.purchase_order_id > 0) {
                        buyWidgetData.purchaseOrderAsset = AssetHelper.loadPurchaseOrder(
                            context.contentResolver,
                            widgetUpgradeConfig.purchase_order_id
                        )
                        Debug.v("purchaseOrderAsset: %s", buyWidgetData.purchaseOrderAsset)
                        if (buyWidgetData.purchaseOrderAsset != null) {
                            val catalogPageAsset =
                                AssetHelper.loadCatalogPageAssetByPurchaseOrder(
                                    context,
                                    buyWidgetData.purchaseOrderAsset!!.id,
                                    userAsset.id
                                )
                            Debug.v("catalogPageAsset: %s", catalogPageAsset)
                            // The catalog rule applies only when the order maps to a catalog page
                            // for this user; a missing page falls back to the base subscription
                            // rule.
                            buyWidgetData.displayBanner = if (catalogPageAsset != null) {
                                displayBannerForCatalog(
                                    context,
                                    userAsset,
                                    catalogPageAsset
                                )
                            } else {
                                displayBannerForBaseSubscription(context)
                            }
                        } else {
                            buyWidgetData.displayBanner = displayBannerForBaseSubscription(context)
                        }
                    } else {
                        buyWidgetData.displayBanner = displayBannerForBaseSubscription(context)
                    }
                }
                // The icon is loaded only when the banner will show and the config has an
                // attachment id above zero; a missing attachment leaves iconUrl null.
                if (buyWidgetData.displayBanner && widgetUpgradeConfig.icon_attachment_id > 0) {
                    val attachmentAsset = AssetHelper.loadAttachment(
                        context,
                        widgetUpgradeConfig.icon_attachment_id
                    )
                    if (attachmentAsset != null) {
                        Debug.v("attachmentAsset: %s", attachmentAsset)
                        buyWidgetData.iconUrl = attachmentAsset.smallPreservedRatioUrl
                    }
                }
            }
            Debug.v("buyWidgetData: %s", buyWidgetData)
            return buyWidgetData
        }

        /**
         * Determines if the upgrade banner should be displayed for the base subscription.
         *
         * @param context The Android context.
         *
         * @return True if the banner should be displayed, otherwise false.
         */
        private fun displayBannerForBaseSubscription(context: Context): Boolean {
            Debug.v()
            // Base-only subscriptions.
            val upgradeStatus = UserHelper.getUpgradeStatus(context).status
            Debug.v("status: %s", upgradeStatus)
            // The banner shows for every status except these two, so any unlisted or future status
            // also shows it.
            return upgradeStatus != UserHelper.UpgradeStatus.Status.NO_UPGRADE_AVAILABLE
                    && upgradeStatus != UserHelper.UpgradeStatus.Status.NOT_UPGRADEABLE_APP
        }

        /**
         * Determines if the upgrade banner should be displayed for the catalog.
         *
         * @param context The Android context.
         * @param userAsset The active user.
         * @param catalogPageAsset The catalog page asset.
         *
         * @return True if the banner should be display, otherwise false.
         */
        private fun displayBannerForCatalog(
            context: Context,
            userAsset: UserAsset,
            catalogPageAsset: CatalogPageAsset
        ): Boolean {
            Debug.v()
            // Defaults to 0 when the product variable is unset, and 0 fails the greater-than-zero
            // check, so the tier branch is then skipped.
            val tieredSubscriptionClassificationId = AssetHelper.loadProductVar(
                context,
                context.getString(R.string.tiered_subscription_classification_id),
                0
            )
            // Users in the tiered classification follow the base rule. Otherwise the paid expiry,
            // in milliseconds like currentTimeMillis, decides: an expiry of 0 or one later than
            // now hides the banner, while an earlier expiry or a null expiry shows it. For
            // example, an expiry one day in the past gives true.
            return if (tieredSubscriptionClassificationId > 0
                && tieredSubscriptionClassificationId == userAsset.classificationId
            ) {
                // Base-only subscriptions.
                displayBannerForBaseSubscription(context)
            } else if (catalogPageAsset.purchaseReceiptExpiresAtPaid != null
                && (catalogPageAsset.purchaseReceiptExpiresAtPaid == 0L
                || catalogPageAsset.purchaseReceiptExpiresAtPaid!! > System.currentTimeMillis())
            ) {
                false
            } else {
                true
            }
        }
    }

    companion object {

        /**
         * The same key object is used by Factory to read and by createExtras to write, so the
         * repository is found only when both go through this companion.
         */
        private val CREATIONS_EXTRA_REPOSITORY = object : CreationExtras.Key<RepositoryImpl> {}

        /**
         * Factory that creates this ViewModel with the repository taken from the `CreationExtras`.
         */
        val Factory: ViewModelProvider.Factory = viewModelFactory {
            initializer {
                // Reads the repository stored by createExtras; the lookup yields null when the
                // extras do not contain the key.
                WidgetUpgradeViewModel(
                    this[CREATIONS_EXTRA_REPOSITORY],
                )
            }
        }

        /**
         * Creates extras with the specified repository instance.
         *
         * @param repository The repository instance.
         */
        fun createExtras(repository: RepositoryImpl): CreationExtras {
            // Returns new extras holding only the repository, to be passed to the
            // ViewModelProvider together with Factory.
            return MutableCreationExtras().apply {
                set(CREATIONS_EXTRA_REPOSITORY, repository)
            }
        }

    }

}

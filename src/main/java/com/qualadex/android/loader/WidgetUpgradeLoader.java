/*
 * Decides whether a dashboard upgrade banner should show, and gathers its text, icon URL and
 * purchase order. The widget config supplies the title, description, button text, an optional
 * purchase order id and an optional icon attachment id. A config that fails to parse yields an
 * empty BuyWidgetData with displayBanner false. With an active user, the display decision follows
 * the purchase order's catalog page when one exists, and otherwise the general upgrade status;
 * without a user it stays false. The icon is resolved only when the banner will show, and every
 * start reloads.
 */
package com.qualadex.android.loader;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.content.AsyncTaskLoader;

import com.qualadex.android.AssetFactory;
import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.UserHelper;
import com.qualadex.android.model.AttachmentAsset;
import com.qualadex.android.model.CatalogPageAsset;
import com.qualadex.android.model.DashboardWidgetAsset;
import com.qualadex.android.model.PurchaseOrderAsset;
import com.qualadex.android.model.UserAsset;
import com.qualadex.android.model.WidgetUpgradeConfig;

public class WidgetUpgradeLoader extends AsyncTaskLoader<WidgetUpgradeLoader.BuyWidgetData> {

    /**
     * The defaults mean no banner: displayBanner is false and every other field is null until it
     * is filled in.
     */
    public static class BuyWidgetData {
        public boolean displayBanner;
        @Nullable public String iconUrl;
        @Nullable public String title;
        @Nullable public String description;
        @Nullable public String buttonText;
        @Nullable public PurchaseOrderAsset purchaseOrderAsset;

        @NonNull
        @Override
        public String toString() {
            return "BuyWidgetData{" +
                    "displayBanner=" + displayBanner +
                    ", purchaseOrderAsset=" + purchaseOrderAsset +
                    ", iconUrl='" + iconUrl + '\'' +
                    ", title='" + title + '\'' +
                    ", description='" + description + '\'' +
                    ", buttonText='" + buttonText + '\'' +
                    '}';
        }
    }

    private final DashboardWidgetAsset mDashboardWidgetAsset;

    public WidgetUpgradeLoader(@NonNull Context context, @NonNull DashboardWidgetAsset dashboardWidgetAsset) {
        super(context);
        Debug.v();
        this.mDashboardWidgetAsset = dashboardWidgetAsset;
    }

    @Override
    protected void onStartLoading() {
        Debug.v();

        // Force load, i.e. ignore any cached/existing loader data.
        forceLoad();
    }

    @Override
    @NonNull
    public BuyWidgetData loadInBackground() {
        Debug.v();

        BuyWidgetData buyWidgetData = new BuyWidgetData();

        Context context = getContext();

        WidgetUpgradeConfig widgetUpgradeConfig = null;

        try {
            // Parse exceptions are logged and then treated like a missing config.
            widgetUpgradeConfig = AssetFactory.createAssetFromResponse(WidgetUpgradeConfig.class, mDashboardWidgetAsset.getConfig());
        } catch (Exception e) {
            Debug.w(e);
        }

        Debug.v("widgetUpgradeConfig: %s", widgetUpgradeConfig);

        // Returns early with all defaults, so a broken config hides the banner instead of showing
        // empty text.
        if (widgetUpgradeConfig == null) {
            Debug.v("buyWidgetData: %s", buyWidgetData);
            return buyWidgetData;
        }

        // The text fields are copied before the user check, so they are set even when
        // displayBanner ends up false.
        buyWidgetData.title = widgetUpgradeConfig.title;
        buyWidgetData.description = widgetUpgradeConfig.description;
        buyWidgetData.buttonText = widgetUpgradeConfig.button_text;

        UserAsset activeUser = AssetHelper.loadUser(context, UserHelper.getActiveUser(context));
        // Without a loaded active user no display rule runs, and displayBanner stays false.
        if (activeUser != null) {
            if (widgetUpgradeConfig.purchase_order_id > 0) {
                buyWidgetData.purchaseOrderAsset = AssetHelper.loadPurchaseOrder(context.getContentResolver(), widgetUpgradeConfig.purchase_order_id);
                Debug.v("purchaseOrderAsset: %s", buyWidgetData.purchaseOrderAsset);
                if (buyWidgetData.purchaseOrderAsset != null) {
                    // Finds the catalog page tied to this purchase order for the active user.
                    CatalogPageAsset catalogPageAsset = AssetHelper.loadCatalogPageAssetByPurchaseOrder(context, buyWidgetData.purchaseOrderAsset.getId(), activeUser.getId());
                    Debug.v("catalogPageAsset: %s", catalogPageAsset);
                    if (catalogPageAsset != null) {
                        // Possible tiered user subscription or catalog
                        buyWidgetData.displayBanner = displayBannerForCatalog(context, activeUser, catalogPageAsset);
                    } else {
                        // The purchase order exists but matches no catalog page, so the base
                        // subscription rule applies.
                        buyWidgetData.displayBanner = displayBannerForBaseSubscription(context);
                    }
                } else {
                    // The purchase order id was set but nothing loaded, so the base subscription
                    // rule applies.
                    buyWidgetData.displayBanner = displayBannerForBaseSubscription(context);
                }
            } else {
                buyWidgetData.displayBanner = displayBannerForBaseSubscription(context);
            }
        }

        // The icon lookup is skipped when the banner is hidden or no icon is configured. iconUrl
        // stays null if the attachment is missing.
        if (buyWidgetData.displayBanner && (widgetUpgradeConfig.icon_attachment_id > 0)) {
            AttachmentAsset attachmentAsset = AssetHelper.loadAttachment(context, widgetUpgradeConfig.icon_attachment_id);
            Debug.v("attachmentAsset: %s", attachmentAsset);
            if (attachmentAsset != null) {
                buyWidgetData.iconUrl = attachmentAsset.getSmallPreservedRatioUrl();
            }
        }

        Debug.v("buyWidgetData: %s", buyWidgetData);

        return buyWidgetData;
    }

    /**
     * Shows the banner for every upgrade status except NO_UPGRADE_AVAILABLE and
     * NOT_UPGRADEABLE_APP.
     */
    private boolean displayBannerForBaseSubscription(@NonNull Context context) {
        Debug.v();

        boolean display = false;

        UserHelper.UpgradeStatus upgradeStatus = UserHelper.getUpgradeStatus(context);

        Debug.v("status: %s", upgradeStatus.status);

        if (UserHelper.UpgradeStatus.Status.NO_UPGRADE_AVAILABLE != upgradeStatus.status
         && UserHelper.UpgradeStatus.Status.NOT_UPGRADEABLE_APP  != upgradeStatus.status) {
            display = true;
        }

        return display;
    }

    /**
     * A user whose classification equals a positive tiered-subscription product variable is judged
     * by the base subscription rule. Everyone else is judged by this catalog page's paid receipt
     * expiry.
     */
    private boolean displayBannerForCatalog(@NonNull Context context, @NonNull UserAsset userAsset, @NonNull CatalogPageAsset catalogPageAsset) {
        Debug.v();

        boolean display = false;

        // A value of zero or below disables the tiered branch, so every user is judged by the
        // receipt expiry.
        int tieredSubscriptionClassificationId = AssetHelper.loadProductVar(context, context.getString(R.string.tiered_subscription_classification_id), 0);

        if ((tieredSubscriptionClassificationId > 0) && (userAsset.getClassificationId() == tieredSubscriptionClassificationId)) {
            display = displayBannerForBaseSubscription(context);
        } else {
            // Shows when no paid expiry is recorded, or when the expiry is non-zero and not after
            // now. For example, with now at 1000, an expiry of 900 shows the banner, while 1500 or
            // 0 hides it.
            display = (catalogPageAsset.getPurchaseReceiptExpiresAtPaid() == null)
                    || ((catalogPageAsset.getPurchaseReceiptExpiresAtPaid() != 0)
                    && (catalogPageAsset.getPurchaseReceiptExpiresAtPaid() <= System.currentTimeMillis()));
        }

        return display;
    }

}

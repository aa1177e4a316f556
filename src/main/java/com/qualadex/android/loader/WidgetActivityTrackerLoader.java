/*
 * Builds, on a background thread, everything an activity-tracker dashboard widget needs. That is
 * its parsed configuration, enriched with a loaded attachment, a purchase order and a quick-start
 * navigation item, plus the answered-question counts map. loadInBackground parses the widget
 * config and falls back to a default config when parsing fails. It then resolves each referenced
 * id only when that id is positive. Whether the rate-limit section is visible comes from the
 * purchase order's catalog page when one is found, and otherwise from the user's upgrade status.
 * Every start reloads, so each result reflects the current purchase state.
 */
package com.qualadex.android.loader;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.loader.content.AsyncTaskLoader;

import com.qualadex.android.AssetFactory;
import com.qualadex.android.AssetHelper;
import com.qualadex.android.CatalogHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.UserHelper;
import com.qualadex.android.model.ActivityTrackerConfig;
import com.qualadex.android.model.CatalogPageAsset;
import com.qualadex.android.model.DashboardWidgetAsset;

import java.util.HashMap;

public class WidgetActivityTrackerLoader extends AsyncTaskLoader<WidgetActivityTrackerLoader.Data> {

    /**
     * The result handed to the consumer. After a load, widgetActivityTrackerConfig is never null,
     * while questionsAnsweredCounts is whatever AssetHelper returns.
     */
    public static class Data {
        public ActivityTrackerConfig                   widgetActivityTrackerConfig;
        public HashMap<String, Integer>                questionsAnsweredCounts;
    }

    private final DashboardWidgetAsset mDashboardWidgetAsset;

    public WidgetActivityTrackerLoader(@NonNull Context context, @NonNull DashboardWidgetAsset dashboardWidgetAsset) {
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
    public Data loadInBackground() {
        Debug.v();

        Context context = getContext();

        Data data = new Data();

        try {
            // Parse failures are logged and swallowed, so a malformed widget config degrades to
            // defaults instead of failing the whole load.
            data.widgetActivityTrackerConfig = AssetFactory.createAssetFromResponse(ActivityTrackerConfig.class, mDashboardWidgetAsset.getConfig());
        } catch (Exception e) {
            Debug.w(e);
        }

        // This covers both a thrown parse error and a null parse result, so every later step can
        // use the config without null checks.
        if (data.widgetActivityTrackerConfig == null) {
            data.widgetActivityTrackerConfig = new ActivityTrackerConfig();
        }

        // Ids of zero or below are treated as not configured, and their lookups are skipped.
        if (data.widgetActivityTrackerConfig.rate_limit_background_attachment_id > 0) {
            data.widgetActivityTrackerConfig.rateLimitBackgroundAttachmentAsset = AssetHelper.loadAttachment(context, data.widgetActivityTrackerConfig.rate_limit_background_attachment_id);
        }

        if (data.widgetActivityTrackerConfig.rate_limit_purchase_order_id > 0) {
            data.widgetActivityTrackerConfig.rateLimitPurchaseOrderAsset = AssetHelper.loadPurchaseOrder(context.getContentResolver(), data.widgetActivityTrackerConfig.rate_limit_purchase_order_id);
        }

        // The purchase order is also null when its id was not positive or its lookup returned
        // nothing; both cases fall through to the subscription-based rule.
        if (data.widgetActivityTrackerConfig.rateLimitPurchaseOrderAsset != null) {
            CatalogPageAsset catalogPageAsset = CatalogHelper.getCatalogPageForAssetTypePurchaseOrder(context, data.widgetActivityTrackerConfig.rateLimitPurchaseOrderAsset, UserHelper.getActiveUser(context));
            Debug.v("catalogPageAsset: %s", catalogPageAsset);
            if (catalogPageAsset != null) {
                // Visible exactly when isCatalogPurchased reports false for the current time in
                // milliseconds.
                data.widgetActivityTrackerConfig.rateLimitVisible = !CatalogHelper.isCatalogPurchased(catalogPageAsset, System.currentTimeMillis());
            } else {
                // No catalog page matches this purchase order, so the user's general upgrade
                // status decides.
                data.widgetActivityTrackerConfig.rateLimitVisible = displayWidgetForSubscriptionUser(context);
            }
        } else {
            data.widgetActivityTrackerConfig.rateLimitVisible = displayWidgetForSubscriptionUser(context);
        }

        // loadNavigationItem takes the id as a String, hence the conversion.
        if (data.widgetActivityTrackerConfig.today_quick_start_nav_item_id > 0) {
            data.widgetActivityTrackerConfig.quickStartNavItem = AssetHelper.loadNavigationItem(context, String.valueOf(data.widgetActivityTrackerConfig.today_quick_start_nav_item_id));
        }

        // Loaded whether or not the config parsed, so the counts do not depend on the widget
        // config.
        data.questionsAnsweredCounts = AssetHelper.loadQuestionsAnsweredCounts(context.getContentResolver(), null);

        Debug.v("widgetActivityTrackerConfig: %s", data.widgetActivityTrackerConfig);
        Debug.v("questionsAnsweredCounts: %s", data.questionsAnsweredCounts);

        return data;
    }

    /**
     * Returns true for every upgrade status except NO_UPGRADE_AVAILABLE. Unlike the banner rule in
     * WidgetUpgradeLoader, NOT_UPGRADEABLE_APP still counts as displayable here.
     */
    private boolean displayWidgetForSubscriptionUser(@NonNull Context context) {
        boolean displayWidget = false;

        UserHelper.UpgradeStatus upgradeStatus = UserHelper.getUpgradeStatus(context);

        if (UserHelper.UpgradeStatus.Status.NO_UPGRADE_AVAILABLE != upgradeStatus.status) {
            displayWidget = true;
        }

        Debug.v("displayWidgetForSubscriptionUser: %b", displayWidget);

        return displayWidget;
    }

}

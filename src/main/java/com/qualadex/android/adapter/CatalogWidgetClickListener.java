package com.qualadex.android.adapter;

import android.content.Context;
import android.view.View;

import com.qualadex.android.model.CatalogPageAsset;
import com.qualadex.android.model.DashboardWidgetAsset;

/**
 * This class handles clicks on catalog widget items.
 * See WidgetCatalogAdapter -> CatalogWidgetItemHolder.
 */
public final class CatalogWidgetClickListener implements View.OnClickListener {

    public final CatalogPageAsset page;
    /**
     * Held for the listener's lifetime, keeping this context reachable while a view holds the
     * listener.
     */
    public final Context context;
    public final DashboardWidgetAsset widget;

    /**
     * Pass in the values this class needs to do its logic on the click event.
     * @param page The clicked catalog page.
     * @param context The context passed on to the click handler.
     * @param widget The widget the item belongs to.
     */
    public CatalogWidgetClickListener(CatalogPageAsset page,
                                      Context context,
                                      DashboardWidgetAsset widget) {
        this.page = page;
        this.context = context;
        this.widget = widget;
    }

    /**
     * Page, context and widget are all fixed at construction. A rebound item needs a new listener
     * to report a different page or widget.
     */
    @Override
    public void onClick(View v) {
        // Pass this new event to the actual click handler:
        WidgetCatalogAdapter.CatalogWidgetItemHolder.handleCatalogClick(page, context, widget, v);
    }
}

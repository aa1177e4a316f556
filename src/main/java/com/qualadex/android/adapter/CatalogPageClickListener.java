package com.qualadex.android.adapter;

import android.content.Context;
import android.view.View;

import com.qualadex.android.model.CatalogPageAsset;

import java.util.HashMap;

/**
 * This class handles clicks on catalog page items.
 * See CatalogAdapter -> CatalogPageItemHolder.
 */
public final class CatalogPageClickListener implements View.OnClickListener {

    public final CatalogPageAsset page;
    /**
     * The map instance is stored, not copied, so later changes the caller makes to it are seen by
     * the click handler.
     */
    public final HashMap tags;
    /**
     * Held for the listener's lifetime, which keeps this context reachable as long as a view holds
     * the listener.
     */
    public final Context context;

    /**
     * Pass in the values that this click listener should use on the click event.
     * @param page The clicked catalog page.
     * @param tags The map passed on to the click handler.
     * @param context The context passed on to the click handler.
     */
    public CatalogPageClickListener(CatalogPageAsset page,
                                    HashMap tags,
                                    Context context) {
        this.page = page;
        this.tags = tags;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // Pass this new event to the actual click handler:
        CatalogAdapter.CatalogPageItemHolder.handleCatalogPageClick(page, tags, context, v);
    }
}

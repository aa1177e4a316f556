/*
 * On each view click, passes the stored map, Context and catalog page, followed by the clicked
 * view, to CatalogHelper.onOpenClicked.
 */
package com.qualadex.android;

import android.content.Context;
import android.view.View;

import com.qualadex.android.model.CatalogPageAsset;

import java.util.HashMap;

public final class CatalogPageClickListener implements View.OnClickListener {
    /**
     * Holds the same map reference given to the constructor, so the helper sees whatever entries
     * the caller's map holds at click time.
     */
    public final HashMap map;
    public final Context context;
    public final CatalogPageAsset page;

    public CatalogPageClickListener(
            final HashMap map, final Context context,
            final CatalogPageAsset page) {
        this.map = map;
        this.context = context;
        this.page = page;
    }

    @Override
    public final void onClick(final View view) {
        CatalogHelper
            .onOpenClicked(this.map, this.context, this.page, view);
    }
}

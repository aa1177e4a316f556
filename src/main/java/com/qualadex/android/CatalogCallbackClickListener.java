/*
 * Holds a Context, a catalog page, a raw HashMap and a Callback, all captured at construction, and
 * on each view click forwards them with the clicked view to CatalogHelper.onDisableClicked.
 */
package com.qualadex.android;

import android.content.Context;
import android.view.View;

import com.qualadex.android.model.CatalogPageAsset;

import java.util.HashMap;

public final class CatalogCallbackClickListener implements View.OnClickListener {
    public final Context context;
    public final CatalogPageAsset page;
    /**
     * Raw HashMap, so key and value types are unchecked here and left to CatalogHelper.
     */
    public final HashMap map;
    public final Callback callback;

    public CatalogCallbackClickListener(
            final Context context, final CatalogPageAsset page,
            final HashMap map, final Callback callback) {
        this.context = context;
        this.page = page;
        this.map = map;
        this.callback = callback;
    }

    @Override
    public final void onClick(final View view) {
        CatalogHelper
            .onDisableClicked(
            this.context, this.page,
                    this.map, this.callback, view);
    }
}

/*
 * View-click counterpart of CatalogPageDialogListener with the same Context, page and map,
 * forwarding them and the clicked view to CatalogHelper.onAddClicked.
 */
package com.qualadex.android;

import android.content.Context;
import android.view.View;

import com.qualadex.android.model.CatalogPageAsset;

import java.util.HashMap;

public final class CatalogPageViewClickListener
        implements View.OnClickListener {
        public final Context context;
        public final CatalogPageAsset page;
        public final HashMap map;

    /**
     * The argument order context, page, map matches the forwarded call.
     */
    public CatalogPageViewClickListener(
            final Context context, final CatalogPageAsset page,
			final HashMap map) {
        this.context = context;
            this.page = page;
            this.map = map;
    }

    @Override
    public final void onClick(final View view) {
            CatalogHelper.onAddClicked(this.context, this.page, this.map, view);
    }
}

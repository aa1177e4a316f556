/*
 * Dialog-button listener that hands its Context, catalog page and map, plus the dialog and the
 * index of the pressed button, to CatalogHelper.onAddConfirmed.
 */
package com.qualadex.android;

import android.content.Context;
import android.content.DialogInterface;

import com.qualadex.android.model.CatalogPageAsset;

import java.util.HashMap;

public final class CatalogPageDialogListener
        implements DialogInterface.OnClickListener {
        public final Context context;
            public final CatalogPageAsset page;
            public final HashMap map;

    public CatalogPageDialogListener(
            final Context context, final CatalogPageAsset page,
			final HashMap map) {
        this.context = context;
            this.page = page;
            this.map = map;
    }

    /**
     * Android supplies which as a DialogInterface button constant or a list item position; it is
     * passed through unchanged.
     */
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
            CatalogHelper.onAddConfirmed(this.context, this.page, this.map, dialog, which);
    }
}

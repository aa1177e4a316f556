/*
 * Dialog-button counterpart of CatalogCallbackClickListener that passes its stored Context, page,
 * Callback and map, plus the dialog and the pressed button index, to
 * CatalogHelper.onDisableConfirmed.
 */
package com.qualadex.android;

import android.content.Context;
import android.content.DialogInterface;

import com.qualadex.android.model.CatalogPageAsset;

import java.util.HashMap;

public final class CatalogCallbackDialogListener
        implements DialogInterface.OnClickListener {
        public final Context context;
            public final CatalogPageAsset page;
            public final Callback callback;
            public final HashMap map;

    /**
     * Takes callback before map, the reverse of CatalogCallbackClickListener; the same order is
     * kept in the forwarded call, and because the two types differ, a swapped call site fails to
     * compile.
     */
    public CatalogCallbackDialogListener(
            final Context context, final CatalogPageAsset page,
			final Callback callback, final HashMap map) {
        this.context = context;
            this.page = page;
            this.callback = callback;
            this.map = map;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
            CatalogHelper.onDisableConfirmed(this.context, this.page, this.callback, this.map, dialog, which);
    }
}

/*
 * Forwards a dialog button press, with the dialog and the button index, to
 * CatalogHelper.onActivateLaterClicked together with the map captured at construction.
 */
package com.qualadex.android;

import android.content.DialogInterface;

import java.util.HashMap;

public final class CatalogMapClickListener
        implements DialogInterface.OnClickListener {
    public final HashMap map;

    public CatalogMapClickListener(final HashMap map) {
            this.map = map;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
            CatalogHelper.onActivateLaterClicked(this.map, dialog, which);
    }
}

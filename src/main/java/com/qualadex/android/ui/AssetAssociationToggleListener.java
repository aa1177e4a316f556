/*
 * Click handler that binds a flexbox layout, one associable and a clicked-callback, then on each
 * click passes them, with the clicked view, to the layout's static toggleAssociable method.
 */
package com.qualadex.android.ui;

import android.view.View;

import com.qualadex.android.model.AssetAssociable;

public final class AssetAssociationToggleListener implements View.OnClickListener {
    public final AssetAssociationFlexboxLayout assetAssociationFlexboxLayout;
    public final AssetAssociable assetAssociable;
    public final AssetAssociationFlexboxLayout.AssetAssociableClickedListener assetAssociableClickedListener;

    public AssetAssociationToggleListener(AssetAssociationFlexboxLayout assetAssociationFlexboxLayout, AssetAssociable assetAssociable, AssetAssociationFlexboxLayout.AssetAssociableClickedListener assetAssociableClickedListener) {
        this.assetAssociationFlexboxLayout = assetAssociationFlexboxLayout;
        this.assetAssociable = assetAssociable;
        this.assetAssociableClickedListener = assetAssociableClickedListener;
    }

    @Override
    public final void onClick(View view) {
        // All state is fixed when the listener is built, so every click passes the same
        // associable; the callback is only passed on, never called here.
        AssetAssociationFlexboxLayout.toggleAssociable(this.assetAssociationFlexboxLayout, this.assetAssociable, this.assetAssociableClickedListener, view);
    }
}

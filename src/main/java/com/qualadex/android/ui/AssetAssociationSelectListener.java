/*
 * Click handler that binds a flexbox layout, one associable and a clicked-callback, then on each
 * click passes all three, with the clicked view, to the layout's static selectAssociable method.
 */
package com.qualadex.android.ui;

import android.view.View;

import com.qualadex.android.model.AssetAssociable;

public final class AssetAssociationSelectListener implements View.OnClickListener {
    public final AssetAssociationFlexboxLayout assetAssociationFlexboxLayout;
    public final AssetAssociable assetAssociable;
    /**
     * The callback is never called here; it is only passed on, so selectAssociable decides whether
     * and when it fires.
     */
    public final AssetAssociationFlexboxLayout.AssetAssociableClickedListener assetAssociableClickedListener;

    public AssetAssociationSelectListener(AssetAssociationFlexboxLayout assetAssociationFlexboxLayout, AssetAssociable assetAssociable, AssetAssociationFlexboxLayout.AssetAssociableClickedListener assetAssociableClickedListener) {
        this.assetAssociationFlexboxLayout = assetAssociationFlexboxLayout;
        this.assetAssociable = assetAssociable;
        this.assetAssociableClickedListener = assetAssociableClickedListener;
    }

    @Override
    public final void onClick(View view) {
        AssetAssociationFlexboxLayout.selectAssociable(this.assetAssociationFlexboxLayout, this.assetAssociable, this.assetAssociableClickedListener, view);
    }
}

/*
 * Click handler that captures a flexbox layout and one associable when built, then on each click
 * passes both, plus the clicked view, to the layout's static removeAssociable method.
 */
package com.qualadex.android.ui;

import android.view.View;

import com.qualadex.android.model.AssetAssociable;

public final class AssetAssociationRemoveListener implements View.OnClickListener {
    public final AssetAssociationFlexboxLayout assetAssociationFlexboxLayout;
    public final AssetAssociable assetAssociable;

    public AssetAssociationRemoveListener(AssetAssociationFlexboxLayout assetAssociationFlexboxLayout, AssetAssociable assetAssociable) {
        this.assetAssociationFlexboxLayout = assetAssociationFlexboxLayout;
        this.assetAssociable = assetAssociable;
    }

    @Override
    public final void onClick(View view) {
        // The layout and associable are the same on every click, and the listener keeps no other
        // state.
        AssetAssociationFlexboxLayout.removeAssociable(this.assetAssociationFlexboxLayout, this.assetAssociable, view);
    }
}

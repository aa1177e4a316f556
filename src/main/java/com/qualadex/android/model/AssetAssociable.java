package com.qualadex.android.model;

/**
 * An asset that can be linked from other content, shown as a button in the given order.
 */
public interface AssetAssociable {

    String getAssetAssociationButtonText();

    int getAssetAssociationOrder();
}

/*
 * Gives an int sort key by casting each object to AssetAssociable and returning its association
 * order.
 */
package com.qualadex.android.ui;

import com.qualadex.android.model.AssetAssociable;

import java.util.function.ToIntFunction;

public final class AssetAssociationOrder implements ToIntFunction {

    @Override
    public final int applyAsInt(Object obj) {
        return ((AssetAssociable) obj).getAssetAssociationOrder();
    }
}

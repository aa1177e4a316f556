package com.qualadex.android.adapter;

import com.qualadex.android.model.AssetAssociable;
import com.qualadex.android.ui.AssetAssociationFlexboxLayout;

/**
 * This class handles clicks on AssetAssociationFlexboxLayout items in a FlashcardBackAdapter.
 */
public final class AssetAssociableClickListener implements
        AssetAssociationFlexboxLayout.AssetAssociableClickedListener {

    /**
     * The adapter is the only captured state. The clicked associable arrives with each callback,
     * so one listener can serve every item in the layout.
     */
    public final FlashcardBackAdapter adapter;

    /**
     * Pass in instance of FlashcardBackAdapter, which is needed for setup of this class.
     * @param adapter The Adapter instance that the logic happens in.
     */
    public AssetAssociableClickListener(FlashcardBackAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Main listener method for clicks, which handles passing on the logic to the FlashcardBackAdapter.
     * @param assetAssociable The clicked associable.
     */
    @Override
    public void onAssetAssociableClicked(AssetAssociable assetAssociable) {
        // Pass this new event to the actual click handler:
        FlashcardBackAdapter.onAssociationClick(adapter, assetAssociable);
    }
}

/*
 * Shows a list of asset descriptions one at a time, with the position of the current one held
 * here. The description fragment reads that position through the host interface, and so does a
 * player fragment, which is added only when the list holds an audio or video attachment. onCreate
 * reads the list and starting index from the navigation item's extra bundle, lets a saved index
 * override it, and closes when the list or the navigation item is missing. Index changes, ratings
 * and closing are passed to every attached fragment that implements the child notification
 * interface.
 */
package com.qualadex.android.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.qualadex.android.AssetDescriptionChildNotifications;
import com.qualadex.android.AssetDescriptionHostNotifications;
import com.qualadex.android.Debug;
import com.qualadex.android.MediaHelper;
import com.qualadex.android.R;
import com.qualadex.android.RatingHelper;
import com.qualadex.android.fragment.AssetDescriptionFragment;
import com.qualadex.android.fragment.PlayerFragment;
import com.qualadex.android.model.AssetDescription;
import com.qualadex.android.model.AttachmentAsset;
import com.qualadex.android.model.NavigationItemAsset;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a list of asset descriptions (attachments, decks) one at a time: the description of the
 * current one, with a player above it when the list holds audio or video. FragmentFactory passes
 * the list under "key_asset_descriptions" and the first index under "key_index" in the navigation
 * item's extra bundle.
 */
public class AssetDescriptionActivity extends ViewActivity implements AssetDescriptionHostNotifications {

    /**
     * Used both to read the starting index from the extra bundle and to save the current index
     * across recreation.
     */
    private static final String KEY_INDEX = "key_index";

    private ArrayList<AssetDescription> mAssetDescriptions = new ArrayList<>();
    /**
     * Position in mAssetDescriptions of the asset shown; setCurrentIndex only stores values inside
     * the list.
     */
    private int mCurrentIndex;

    @Override
    public int getContentView() {
        return R.layout.activity_asset_description;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fragments ask for the assets as soon as they attach, so they are read first.
        Bundle bundle = getIntent().getBundleExtra("key_intent_extra");
        if (bundle != null) {
            // The class loader is set so the parcelable model classes inside the bundle can be
            // unmarshalled.
            bundle.setClassLoader(getClassLoader());
            NavigationItemAsset navigationItemAsset = bundle.getParcelable("key_navigation_item_asset");
            if (navigationItemAsset != null) {
                ArrayList<AssetDescription> assets = navigationItemAsset.getExtraBundle().getParcelableArrayList("key_asset_descriptions");
                if (assets != null) {
                    mAssetDescriptions = assets;
                }
                // A missing index reads as 0, the first asset.
                mCurrentIndex = navigationItemAsset.getExtraBundle().getInt(KEY_INDEX);
            }
        }
        if (savedInstanceState != null) {
            // A recreated activity resumes at the saved index, and the intent's value is only the
            // fallback.
            mCurrentIndex = savedInstanceState.getInt(KEY_INDEX, mCurrentIndex);
        }
        // The base setup fills mNavigationItemAsset, which the check below needs.
        super.onCreate(savedInstanceState);
        Debug.v("assets: %d, index: %d", mAssetDescriptions.size(), mCurrentIndex);

        // With no assets or no navigation item there is nothing to show, so the activity closes
        // before any fragment is added.
        if (mAssetDescriptions.isEmpty() || mNavigationItemAsset == null) {
            finish();
            return;
        }

        // Fragments are added only on first creation, because after recreation the fragment
        // manager restores the existing ones.
        if (savedInstanceState == null) {
            // Each fragment gets its own copy of the navigation item, and only the player's copy
            // is pointed at the internal player destination.
            NavigationItemAsset playerItem = new NavigationItemAsset(mNavigationItemAsset);
            playerItem.setNavigationDestination("internal_player");
            NavigationItemAsset descriptionItem = new NavigationItemAsset(mNavigationItemAsset);

            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            if (hasPlayableMedia()) {
                transaction.replace(R.id.container_header, PlayerFragment.newInstance(playerItem));
            }
            transaction.replace(R.id.container_content, AssetDescriptionFragment.newInstance(descriptionItem));
            transaction.commit();
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_INDEX, mCurrentIndex);
    }

    /**
     * Returns true at the first attachment with an audio or video media type. Descriptions that
     * are not attachments are skipped.
     */
    private boolean hasPlayableMedia() {
        for (AssetDescription assetDescription : mAssetDescriptions) {
            if (assetDescription instanceof AttachmentAsset
                    && MediaHelper.isAttachmentMediaTypeAudioVideo((AttachmentAsset) assetDescription)) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return The attached fragments that listen to this host.
     */
    private List<AssetDescriptionChildNotifications> getChildren() {
        List<AssetDescriptionChildNotifications> children = new ArrayList<>();
        for (Fragment fragment : mFragmentManager.getFragments()) {
            if (fragment instanceof AssetDescriptionChildNotifications) {
                children.add((AssetDescriptionChildNotifications) fragment);
            }
        }
        return children;
    }

    @NonNull
    @Override
    public List<AssetDescription> getAllAssets() {
        return mAssetDescriptions;
    }

    @NonNull
    @Override
    public AssetDescription getCurrentAsset() {
        // Relies on mCurrentIndex being inside the list.
        return mAssetDescriptions.get(mCurrentIndex);
    }

    @Override
    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    @Override
    public void setCurrentIndex(int index) {
        Debug.v("index: %d", index);
        // The player reports -1 for media that is not in the list.
        if (index < 0 || index >= mAssetDescriptions.size() || index == mCurrentIndex) {
            return;
        }
        // For example, with three assets at index 0, setCurrentIndex(2) stores 2 and notifies the
        // children. A later call with 2, -1 or 3 returns without notifying.
        mCurrentIndex = index;
        for (AssetDescriptionChildNotifications child : getChildren()) {
            child.indexUpdated();
        }
    }

    @Override
    public void onFinished() {
        Debug.v();
        finish();
    }

    /**
     * Tells the fragments (the player saves where it stopped) before closing.
     */
    @Override
    public void finish() {
        for (AssetDescriptionChildNotifications child : getChildren()) {
            child.notifyFinish();
        }
        super.finish();
    }

    @Override
    public void requestOrientation(int orientation) {
        Debug.v("orientation: %d", orientation);
        setRequestedOrientation(orientation);
    }

    @Override
    public void saveRating(boolean selected, boolean upvote) {
        AssetDescription assetDescription = getCurrentAsset();
        Debug.v("asset: %s, selected: %b, upvote: %b", assetDescription, selected, upvote);
        // Descriptions that are not attachments are saved with category id 0 and no category name.
        int categoryId = 0;
        String categoryName = null;
        if (assetDescription instanceof AttachmentAsset) {
            categoryId = ((AttachmentAsset) assetDescription).getCategoryId();
            categoryName = ((AttachmentAsset) assetDescription).getCategoryName();
        }
        // The stored rating comes from both flags through getNewRating, and the upvote flag is
        // also passed on its own.
        RatingHelper.saveRating(mContext, assetDescription, RatingHelper.getNewRating(selected, upvote), upvote, categoryId, categoryName);
        // Children are told after the save, so they read the new rating.
        for (AssetDescriptionChildNotifications child : getChildren()) {
            child.ratingUpdated();
        }
    }
}

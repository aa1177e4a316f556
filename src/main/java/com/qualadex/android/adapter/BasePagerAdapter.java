package com.qualadex.android.adapter;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.qualadex.android.Debug;
import com.qualadex.android.model.Asset;
import com.qualadex.android.model.NavigationItemAsset;

import java.util.ArrayList;

/**
 * Generic fragment state pager adapter.
 */
public abstract class BasePagerAdapter extends FragmentStateAdapter {

    protected NavigationItemAsset mNavigationItemAsset;
    ArrayList<? extends Asset> mAssets = new ArrayList<>();

    public BasePagerAdapter(@NonNull Fragment fragment, @NonNull NavigationItemAsset navigationItemAsset) {
        super(fragment);
        mNavigationItemAsset = navigationItemAsset;
    }

    public BasePagerAdapter(@NonNull FragmentActivity fragmentActivity, @NonNull NavigationItemAsset navigationItemAsset) {
        super(fragmentActivity);
        mNavigationItemAsset = navigationItemAsset;
    }

    /**
     * Item ids are asset hash codes, so this must follow the same rule as getItemId.
     * FragmentStateAdapter uses both to decide which saved fragments are still valid after the
     * data changes. Assets with equal hash codes share an id.
     */
    @Override
    public boolean containsItem(long itemid) {
        boolean contains = false;
        for (Asset asset : mAssets) {
            if (asset.hashCode() == itemid) {
                contains = true;
                break;
            }
        }
        return contains;
    }

    /**
     * @return The list of assets used in this fragment pager adapter.
     */
    @NonNull
    public ArrayList<? extends Asset> getAssets() {
        return mAssets;
    }

    @Override
    public int getItemCount() {
        return mAssets.size();
    }

    @Override
    public long getItemId(int position) {
        // The int hash code is widened to long and must match containsItem.
        return mAssets.get(position).hashCode();
    }

    /**
     * Override this method to implement a custom tab.
     *
     * @return The resource ID for a tab view.
     */
    public int getTabCustomView() {
        // 0 by default; subclasses return a layout resource to supply their own tab view.
        return 0;
    }

    /**
     * Override this method to specify an icon for the tab at the specified adapter position.
     *
     * @param position The adapter position of the tab.
     * @param selected Whether or not the tab at the specified adapter position is selected.
     *
     * @return The {@link Drawable} to set as this tab's icon.
     */
    @Nullable
    public Drawable getTabDrawable(int position, boolean selected) {
        return null;
    }

    /**
     * Override this method to specify a title for the tab at the specified adapter position.
     *
     * @param position The adapter position of the tab.
     * @param selected Whether or not the tab at the specified adapter position is selected.
     *
     * @return The {@link String} to set as this tab's title.
     */
    @Nullable
    public String getTabTitle(int position, boolean selected) {
        return null;
    }

    /**
     * With 3 items, position 1 has a next page and position 2 does not.
     */
    public boolean hasNext(int currentPosition) {
        Debug.v();
        return (currentPosition + 1) < getItemCount();
    }

    public boolean hasPrevious(int currentPosition) {
        Debug.v();
        return currentPosition > 0;
    }

    /**
     * Sets the assets for this adapter.
     *
     * @param assets The assets to set.
     */
    public void setAssets(@NonNull ArrayList<? extends Asset> assets) {
        // Kept by reference. notifyDataSetChanged makes the pager re-check item ids against the
        // new list.
        mAssets = assets;
        notifyDataSetChanged();
    }
}

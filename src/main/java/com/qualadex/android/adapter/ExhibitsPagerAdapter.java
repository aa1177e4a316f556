/*
 * Supplies one ExhibitFragment per asset for a tabbed pager, taking the asset list and navigation
 * item from BasePagerAdapter. Each page fragment gets the shared navigation item plus its own
 * asset, and each tab uses a custom layout showing the asset's title.
 */
package com.qualadex.android.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.fragment.ExhibitFragment;
import com.qualadex.android.model.BaseAsset;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.TopicAsset;

public class ExhibitsPagerAdapter extends BasePagerAdapter {

    public ExhibitsPagerAdapter(@NonNull FragmentActivity fragmentActivity, @NonNull NavigationItemAsset navigationItemAsset) {
        super(fragmentActivity, navigationItemAsset);
    }


    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return ExhibitFragment.newInstance(mNavigationItemAsset, (BaseAsset) getAssets().get(position));
    }

    @Override
    public int getTabCustomView() {
        return R.layout.tab_item_view;
    }

    @Override
    public String getTabTitle(int position, boolean selected) {
        // Tab titles assume every asset in the list is a TopicAsset; any other type fails this
        // cast.
        final TopicAsset topic = (TopicAsset) getAssets().get(position);
        final String title = topic.getTitle();

        Debug.v("title: %s", title);

        return title;
    }


}

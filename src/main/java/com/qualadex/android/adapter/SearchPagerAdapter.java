package com.qualadex.android.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.qualadex.android.R;
import com.qualadex.android.fragment.SearchResultsFragment;
import com.qualadex.android.model.NavigationItemAsset;

/**
 * Pages of SearchActivity: one tab per result group (a navigation item holding its matches as its
 * assets), each shown by a SearchResultsFragment.
 */
public class SearchPagerAdapter extends BasePagerAdapter {

    public SearchPagerAdapter(@NonNull FragmentActivity fragmentActivity, @NonNull NavigationItemAsset navigationItemAsset) {
        super(fragmentActivity, navigationItemAsset);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return SearchResultsFragment.newInstance((NavigationItemAsset) getAssets().get(position));
    }

    @Override
    public int getTabCustomView() {
        return R.layout.tab_item_view;
    }

    @Override
    public String getTabTitle(int position, boolean selected) {
        return ((NavigationItemAsset) getAssets().get(position)).getName();
    }
}

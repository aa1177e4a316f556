/*
 * Shows the cross sells as pages of a ViewPager that is built in code instead of inflated. The
 * adapter is created in onCreate and shared with the pager in onCreateView. The loader started in
 * onStart hands its list to the adapter. The title is taken from the navigation item in onCreate
 * and applied in onResume.
 */
package com.qualadex.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.content.Loader;
import androidx.viewpager.widget.ViewPager;

import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.adapter.CrossSellAdapter;
import com.qualadex.android.loader.CrossSellsLoader;
import com.qualadex.android.model.CrossSellAsset;
import com.qualadex.android.model.NavigationItemAsset;

import java.util.ArrayList;

/**
 * Pages through the promotions of the publisher's other apps (cross sells), one picture a page.
 */
public class CrossSellFragment extends BaseFragment {

    /**
     * The id of this fragment's only loader. Other ids fall through to BaseFragment.
     */
    private static final int LOADER_CROSS_SELLS = 100;

    private CrossSellAdapter mAdapter;

    public static CrossSellFragment newInstance(@NonNull NavigationItemAsset navigationItemAsset) {
        Debug.v();
        Bundle args = new Bundle();
        args.putParcelable("key_navigation_item_asset", navigationItemAsset);
        CrossSellFragment fragment = new CrossSellFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitle = mNavigationItemAsset.getName();
        // Creating the adapter in onCreate lets a rebuilt pager reuse the cross sells that have
        // already been loaded.
        mAdapter = new CrossSellAdapter(mContext);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The pager is created directly, with no layout file. It is given a resource id so the
        // view hierarchy can save and restore its state, including the current page.
        ViewPager viewPager = new ViewPager(inflater.getContext());
        viewPager.setId(R.id.view_pager);
        viewPager.setAdapter(mAdapter);
        mView = viewPager;
        return mView;
    }

    @Override
    public void onStart() {
        super.onStart();
        mLoaderManager.initLoader(LOADER_CROSS_SELLS, null, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(mTitle);
    }

    @NonNull
    @Override
    public Loader<?> onCreateLoader(int loaderId, Bundle args) {
        if (loaderId == LOADER_CROSS_SELLS) {
            // CrossSellsLoader gets only a context. The list does not depend on which navigation
            // item opened this screen.
            return new CrossSellsLoader(mContext);
        }
        return super.onCreateLoader(loaderId, args);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onLoadFinished(@NonNull Loader loader, Object data) {
        // A null result with this id goes to the superclass instead of the adapter, so the adapter
        // keeps the pages it already shows.
        if (loader.getId() == LOADER_CROSS_SELLS && data != null) {
            // This unchecked cast relies on CrossSellsLoader delivering an ArrayList of
            // CrossSellAsset.
            mAdapter.updateCrossSells((ArrayList<CrossSellAsset>) data);
        } else {
            super.onLoadFinished(loader, data);
        }
    }

    @Override
    public void updateView(int status) {
    }
}

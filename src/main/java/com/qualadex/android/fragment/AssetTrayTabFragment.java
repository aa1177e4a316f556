/*
 * Shows one tray page. It takes a list of assets from its arguments, and when its view is created
 * it clears the holder's child fragments. It then adds one embedded fragment per TopicAsset, built
 * by FragmentFactory from a NavigationItemAsset aimed at the topic destination. Assets of any
 * other type add nothing.
 */
package com.qualadex.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.qualadex.android.FragmentFactory;
import com.qualadex.android.R;
import com.qualadex.android.model.BaseAsset;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.TopicAsset;

import java.util.ArrayList;

public class AssetTrayTabFragment extends BaseFragment
{
    private static final String KEY_TAB_ASSETS = "key_tab_assets";

    /**
     * Null when the fragment has no arguments, in which case onViewCreated leaves the holder
     * alone.
     */
    private ArrayList<? extends BaseAsset> mAssets;

    public static AssetTrayTabFragment newInstance(ArrayList<? extends BaseAsset> assets)
    {
        AssetTrayTabFragment fragment = new AssetTrayTabFragment();

        Bundle args = new Bundle();
        args.putParcelableArrayList(KEY_TAB_ASSETS, assets);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onClick(View v)
    {
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null)
        {
            mAssets = args.getParcelableArrayList(KEY_TAB_ASSETS);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        mView = inflater.inflate(R.layout.fragment_asset_tray_tab, container, false);

        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        if (mAssets != null)
        {
            // Clear previous fragments.
            Fragment fragment = mChildFragmentManager.findFragmentById(R.id.assets_holder);
            // Removes one fragment at a time until the holder is empty, so fragments the child
            // manager kept from an earlier view are not doubled.
            while (fragment != null)
            {
                // commitNow makes the removal visible at once; a deferred commit would let
                // findFragmentById return the same fragment and the loop would never end.
                mChildFragmentManager.beginTransaction().remove(fragment).commitNowAllowingStateLoss();
                fragment = mChildFragmentManager.findFragmentById(R.id.assets_holder);
            }

            // Add new fragments.
            for (BaseAsset asset : mAssets)
            {
                fragment = null;

                if (asset instanceof TopicAsset)
                {
                    NavigationItemAsset navigationItem = new NavigationItemAsset();
                    navigationItem.setNavigationDestination("topic");
                    navigationItem.setResourceId(asset.getId());
                    // The extra flag tells the built topic fragment it is embedded in a tray page.
                    navigationItem.getExtraBundle().putBoolean("key_embedded", true);

                    // FragmentFactory may return null, which the check below skips.
                    fragment = FragmentFactory.getFragment(mContext, navigationItem);
                }

                if (fragment != null)
                {
                    // These commits are asynchronous, but they run in queue order, so fragments
                    // stack in the holder in list order.
                    mChildFragmentManager.beginTransaction().add(R.id.assets_holder, fragment).commitAllowingStateLoss();
                }
            }
        }
    }

    @Override
    public void updateView(int loaderId)
    {
    }
}

/*
 * Shows a tray of tabs for one grouping. The grouping id comes from the arguments, and a loader
 * started in onCreate fetches the tab list. The ViewPager2 adapter turns each GroupingAsset into a
 * page holding that tab's assets. TabLayoutMediator links the tab strip to the pager and builds a
 * custom tab view per position, with a new-content badge. A tab listener bolds the selected title
 * and reports an analytics event, but only while setIsOpened has marked the tray open.
 * onLoadFinished relies on the adapter that onViewCreated creates.
 */
package com.qualadex.android.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.loader.content.Loader;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.loader.AssetTrayTabsLoader;
import com.qualadex.android.model.GroupingAsset;

import java.util.ArrayList;
import java.util.HashMap;

public class AssetTrayFragment extends BaseFragment
{
    /**
     * Lets onCreateLoader and onLoadFinished tell this loader apart from ids that fall through to
     * BaseFragment.
     */
    private static final int LOADER_ASSET_TRAY_TABS_ID = 750;

    /**
     * Gates analytics: trackTabSelected reports nothing while false, and only setIsOpened changes
     * it.
     */
    private boolean mIsOpened;
    private AssetTrayViewPagerAdapter mAssetTrayViewPagerAdapter;
    private TabLayout mTabLayout;
    /**
     * Read from the KEY_ID argument in onCreate; stays 0 when there are no arguments.
     */
    int mGroupingId;

    /**
     * Pages and tab metadata both come from the same GroupingAsset list, so tab positions and page
     * positions line up one to one.
     */
    private static class AssetTrayViewPagerAdapter extends FragmentStateAdapter
    {
        /**
         * Starts empty, so getItemCount is 0 and no pages or tabs exist until the loader delivers.
         */
        private ArrayList<GroupingAsset> mTabs = new ArrayList<>();

        AssetTrayViewPagerAdapter(@NonNull Fragment fragment)
        {
            super(fragment);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position)
        {
            // Each page gets only that tab's asset list, packed into the page fragment's
            // arguments.
            return AssetTrayTabFragment.newInstance(mTabs.get(position).getAssets());
        }

        public int getItemCount()
        {
            return mTabs.size();
        }

        public int getTabGroupingId(int position)
        {
            return mTabs.get(position).getId();

        }

        @Nullable
        public String getTabTitle(int position)
        {
            return mTabs.get(position).getName();
        }

        public boolean hasNewContent(int position)
        {
            // The constant is on the left, so a null display type gives false instead of throwing;
            // the match ignores case.
            return "new_content".equalsIgnoreCase(mTabs.get(position).getAssetAssociationDisplayType());
        }

        void updateData(@NonNull ArrayList<GroupingAsset> tabs)
        {
            // Keeps the caller's list itself rather than a copy, then notifies so the pager, and
            // through the mediator the tab strip, rebuild.
            mTabs = tabs;

            notifyDataSetChanged();
        }
    }

    void configureTab(TabLayout.Tab tab, int position)
    {
        // Passes tab.view as the parent only for layout params; attach is false because
        // setCustomView adds the view.
        final View v = LayoutInflater.from(mContext).inflate(R.layout.asset_tray_tab, tab.view, false);

        TextView title = v.findViewById(R.id.asset_tray_tab_text);
        title.setText(mAssetTrayViewPagerAdapter.getTabTitle(position));

        // The badge uses GONE rather than INVISIBLE, so tabs without new content take no space for
        // it.
        v.findViewById(R.id.asset_tray_tab_new_content).setVisibility(mAssetTrayViewPagerAdapter.hasNewContent(position) ? View.VISIBLE : View.GONE);

        tab.setCustomView(v);
    }

    public static AssetTrayFragment newInstance(int id)
    {
        Debug.v();

        AssetTrayFragment fragment = new AssetTrayFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_ID, id);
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

        Debug.v();

        Bundle args = getArguments();
        if (args != null)
        {
            mGroupingId = args.getInt(KEY_ID);
        }

        // initLoader reuses an existing loader with this id, for example after a configuration
        // change, instead of starting a new load.
        mLoaderManager.initLoader(LOADER_ASSET_TRAY_TABS_ID, null, this);
    }

    @NonNull
    @Override
    public Loader<?> onCreateLoader(int loaderId, Bundle args)
    {
        if (loaderId == LOADER_ASSET_TRAY_TABS_ID)
        {
            return new AssetTrayTabsLoader(mContext, mGroupingId);
        }

        return super.onCreateLoader(loaderId, args);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        Debug.v();

        mView = inflater.inflate(R.layout.fragment_asset_tray, container, false);

        return mView;
    }

    @Override
    public void onLoadFinished(@NonNull Loader loader, Object data)
    {
        if (loader.getId() == LOADER_ASSET_TRAY_TABS_ID)
        {
            // Unchecked cast that relies on AssetTrayTabsLoader delivering an ArrayList of
            // GroupingAsset; results for other ids are ignored here.
            mAssetTrayViewPagerAdapter.updateData((ArrayList<GroupingAsset>) data);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        Debug.v();

        // Set up the ViewPager with the sections adapter.
        mAssetTrayViewPagerAdapter = new AssetTrayViewPagerAdapter(this);
        ViewPager2 viewPager = view.findViewById(R.id.view_pager);
        // Keeps up to two pages on each side of the current one alive, so their child fragments
        // are not rebuilt on every swipe.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(mAssetTrayViewPagerAdapter);

        mTabLayout = view.findViewById(R.id.tab_layout);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
        {
            private void setTypeFace(TabLayout.Tab tab, int style)
            {
                View v = tab.getCustomView();
                if (v != null)
                {
                    TextView title = v.findViewById(R.id.asset_tray_tab_text);
                    // Rebuilds the current family with NORMAL style first, so the style argument
                    // alone decides bold or normal and bold is not carried over.
                    Typeface typeface = Typeface.create(title.getTypeface(), Typeface.NORMAL);
                    title.setTypeface(typeface, style);
                }
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab)
            {
                setTypeFace(tab, Typeface.BOLD);
                // Selection changes are reported here; setIsOpened covers the tab that is already
                // selected when the tray opens.
                trackTabSelected(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab)
            {
                setTypeFace(tab, Typeface.NORMAL);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab)
            {
            }
        });

        // The mediator calls configureTab for each position whenever it repopulates tabs,
        // including after updateData.
        new TabLayoutMediator(mTabLayout, viewPager, (tab, position) -> configureTab(tab, position)).attach();
    }

    /**
     * When opening, reports the current tab directly, because onTabSelected does not fire again
     * for a tab that is already selected.
     */
    public void setIsOpened(boolean isOpened)
    {
        mIsOpened = isOpened;

        if (mIsOpened)
        {
            // Needs mTabLayout, so call it only after onViewCreated; with no tabs the position is
            // -1 and trackTabSelected skips the event.
            trackTabSelected(mTabLayout.getSelectedTabPosition());
        }
    }

    private void trackTabSelected(int position)
    {
        Debug.v("Is opened: %s", mIsOpened);

        // Position -1 appears before any tabs are loaded; for example, opening the tray while the
        // loader is still running sends no event.
        if (mIsOpened && position >= 0)
        {
            String tabTitle = mAssetTrayViewPagerAdapter.getTabTitle(position);
            Debug.v("Tab Name: %s", tabTitle);

            HashMap<String, String> properties = new HashMap<>();
            properties.put(getString(R.string.property_tab_name), tabTitle);
            properties.put(getString(R.string.property_parent_asset_id), String.valueOf(mGroupingId));
            // The parent id is always the tray's grouping id, and the asset id is the selected
            // tab's own grouping id.
            properties.put(getString(R.string.property_parent_asset_type), "Grouping");
            properties.put(getString(R.string.property_asset_id), String.valueOf(mAssetTrayViewPagerAdapter.getTabGroupingId(position)));
            Analytics.getInstance().trackEvent(R.string.event_viewed_tab_on_asset_tray, properties);
        }
    }

    @Override
    public void updateView(int loaderId)
    {
    }
}

/*
 * A tab strip over a ViewPager2 with one DashboardWidgetFragment page per inner dashboard of the
 * group. onCreate reads the dashboard list from the navigation item's extra bundle. onCreateView
 * gives that list to the pager adapter and links the tabs through TabLayoutMediator, whose
 * strategy labels each tab through configureTab. On first creation a preferred dashboard id, when
 * positive and found in the list, moves the pager to that page after layout.
 */
package com.qualadex.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.qualadex.android.Debug;
import com.qualadex.android.databinding.FragmentTabbedAddonContainerBinding;
import com.qualadex.android.model.NavigationItemAsset;

import java.util.ArrayList;

/**
 * The home tab of a "dashboard_group" navigation item: a tab strip over a pager with one
 * dashboard per inner dashboard of the group (extra bundle "bundle_extra_inner_dashboards"). It
 * opens on the preferred dashboard when the group holds it.
 */
public class TabbedInnerFragment extends BaseFragment
{
    /**
     * Resource id of the dashboard to open first; 0 or less keeps the first page.
     */
    private static final String KEY_PREFERRED_DASHBOARD_ID = "key_preferred_dashboard_id";

    /**
     * Empty until onCreate reads the group's list, so a group without the extra shows no pages or
     * tabs.
     */
    private ArrayList<NavigationItemAsset> mInnerDashboards = new ArrayList<>();

    /**
     * Pages are created on demand from the shared list, one DashboardWidgetFragment per position,
     * and their count is the list size.
     */
    private static class InnerDashboardsAdapter extends FragmentStateAdapter
    {
        private final ArrayList<NavigationItemAsset> mDashboards;

        InnerDashboardsAdapter(@NonNull Fragment fragment, @NonNull ArrayList<NavigationItemAsset> dashboards)
        {
            // Passing the fragment ties the pages to its child fragment manager and lifecycle.
            super(fragment);
            mDashboards = dashboards;
        }

        @NonNull
        @Override
        public Fragment createFragment(int position)
        {
            return DashboardWidgetFragment.newInstance(mDashboards.get(position));
        }

        @Override
        public int getItemCount()
        {
            return mDashboards.size();
        }
    }

    /**
     * @param preferredDashboardId resource id of the dashboard to open first; 0 for the first one.
     */
    public static Fragment newInstance(@NonNull NavigationItemAsset navigationItemAsset, int preferredDashboardId)
    {
        Bundle args = new Bundle();
        args.putParcelable("key_navigation_item_asset", navigationItemAsset);
        args.putInt(KEY_PREFERRED_DASHBOARD_ID, preferredDashboardId);

        TabbedInnerFragment fragment = new TabbedInnerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    static void configureTab(@NonNull TabbedInnerFragment fragment, @NonNull TabLayout.Tab tab, int position)
    {
        // Labels each tab with the name of the dashboard at the same position, so tabs and pages
        // stay in step.
        tab.setText(fragment.mInnerDashboards.get(position).getName());
    }

    static void setPagerPosition(@NonNull ViewPager2 pager, int position)
    {
        Debug.v(position);
        // false moves the pager straight to the page without a smooth scroll.
        pager.setCurrentItem(position, false);
    }

    @Override
    public void onClick(View view)
    {
        Debug.v(view);
    }

    /**
     * Suppresses the deprecation warning of getParcelableArrayList(String), which newer Android
     * versions deprecate.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (mNavigationItemAsset != null)
        {
            ArrayList<NavigationItemAsset> innerDashboards = mNavigationItemAsset.getExtraBundle().getParcelableArrayList("bundle_extra_inner_dashboards");
            if (innerDashboards != null)
            {
                // The list is replaced here, before onCreateView hands it to the adapter and the
                // tab configuration.
                mInnerDashboards = innerDashboards;
            }
        }
        Debug.v("innerDashboards: %d", mInnerDashboards.size());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        FragmentTabbedAddonContainerBinding binding = FragmentTabbedAddonContainerBinding.inflate(inflater, container, false);
        mView = binding.getRoot();

        // The adapter and configureTab read the same list, so page count and tab names match.
        binding.viewPager.setAdapter(new InnerDashboardsAdapter(this, mInnerDashboards));
        new TabLayoutMediator(binding.tabLayout, binding.viewPager, new TabbedInnerTabConfigurationStrategy(this)).attach();

        // Only on first creation; a restored pager keeps the page the user was on.
        int preferredDashboardId = requireArguments().getInt(KEY_PREFERRED_DASHBOARD_ID);
        // Example: for dashboards with resource ids 7, 12 and 30 and a preferred id of 12, the
        // loop stops at i = 1 and the pager opens on the second page; a preferred id of 99 matches
        // none and leaves it on the first.
        if (savedInstanceState == null && preferredDashboardId > 0)
        {
            for (int i = 0; i < mInnerDashboards.size(); i++)
            {
                if (mInnerDashboards.get(i).getResourceId() == preferredDashboardId)
                {
                    // Posted so the pager has laid out its pages before it moves.
                    binding.viewPager.post(new TabbedInnerPagerRunnable(binding.viewPager, i));
                    // Only the first dashboard with a matching resource id is used.
                    break;
                }
            }
        }
        return mView;
    }

    @Override
    public void updateView(int status)
    {
        Debug.v(status);
    }
}

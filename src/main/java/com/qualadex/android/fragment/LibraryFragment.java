/*
 * Shows a library screen as tabbed pages, one page per primary tag. onCreate starts a loader for
 * the primary tags. onViewCreated builds the pager adapter, links the ViewPager2 to a TabLayout
 * through TabLayoutMediator and sets up the floating search button. When the loader finishes,
 * onLoadFinished swaps the tag list into the adapter, which rebuilds the pages and, through the
 * mediator, the tab titles read back from that same adapter. Tab selections and screen resumes are
 * reported to Analytics, and the floating button's primary action opens search.
 */
package com.qualadex.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.loader.content.Loader;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.qualadex.android.R;
import com.qualadex.android.Utils;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.loader.LibraryPrimaryTagsLoader;
import com.qualadex.android.model.AssetAssociable;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.TagAsset;
import com.qualadex.android.ui.CustomCoordinatorLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class LibraryFragment extends BaseFragment implements CustomCoordinatorLayout.ViewActions,
                                                             TabLayout.OnTabSelectedListener {

    // Loaders.
    private static final int LOADER_LIBRARY_PRIMARY_TAGS_ID = 400;

    /**
     * Created in onViewCreated. onLoadFinished and applyTabTitle both dereference it, so they
     * depend on the view having been created first.
     */
    private LibraryViewPagerAdapter mLibraryViewPagerAdapter;

    // Simple class wrapping a FragmentStateAdapter for a View Pager.
    private static class LibraryViewPagerAdapter extends FragmentStateAdapter {
        /**
         * Backing list for both pages and titles, where position n maps to the n-th tag. It starts
         * empty, so the pager shows no pages until the loader delivers data.
         */
        private ArrayList<TagAsset> mPrimaryTagAssets = new ArrayList<>();

        LibraryViewPagerAdapter(@NonNull Fragment fragment) {
            super(fragment);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // Each page gets a new LibraryAssetsFragment for the tag at that position.
            // FragmentStateAdapter calls this only for item ids that have no fragment yet.
            return LibraryAssetsFragment.newInstance(mPrimaryTagAssets.get(position));
        }

        @Override
        public int getItemCount() {
            return mPrimaryTagAssets.size();
        }

        // Pages are keyed by tag id, so a page whose position now holds another tag is rebuilt.
        @Override
        public long getItemId(int position) {
            return mPrimaryTagAssets.get(position).getId();
        }

        /**
         * FragmentStateAdapter needs this override once getItemId is overridden, and uses it after
         * a data change to decide which existing pages to keep. The list is scanned linearly. For
         * example, if tags with ids 7 and 9 become just 9, containsItem(7) is false and the page
         * for 7 is dropped.
         */
        @Override
        public boolean containsItem(long itemId) {
            for (TagAsset tagAsset : mPrimaryTagAssets) {
                if (tagAsset.getId() == itemId) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Returns the name of the tag at the position, used as the tab text; the position must lie
         * within the current list.
         */
        @Nullable
        public String getTabTitle(int position) {
            return mPrimaryTagAssets.get(position).getName();
        }

        /**
         * Adopts the given list as the backing list without copying it, then notifies the pager.
         * The mediator listens for this change and rebuilds the tabs.
         */
        void updateData(@NonNull ArrayList<TagAsset> primaryTagAssets) {
            mPrimaryTagAssets = primaryTagAssets;
            notifyDataSetChanged();
        }
    }

    /**
     * Stores the navigation item in the arguments under the same key the other fragments'
     * factories use.
     */
    public static LibraryFragment newInstance(@NonNull NavigationItemAsset navigationItemAsset) {
        // Create a bundle with arguments.
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_navigation_item_asset", navigationItemAsset);

        LibraryFragment fragment = new LibraryFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void sendMenuAnalytics(int actionId) {
        // Do nothing.
    }

    // *********************
    // * LifecycleCallback *
    // *********************

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initialize loaders.
        mLoaderManager.initLoader(LOADER_LIBRARY_PRIMARY_TAGS_ID, null, this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_library, container, false);

        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Create a view pager adapter.
        mLibraryViewPagerAdapter = new LibraryViewPagerAdapter(this);

        // Setup the view pager.
        ViewPager2 viewPager = view.findViewById(R.id.view_pager);
        // Keeps one page on each side of the current page alive.
        viewPager.setOffscreenPageLimit(1);
        // Swiping is turned off, so pages change only when a tab is chosen.
        viewPager.setUserInputEnabled(false);
        viewPager.setAdapter(mLibraryViewPagerAdapter);

        // Setup the tab layout.
        TabLayout tabLayout = view.findViewById(R.id.tab_layout);
        // Routes every tab selection to onTabSelected, which reports it to analytics.
        tabLayout.addOnTabSelectedListener(this);
        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(tabLayout, viewPager,
                (tab, position) -> setTabTitle(LibraryFragment.this, tab, position));
        // attach fills the tabs from the adapter, calling setTabTitle once per page, and repeats
        // this after each adapter data change.
        tabLayoutMediator.attach();

        // Setup the floating menu view.
        CustomCoordinatorLayout floatingMenuView = view.findViewById(R.id.floating_action_menu_view);
        // The floating menu view may be missing from the layout, in which case its setup is
        // skipped.
        if (floatingMenuView != null) {
            floatingMenuView.setupMenu(1, null, this);
            floatingMenuView.setFabIcon(R.drawable.icon_search, Utils.getSearchWidgetColor(mContext));
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Send analytics for tracking.
        HashMap<String, String> properties = new HashMap<>();
        // mNavigationItemAsset is inherited and dereferenced here, so it must be set by the time
        // the fragment resumes; its name tags the dashboard-viewed event.
        properties.put(getString(R.string.property_nav_item_name), mNavigationItemAsset.getName());
        Analytics.getInstance().trackEvent(R.string.event_viewed_dashboard, properties);
    }

    @NonNull
    @Override
    public Loader<?> onCreateLoader(int id, Bundle args) {
        switch (id) {
            case LOADER_LIBRARY_PRIMARY_TAGS_ID:
                // The tag loader needs only the context; any other id falls through to the base
                // class.
                return new LibraryPrimaryTagsLoader(mContext);
            default:
                return super.onCreateLoader(id, args);
        }
    }

    @Override
    public void onLoadFinished(@NonNull Loader loader, Object data) {
        // Results for any other loader id are ignored here.
        switch (loader.getId()) {
            case LOADER_LIBRARY_PRIMARY_TAGS_ID: {
                // Update the tab data.
                final ArrayList<TagAsset> primaryTagAssets = (ArrayList<TagAsset>)data;
                // The result is treated as a list of TagAsset and becomes the adapter's new
                // backing list.
                mLibraryViewPagerAdapter.updateData(primaryTagAssets);
                break;
            }
        }
    }

    // **************************
    // * OnClickListener *
    // **************************

    @Override
    public void onClick(View view) {}

    // **************************
    // * OnMenuItem *
    // **************************

    @Override
    public void onMenuItemSelected(@NonNull NavigationItemAsset navigationItemAsset) {
        // Do nothing.
    }

    // *****************
    // * OnTabSelectedListener *
    // *****************

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Send analytics for tracking.
        HashMap<String, String> properties = new HashMap<>();
        // The tab text was set from the tag name by applyTabTitle, and it is sent as the parent
        // tag property.
        properties.put(mContext.getString(R.string.property_parent_tag), (String)tab.getText());
        Analytics.getInstance().trackEvent(R.string.event_selected_parent_tag, properties);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // Do nothing.
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // Do nothing.
    }

    // **************************
    // * ViewActions *
    // **************************

    @Override
    public void onButtonPrimaryClick() {
        // The primary floating button opens search.
        Utils.openSearchViaWidget(mContext);
    }

    @Override
    public void onButtonSecondaryClick(@NonNull AssetAssociable secondaryAsset) {
        // Do nothing.
    }

    @Override
    public void onButtonAssetTrayClick() {
        // Do nothing.
    }

    @Override
    public void updateView(int updateId) {
        // Do nothing.
    }

    // **********************
    // * View Helpers *
    // **********************

    public static void setTabTitle(LibraryFragment libraryFragment, TabLayout.Tab tab, int position) {
        // Static bridge called by the mediator's lambda; it forwards to the instance so the title
        // comes from this fragment's adapter.
        libraryFragment.applyTabTitle(tab, position);
    }

    private void applyTabTitle(TabLayout.Tab tab, int position) {
        tab.setText(mLibraryViewPagerAdapter.getTabTitle(position));
    }
}

/*
 * Shows a paged list for one pair of primary and secondary tags taken from the navigation item's
 * extra bundle. onCreate reads both tags, creates the pager adapter and starts a loader built from
 * them. onViewCreated attaches that adapter to a ViewPager2 linked to a TabLayout, whose tab
 * titles are read back from the adapter. onLoadFinished hands the loaded items to the adapter, and
 * onResume sets the toolbar title from both tag names. The floating button's primary action opens
 * search.
 */
package com.qualadex.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.content.Loader;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.qualadex.android.R;
import com.qualadex.android.Utils;
import com.qualadex.android.adapter.LibraryListViewPagerAdapter;
import com.qualadex.android.model.AssetAssociable;
import com.qualadex.android.model.LibraryListLoader;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.TagAsset;
import com.qualadex.android.ui.CustomCoordinatorLayout;

import java.util.ArrayList;

public class LibraryListFragment extends BaseFragment implements CustomCoordinatorLayout.ViewActions {
    // Additional data.
    public static final String ARGS_PRIMARY_TAG = "args_primary_tag";
    public static final String ARGS_SECONDARY_TAG = "args_secondary_tag";

    // Loaders.
    private static final int LOADER_LIBRARY_LIST_ID = 425;

    /**
     * Both tags are read in onCreate from the extra bundle under ARGS_PRIMARY_TAG and
     * ARGS_SECONDARY_TAG. They are dereferenced in onResume, so the bundle must hold both.
     */
    private TagAsset mPrimaryTagAsset;
    private TagAsset mSecondaryTagAsset;
    /**
     * Created in onCreate, before any view exists, so the same adapter instance is reattached each
     * time the view is rebuilt.
     */
    private LibraryListViewPagerAdapter mLibraryListViewPagerAdapter;

    public static LibraryListFragment newInstance(@NonNull NavigationItemAsset navigationItemAsset) {
        // Create a bundle with arguments.
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_navigation_item_asset", navigationItemAsset);

        LibraryListFragment fragment = new LibraryListFragment();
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

        // The extra bundle of the inherited navigation item is dereferenced directly, so it must
        // be present.
        final Bundle extraBundle = mNavigationItemAsset.getExtraBundle();
        mPrimaryTagAsset = extraBundle.getParcelable(ARGS_PRIMARY_TAG);
        mSecondaryTagAsset = extraBundle.getParcelable(ARGS_SECONDARY_TAG);

        // The adapter must exist before the loader can deliver results, because onLoadFinished
        // writes into it.
        mLibraryListViewPagerAdapter = new LibraryListViewPagerAdapter(mContext);

        // Initialize loaders.
        mLoaderManager.initLoader(LOADER_LIBRARY_LIST_ID, null, this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_library_list, container, false);

        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Setup the view pager.
        ViewPager2 viewPager = view.findViewById(R.id.view_pager);
        // Keeps one neighbouring page on each side alive. Unlike LibraryFragment, swiping stays
        // enabled here.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(mLibraryListViewPagerAdapter);

        // Setup the tab layout.
        TabLayout tabLayout = view.findViewById(R.id.tab_layout);
        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(tabLayout, viewPager,
                (tab, position) -> setTabTitle(LibraryListFragment.this, tab, position));
        // attach fills the tabs by calling setTabTitle for each page and refreshes them whenever
        // the adapter's data changes.
        tabLayoutMediator.attach();

        // Setup the floating menu view.
        CustomCoordinatorLayout floatingMenuView = view.findViewById(R.id.floating_action_menu_view);
        // Floating menu setup is skipped when the layout lacks that view.
        if (floatingMenuView != null) {
            floatingMenuView.setupMenu(1, null, this);
            floatingMenuView.setFabIcon(R.drawable.icon_search, Utils.getSearchWidgetColor(mContext));
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Set toolbar title.
        final String title = getString(R.string.library_list_title, mPrimaryTagAsset.getName(), mSecondaryTagAsset.getName());
        // The title string is formatted with the primary tag name as its first argument and the
        // secondary tag name as its second.
        setToolbarTitle(title);
    }

    @NonNull
    @Override
    public Loader<?> onCreateLoader(int id, Bundle args) {
        switch (id) {
            case LOADER_LIBRARY_LIST_ID: {
                // The loader is built from both tags, which is why onCreate reads them before
                // calling initLoader.
                return new LibraryListLoader(mContext, mPrimaryTagAsset, mSecondaryTagAsset);
            }
            default:
                return super.onCreateLoader(id, args);
        }
    }

    @Override
    public void onLoadFinished(@NonNull Loader loader, Object data) {
        // Results for any other loader id are ignored here.
        switch (loader.getId()) {
            case LOADER_LIBRARY_LIST_ID: {
                // Update the tab data.
                final ArrayList listItems = (ArrayList) data;
                // The result is passed on as a raw list; its element type is whatever
                // LibraryListLoader produces.
                mLibraryListViewPagerAdapter.updateData(listItems);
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

    // **************************
    // * CustomCoordinatorLayout.ViewActions *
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

    public static void setTabTitle(LibraryListFragment libraryListFragment, TabLayout.Tab tab, int position) {
        // Static bridge for the mediator's lambda; it forwards to the instance so the title comes
        // from this fragment's adapter.
        libraryListFragment.applyTabTitle(tab, position);
    }

    private void applyTabTitle(TabLayout.Tab tab, int position) {
        tab.setText(mLibraryListViewPagerAdapter.getTabTitle(position));
    }
}

package com.qualadex.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.TodoListHelper;
import com.qualadex.android.adapter.NavigationItemAdapter;
import com.qualadex.android.loader.NavigationItemLoader;
import com.qualadex.android.model.NavigationItemAsset;

public class NavigationFragment extends BaseFragment {

    // Additional data.
    private static final String ARGS_NAVIGATION_GROUP_ID = "args_navigation_group_id";

    // Loaders.
    private static final int LOADER_NAVIGATION_ITEMS = 345;

    // Views and adapters.
    protected NavigationItemAdapter mAdapter;

    /**
     * Stays 0 when the fragment has no arguments or the key is absent, since Bundle.getInt returns
     * 0 for a missing key.
     */
    private int mNavigationGroupId;

    @NonNull
    public static NavigationFragment newInstance(@NonNull NavigationItemAsset navigationItemAsset, int navigationGroupId) {
        Debug.v();

        NavigationFragment fragment = new NavigationFragment();

        // Setup bundle for arguments.
        setupBundle(fragment, navigationItemAsset, navigationGroupId);

        return fragment;
    }

    /**
     * Shared with subclasses, so any fragment built on this class gets the same argument keys that
     * onCreate reads.
     */
    protected static void setupBundle(Fragment fragment, NavigationItemAsset navigationItemAsset, int navigationGroupId) {
        // Create a bundle with arguments.
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_navigation_item_asset", navigationItemAsset);
        bundle.putInt(ARGS_NAVIGATION_GROUP_ID, navigationGroupId);

        // Initialize the fragment.
        fragment.setArguments(bundle);
    }

    /**
     * A subclass may return a different layout, but it must contain a view with id recycler_view
     * because onViewCreated looks that view up.
     */
    @LayoutRes
    protected int getLayoutViewId() {
        return R.layout.fragment_recycler_view;
    }

    @Nullable
    @Override
    public String getToolbarTitle() {
        Debug.v();

        // The title is the navigation item's name, and onResume reapplies it on every resume.
        return mNavigationItemAsset.getName();
    }

    // ********************
    // * LifecycleCallback
    // ********************

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Load arguments.
        Bundle bundle = getArguments();
        // Without arguments the group id keeps its field default of 0, so the loader then asks for
        // group 0.
        if (bundle != null) {
            mNavigationGroupId = bundle.getInt(ARGS_NAVIGATION_GROUP_ID);
        }
        Debug.v("Navigation Group Id: %s", mNavigationGroupId);

        // Construct the adapter.
        mAdapter = new NavigationItemAdapter(mContext, mFragmentManager);

        // Initialize loaders.
        mLoaderManager.initLoader(LOADER_NAVIGATION_ITEMS, null, this);

        // Update the todo list items related to the menu item that was selected.
        TodoListHelper.updateTodoListItemStatesForTodoItemType(mContext, "view_asset_type",
                mNavigationItemAsset.getNavigationDestination(), mNavigationItemAsset.getResourceId());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout comes from getLayoutViewId so that subclasses can swap it.
        mView = inflater.inflate(getLayoutViewId(), container, false);

        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Create the layout manager.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);

        // Create the recycler view instance.
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(layoutManager);
        // mAdapter was created in onCreate, so it already exists here and may already hold loaded
        // items.
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        Debug.v();

        setToolbarTitle(getToolbarTitle());
    }

    // ********************
    // * LoaderCallback
    // ********************

    @NonNull
    @Override
    public Loader<?> onCreateLoader(int id, Bundle args) {
        Debug.v();

        switch(id) {
            case LOADER_NAVIGATION_ITEMS: {
                // The loader is scoped to the group id read in onCreate, and initLoader runs only
                // after that read.
                return new NavigationItemLoader(mContext, mNavigationGroupId);
            }
            default: {
                return super.onCreateLoader(id, args);
            }
        }
    }

    @Override
    public void onLoadFinished(@NonNull Loader loader, Object data) {
        switch (loader.getId()) {
            case LOADER_NAVIGATION_ITEMS: {
                // A null result is ignored, and the adapter keeps its current items.
                if (data != null) {
                    NavigationItemLoader.Data loaderData = (NavigationItemLoader.Data) data;
                    // When refreshViews is false, the new items are not pushed to the adapter, so
                    // the list keeps showing its previous contents.
                    if(loaderData.refreshViews) {
                        mAdapter.refreshAdapter(loaderData.navigationItemAssets);
                    }
                }
                break;
            }
            default: {
                // Any other loader id is handled by the base class.
                super.onLoadFinished(loader, data);
            }
        }
    }

    // ********************
    // * View.OnClickListener
    // ********************

    @Override
    public void onClick(View view) {}

    // ********************
    // * Data Helpers
    // ********************

    @Override
    public void updateView(int updateId) {
        // Do nothing.
    }
}

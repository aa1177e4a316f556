/*
 * Fetches the child groupings of the navigation item on a background loader and shows them in a
 * divided vertical list. The adapter is built in onCreate, before any data exists, and is filled
 * through onLoadFinished each time onStart restarts the loader. Creating the fragment also passes
 * this destination to the to-do list helper. The title comes from the navigation item and is set
 * on the toolbar on every resume.
 */
package com.qualadex.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.TodoListHelper;
import com.qualadex.android.adapter.GroupingAdapter;
import com.qualadex.android.model.GroupingAsset;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.ui.RecyclerViewListDivider;

import java.util.ArrayList;

/**
 * Lists the groupings under the navigation item's grouping (its resource id, 0 for the top ones):
 * quizzes and interactive case studies; "interactive_case_studies" lists the case studies only.
 */
public class GroupingListFragment extends BaseFragment {

    /**
     * Loader id, matched in onCreateLoader and onLoadFinished to tell this loader from those the
     * superclass handles.
     */
    private static final int LOADER_GROUPINGS = 100;

    private GroupingAdapter mAdapter;

    public static GroupingListFragment newInstance(@NonNull NavigationItemAsset navigationItemAsset) {
        Debug.v();
        Bundle args = new Bundle();
        args.putParcelable("key_navigation_item_asset", navigationItemAsset);
        GroupingListFragment fragment = new GroupingListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Loads the groupings off the main thread.
     */
    private static class GroupingsLoader extends AsyncTaskLoader<ArrayList<GroupingAsset>> {
        /**
         * Grouping id whose children are loaded.
         */
        private final int mParentId;
        /**
         * Type filter passed to loadGroupings; null when the destination asks for no filter.
         */
        @Nullable
        private final String mGroupingType;

        GroupingsLoader(@NonNull Context context, int parentId, @Nullable String groupingType) {
            super(context);
            mParentId = parentId;
            mGroupingType = groupingType;
        }

        @Override
        protected void onStartLoading() {
            // No result is cached, so each start runs a fresh load.
            forceLoad();
        }

        @Override
        public ArrayList<GroupingAsset> loadInBackground() {
            // Runs on a worker thread; the list is delivered to onLoadFinished on the main thread.
            return AssetHelper.loadGroupings(getContext(), mParentId, mGroupingType);
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitle = mNavigationItemAsset.getName();
        // The adapter exists before the view, so onCreateView can attach it at once and later
        // loads only replace its data.
        mAdapter = new GroupingAdapter(mContext, mNavigationItemAsset);
        // Passes the destination and resource id to the to-do list helper under the
        // "view_asset_type" item type, once per fragment creation.
        TodoListHelper.updateTodoListItemStatesForTodoItemType(mContext, "view_asset_type",
                mNavigationItemAsset.getNavigationDestination(), mNavigationItemAsset.getResourceId());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_recycler_view, container, false);
        RecyclerView recyclerView = mView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new RecyclerViewListDivider(mContext));
        recyclerView.setAdapter(mAdapter);
        return mView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloaded on every start, so quiz states changed on another screen show.
        mLoaderManager.restartLoader(LOADER_GROUPINGS, null, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(mTitle);
    }

    @NonNull
    @Override
    public Loader<?> onCreateLoader(int loaderId, Bundle args) {
        if (loaderId == LOADER_GROUPINGS) {
            // Only the "interactive_case_studies" destination narrows the load to the "Case Study"
            // type; any other destination passes null.
            String groupingType = "interactive_case_studies".equals(mNavigationItemAsset.getNavigationDestination()) ? "Case Study" : null;
            return new GroupingsLoader(mContext, mNavigationItemAsset.getResourceId(), groupingType);
        }
        return super.onCreateLoader(loaderId, args);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onLoadFinished(@NonNull Loader loader, Object data) {
        // A null result goes to the superclass and leaves the adapter's current rows in place.
        if (loader.getId() == LOADER_GROUPINGS && data != null) {
            mAdapter.updateData((ArrayList<GroupingAsset>) data);
        } else {
            super.onLoadFinished(loader, data);
        }
    }

    @Override
    public void updateView(int status) {
    }
}

package com.qualadex.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.TodoListHelper;
import com.qualadex.android.adapter.SearchResultsFragmentAdapter;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.ui.RecyclerViewListDivider;

import java.util.HashMap;

public class SearchResultsFragment extends BaseFragment {

    private SearchResultsFragmentAdapter mAdapter;
    private RecyclerView mRecyclerView;

    public SearchResultsFragment() {
        // Required empty constructor
    }

    public static SearchResultsFragment newInstance(@NonNull NavigationItemAsset navigationItemAsset) {
        SearchResultsFragment fragment = new SearchResultsFragment();
        Bundle args = new Bundle();
        args.putParcelable("key_navigation_item_asset", navigationItemAsset);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        // Unused.
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses mNavigationItemAsset after super.onCreate, so that field must be set by then.
        mAdapter = new SearchResultsFragmentAdapter(mContext, mNavigationItemAsset);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.plain_recycler_view, container, false);

        mRecyclerView = mView.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        // The divider skips any row whose view id is suggest_topic_holder, so that row is drawn
        // without a separator.
        mRecyclerView.addItemDecoration(new RecyclerViewListDivider(mContext) {

            @Override
            protected boolean isIgnoreViewId(int viewId) {
                return (viewId == R.id.suggest_topic_holder);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.accent_one_10_transparent));

        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();

        Debug.v();

        HashMap<String, String> map = new HashMap<String, String>();
        // The event carries the navigation item's name under the title property.
        map.put(getString(R.string.property_title), mNavigationItemAsset.getName());
        Analytics.getInstance().trackEvent(R.string.event_selected_search_tab, map);

        String parentName = mNavigationItemAsset.getNavigationDestination();
        // Only these three destinations trigger extra work; any other value goes straight to the
        // refresh below.
        switch (parentName) {
            case "topic_categories":
                TodoListHelper.updateTodoListItemStatesForTodoItemType(mContext, "view_asset_type", parentName, mNavigationItemAsset.getResourceId());
                Analytics.getInstance().trackEvent(R.string.event_viewed_topic_category_screen);
                break;
            case "topics":
                TodoListHelper.updateTodoListItemStatesForTodoItemType(mContext, "view_asset_type", parentName, mNavigationItemAsset.getResourceId());
                Analytics.getInstance().trackEvent(R.string.event_viewed_topics_screen);
                break;
            case "bookmarks":
                Analytics.getInstance().trackEvent(R.string.event_viewed_bookmarks_screen);
                break;
        }

        // Refresh the view with any bookmark/data changes.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateView(int loaderId) {
        // Unused.
    }
}

package com.qualadex.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.adapter.TodoListAdapter;
import com.qualadex.android.loader.TodoListItemStatesLoader;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.TodoListItemState;

import java.util.ArrayList;

/**
 * The user's to-do list (the navigation item's resource id, else the "main" list) with what is
 * done and what is open; a tap on an open item opens it.
 */
public class TodoListFragment extends BaseFragment {

    /**
     * The only loader id handled here; any other id goes to the base class in both loader
     * callbacks.
     */
    private static final int LOADER_TODO_LIST = 100;

    /**
     * Created once per fragment instance in onCreate and kept when the view is recreated; each new
     * RecyclerView is attached to the same adapter.
     */
    private TodoListAdapter mAdapter;

    public static TodoListFragment newInstance(@NonNull NavigationItemAsset navigationItemAsset) {
        Debug.v("navigationItemAsset: %s", navigationItemAsset);

        TodoListFragment fragment = new TodoListFragment();
        Bundle args = new Bundle();
        args.putParcelable("key_navigation_item_asset", navigationItemAsset);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built after super.onCreate and before any view exists, so onViewCreated always has an
        // adapter to attach.
        mAdapter = new TodoListAdapter(mContext, mNavigationItemAsset);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_recycler_view, container, false);
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();

        // With no navigation item, the toolbar title is left as it is.
        if (mNavigationItemAsset != null) {
            setToolbarTitle(mNavigationItemAsset.getName());
        }
        // Items get done on the screens they open, so the list is read again on return.
        mLoaderManager.restartLoader(LOADER_TODO_LIST, null, this);
    }

    @NonNull
    @Override
    public Loader<?> onCreateLoader(int id, Bundle args) {
        if (id == LOADER_TODO_LIST) {
            // Example: a resource id of 42 loads list 42, while a missing item or an id of 0 loads
            // the main list type instead.
            int todoListId = mNavigationItemAsset != null ? mNavigationItemAsset.getResourceId() : 0;
            return todoListId != 0 ? new TodoListItemStatesLoader(mContext, todoListId, true)
                    : new TodoListItemStatesLoader(mContext, WidgetTodoListFragment.TODO_LIST_TYPE_MAIN, true);
        }
        return super.onCreateLoader(id, args);
    }

    @Override
    public void onLoadFinished(@NonNull Loader loader, Object data) {
        if (loader.getId() == LOADER_TODO_LIST) {
            mAdapter.setTodoListItemStates(data != null ? (ArrayList<TodoListItemState>) data : new ArrayList<>());
        } else {
            super.onLoadFinished(loader, data);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps only log here.
        Debug.v();
    }

    @Override
    public void updateView(int status) {
        // The status argument is only logged, and the list is not redrawn.
        Debug.v(status);
    }
}

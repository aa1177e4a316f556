/*
 * Shows a single checklist in a RecyclerView that a ChecklistLoader fills. The adapter is created
 * in onCreate, attached in onViewCreated, and filled in onLoadFinished. The loader is restarted in
 * every onResume. Loader ids this fragment does not own are passed on to BaseFragment, both when
 * the loader is created and when its result arrives.
 */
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
import com.qualadex.android.adapter.ChecklistAdapter;
import com.qualadex.android.loader.ChecklistLoader;
import com.qualadex.android.model.ChecklistAsset;
import com.qualadex.android.model.NavigationItemAsset;

/**
 * One checklist (the navigation item's resource id) with the items the user has checked and the
 * ones still open; a tap on an open item starts it.
 */
public class ChecklistFragment extends BaseFragment {

    /**
     * The id of this fragment's only loader. onCreateLoader and onLoadFinished compare against it,
     * and they hand any other id to the superclass.
     */
    private static final int LOADER_CHECKLIST = 100;

    private ChecklistAdapter mAdapter;

    public static ChecklistFragment newInstance(@NonNull NavigationItemAsset navigationItemAsset) {
        Debug.v("navigationItemAsset: %s", navigationItemAsset);

        ChecklistFragment fragment = new ChecklistFragment();
        Bundle args = new Bundle();
        // The navigation item goes into the fragment arguments, so it is still there when Android
        // recreates the fragment.
        args.putParcelable("key_navigation_item_asset", navigationItemAsset);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The adapter is built in onCreate rather than in onCreateView. When the view is rebuilt,
        // the same adapter and the checklist it already holds are attached again.
        mAdapter = new ChecklistAdapter(mContext);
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

        setToolbarTitle(mNavigationItemAsset.getName());
        // Items get checked on the screens they open, so the checklist is read again on return.
        mLoaderManager.restartLoader(LOADER_CHECKLIST, null, this);
    }

    @NonNull
    @Override
    public Loader<?> onCreateLoader(int id, Bundle args) {
        // onResume restarts the loader with this id on every resume, so this branch builds a new
        // ChecklistLoader each time the screen comes back.
        if (id == LOADER_CHECKLIST) {
            // Single mode: a finished checklist still shows.
            return new ChecklistLoader(mContext, mNavigationItemAsset, true, mNavigationItemAsset.getResourceId());
        }
        return super.onCreateLoader(id, args);
    }

    @Override
    public void onLoadFinished(@NonNull Loader loader, Object data) {
        if (loader.getId() == LOADER_CHECKLIST) {
            // The data is whatever ChecklistLoader delivered. A null result is passed to the
            // adapter unchanged.
            mAdapter.setChecklistAsset((ChecklistAsset) data);
        } else {
            super.onLoadFinished(loader, data);
        }
    }

    @Override
    public void onClick(View v) {
        Debug.v();
    }

    @Override
    public void updateView(int status) {
        Debug.v(status);
    }
}

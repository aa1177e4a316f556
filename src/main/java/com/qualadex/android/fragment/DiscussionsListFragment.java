/*
 * Lists the user's discussions. onCreate builds the adapter and starts a background loader that
 * fetches the discussions and sorts them with DiscussionsComparator. onLoadFinished keeps the
 * list, and updateView hands it to the adapter and shows or hides the blank state. updateView runs
 * both after the view is made and after each load, and it does nothing until both exist, so either
 * order ends with the list shown. loadDiscussions runs the same loader again.
 */
package com.qualadex.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualadex.android.Debug;
import com.qualadex.android.DiscussionHelper;
import com.qualadex.android.R;
import com.qualadex.android.adapter.DiscussionsAdapter;
import com.qualadex.android.loader.DiscussionsComparator;
import com.qualadex.android.model.DiscussionAsset;
import com.qualadex.android.model.NavigationItemAsset;

import java.util.ArrayList;

/**
 * The comments the user wrote (destination "discussions", from the profile), newest first, as the
 * server has them. Without any, a blank state says so.
 */
public class DiscussionsListFragment extends BaseFragment {

    /**
     * Loader id for the discussions. onCreateLoader and onLoadFinished match on it, and updateView
     * receives it as a status it does not read.
     */
    private static final int LOADER_DISCUSSIONS = 101;

    private DiscussionsAdapter mAdapter;
    /**
     * Stays null until the first load finishes. An empty list and a list not yet loaded stay
     * distinct: updateView shows the blank state only for the former.
     */
    private ArrayList<DiscussionAsset> mDiscussionAssets;

    public static DiscussionsListFragment newInstance(@NonNull NavigationItemAsset navigationItemAsset) {
        Debug.v("navigationItemAsset: %s", navigationItemAsset);
        Bundle args = new Bundle();
        // Arguments outlive the instance, so the system can recreate the fragment with the same
        // navigation item.
        args.putParcelable("key_navigation_item_asset", navigationItemAsset);
        DiscussionsListFragment fragment = new DiscussionsListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is made here rather than with the view, so onViewCreated attaches the same
        // adapter each time the view is rebuilt.
        mAdapter = new DiscussionsAdapter(mContext);
        mLoaderManager.initLoader(LOADER_DISCUSSIONS, null, this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_discussions_list, container, false);
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(mAdapter);
        ((TextView) view.findViewById(R.id.blank_state_title)).setText(R.string.no_results_title);
        ((TextView) view.findViewById(R.id.blank_state_subtitle)).setText(R.string.no_results_description);
        // Covers a load that finished before the view existed; otherwise the list would stay empty
        // until the next load.
        updateView(LOADER_DISCUSSIONS);
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(getString(R.string.discussions));
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public Loader<?> onCreateLoader(int loaderId, Bundle args) {
        if (loaderId == LOADER_DISCUSSIONS) {
            // ValueLoader calls this supplier from loadInBackground, so fetching and sorting
            // happen off the main thread.
            return new FlashcardContainerFragment.ValueLoader<>(mContext, () -> {
                ArrayList<DiscussionAsset> discussionAssets = DiscussionHelper.loadUserDiscussions(mContext).assets;
                discussionAssets.sort(new DiscussionsComparator());
                return discussionAssets;
            });
        }
        return super.onCreateLoader(loaderId, args);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onLoadFinished(@NonNull Loader loader, Object data) {
        if (loader.getId() == LOADER_DISCUSSIONS) {
            // Only the LOADER_DISCUSSIONS loader yields this list type, so the unchecked cast
            // holds.
            mDiscussionAssets = (ArrayList<DiscussionAsset>) data;
            updateView(LOADER_DISCUSSIONS);
        } else {
            super.onLoadFinished(loader, data);
        }
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Fetches the user's discussions again (after one was edited or deleted).
     */
    public void loadDiscussions() {
        // restartLoader drops the current result and runs the supplier again; the new list reaches
        // onLoadFinished and updateView as the first one did.
        mLoaderManager.restartLoader(LOADER_DISCUSSIONS, null, this);
    }

    @Override
    public void updateView(int status) {
        // Both the inflated view and a loaded list are needed; whichever of onViewCreated or
        // onLoadFinished comes second does the work.
        if (mView == null || mDiscussionAssets == null) {
            return;
        }
        Debug.v("discussions: %d", mDiscussionAssets.size());
        mAdapter.updateData(mDiscussionAssets);
        // An empty list shows the blank-state holder and its image; a list with, for example,
        // three discussions hides both.
        boolean empty = mDiscussionAssets.isEmpty();
        mView.findViewById(R.id.blank_state_holder).setVisibility(empty ? View.VISIBLE : View.GONE);
        mView.findViewById(R.id.image).setVisibility(empty ? View.VISIBLE : View.GONE);
    }
}

/*
 * Lists the attachments of the navigation item that BaseFragment reads from the arguments, in a
 * vertical RecyclerView with dividers. onCreate logs a view event, builds the adapter, starts
 * AttachmentsListLoader and updates matching to-do items. The loader result is stored in
 * mAttachmentHolders and pushed to the adapter through updateView. onResume sets the toolbar title
 * from the item's name. A navigation item is required, because onCreate uses it without a null
 * check.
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
import com.qualadex.android.TodoListHelper;
import com.qualadex.android.adapter.AttachmentsAdapter;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.loader.AttachmentsListLoader;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.ui.RecyclerViewListDivider;

import java.util.ArrayList;

public class AttachmentsListFragment extends BaseFragment
{
    private static final int LOADER_ATTACHMENTS = 100;

    private AttachmentsAdapter mAdapter;

    /**
     * Starts empty and is replaced wholesale by each loader result.
     */
    private ArrayList<AttachmentsAdapter.AttachmentHolder> mAttachmentHolders = new ArrayList<>();

    public static AttachmentsListFragment newInstance(@NonNull NavigationItemAsset navigationItem)
    {
        Debug.v("navigationItem: %s", navigationItem);

        AttachmentsListFragment fragment = new AttachmentsListFragment();

        Bundle args = new Bundle();
        // Same key that BaseFragment.onCreate reads into mNavigationItemAsset.
        args.putParcelable("key_navigation_item_asset", navigationItem);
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

        Analytics.getInstance().trackEvent(R.string.event_viewed_attachments);

        // Created in onCreate, before any view exists, so onViewCreated can attach it and loader
        // results have an adapter to reach.
        mAdapter = new AttachmentsAdapter(mContext, mNavigationItemAsset);

        mLoaderManager.initLoader(LOADER_ATTACHMENTS, null, this);

        // Updates to-do items of type view_asset_type whose destination and resource id match this
        // item.
        TodoListHelper.updateTodoListItemStatesForTodoItemType(
                mContext,
                "view_asset_type",
                mNavigationItemAsset.getNavigationDestination(),
                mNavigationItemAsset.getResourceId());
    }

    @NonNull
    @Override
    public Loader<?> onCreateLoader(int loaderId, Bundle args)
    {
        Debug.v();

        switch (loaderId)
        {
            case LOADER_ATTACHMENTS:
                return new AttachmentsListLoader(mContext, mNavigationItemAsset);
            default:
                // Unknown ids get BaseFragment's bare loader.
                return super.onCreateLoader(loaderId, args);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        mView = inflater.inflate(R.layout.fragment_recycler_view, container, false);

        return mView;
    }

    @Override
    public void onLoadFinished(@NonNull Loader loader, Object data)
    {
        Debug.v();

        final int loaderId = loader.getId();

        switch (loaderId)
        {
            case LOADER_ATTACHMENTS:
                // Unchecked cast that relies on AttachmentsListLoader delivering an ArrayList of
                // AttachmentHolder.
                mAttachmentHolders = (ArrayList<AttachmentsAdapter.AttachmentHolder>) data;

                updateView(loaderId);
                break;
            default:
                super.onLoadFinished(loader, data);
                break;
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();

        Debug.v();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        Debug.v();

        // Set on every resume, so the toolbar shows this item's name each time the fragment
        // returns to the foreground.
        setToolbarTitle(mNavigationItemAsset.getName());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new RecyclerViewListDivider(mContext));
        // The adapter may already hold data if the loader finished before the view was created.
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void updateView(int loaderId)
    {
        Debug.v("id: %d", loaderId);

        if (loaderId == LOADER_ATTACHMENTS)
        {
            // Only the attachments loader id refreshes the list; other ids change nothing.
            mAdapter.updateData(mAttachmentHolders);
        }
    }
}

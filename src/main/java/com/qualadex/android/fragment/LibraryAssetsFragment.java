/*
 * Shows one library page for a primary tag passed in the arguments. onCreate reads the tag, builds
 * the adapter and starts the loader, so loading can begin before the view exists. onViewCreated
 * attaches the adapter to a vertical list, and when LibraryAssetsLoader finishes, its Data is
 * handed to the adapter as is.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.adapter.LibraryAssetsAdapter;
import com.qualadex.android.loader.LibraryAssetsLoader;
import com.qualadex.android.model.TagAsset;

/**
 * One page of the library: the primary tag's name, then a carousel of assets for each of its
 * secondary tags (LibraryAssetsAdapter, fed by LibraryAssetsLoader).
 */
public class LibraryAssetsFragment extends BaseFragment {

    /**
     * Argument key for the primary tag, written in newInstance and read in onCreate.
     */
    private static final String ARGS_PRIMARY_TAG = "args_primary_tag";
    /**
     * Loader id matched in onCreateLoader and onLoadFinished; any other id goes to the superclass.
     */
    private static final int LOADER_LIBRARY_ASSETS_ID = 410;

    private TagAsset mPrimaryTagAsset;
    private LibraryAssetsAdapter mLibraryAssetsAdapter;

    public static Fragment newInstance(@NonNull TagAsset primaryTagAsset) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(ARGS_PRIMARY_TAG, primaryTagAsset);
        LibraryAssetsFragment fragment = new LibraryAssetsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws when the fragment was made without arguments, so it must be
        // created through newInstance.
        mPrimaryTagAsset = requireArguments().getParcelable(ARGS_PRIMARY_TAG);
        Debug.v("primaryTag: %s", mPrimaryTagAsset);
        mLibraryAssetsAdapter = new LibraryAssetsAdapter(mContext);
        // initLoader reuses a loader that already exists under this id, for example after a
        // configuration change, and redelivers its last result instead of starting a new load.
        mLoaderManager.initLoader(LOADER_LIBRARY_ASSETS_ID, null, this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Keeps the root in mView as well as returning it.
        return (mView = inflater.inflate(R.layout.fragment_recycler_view, container, false));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(mLibraryAssetsAdapter);
    }

    @NonNull
    @Override
    public Loader<?> onCreateLoader(int id, Bundle args) {
        if (id == LOADER_LIBRARY_ASSETS_ID) {
            return new LibraryAssetsLoader(mContext, mPrimaryTagAsset);
        }
        return super.onCreateLoader(id, args);
    }

    @Override
    public void onLoadFinished(@NonNull Loader loader, Object data) {
        if (loader.getId() == LOADER_LIBRARY_ASSETS_ID) {
            // The result is cast and passed on as is, including null.
            mLibraryAssetsAdapter.updateData((LibraryAssetsLoader.Data) data);
        } else {
            super.onLoadFinished(loader, data);
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void updateView(int status) {
    }
}

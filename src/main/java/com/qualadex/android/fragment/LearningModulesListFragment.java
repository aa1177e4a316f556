/*
 * Loads the learning modules for a set of category ids on a background loader and shows them in a
 * divided vertical list. The adapter is built in onCreate and attached in onCreateView; onStart
 * restarts the loader, and onLoadFinished swaps the new list into the adapter. The toolbar title
 * is set from the navigation item on every resume.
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
import com.qualadex.android.adapter.LearningModulesAdapter;
import com.qualadex.android.model.LearningModuleAsset;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.ui.RecyclerViewListDivider;

import java.util.ArrayList;

/**
 * Lists the learning modules of the categories the navigation item names (the extra
 * "extra_learning_modules_category_ids", or else its resource id), with how far the user got.
 */
public class LearningModulesListFragment extends BaseFragment {

    /**
     * Loader id matched in onCreateLoader and onLoadFinished; other ids go to the superclass.
     */
    private static final int LOADER_LEARNING_MODULES = 100;

    private LearningModulesAdapter mAdapter;

    public static LearningModulesListFragment newInstance(@NonNull NavigationItemAsset navigationItemAsset) {
        Debug.v();
        Bundle args = new Bundle();
        args.putParcelable("key_navigation_item_asset", navigationItemAsset);
        LearningModulesListFragment fragment = new LearningModulesListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Loads the modules off the main thread.
     */
    private static class LearningModulesLoader extends AsyncTaskLoader<ArrayList<LearningModuleAsset>> {
        /**
         * Categories whose modules are loaded: either the extra's array as given or the single
         * resource id.
         */
        private final int[] mCategoryIds;

        LearningModulesLoader(@NonNull Context context, @NonNull int[] categoryIds) {
            super(context);
            mCategoryIds = categoryIds;
        }

        @Override
        protected void onStartLoading() {
            // Forces a fresh load on each start instead of reusing a result.
            forceLoad();
        }

        @Override
        public ArrayList<LearningModuleAsset> loadInBackground() {
            // Runs on a worker thread; the result arrives in onLoadFinished on the main thread.
            return AssetHelper.loadLearningModuleAssets(getContext(), 0, mCategoryIds);
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a null name falls back to the string resource; an empty name is kept as is.
        mTitle = mNavigationItemAsset.getName() != null ? mNavigationItemAsset.getName() : getString(R.string.learning_modules);
        // Built before the view exists, so onCreateView can attach it at once and loads only
        // replace its data.
        mAdapter = new LearningModulesAdapter(mContext);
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
        // Reloaded on every start, so modules viewed meanwhile show their new status.
        mLoaderManager.restartLoader(LOADER_LEARNING_MODULES, null, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(mTitle);
    }

    @NonNull
    @Override
    public Loader<?> onCreateLoader(int loaderId, Bundle args) {
        if (loaderId == LOADER_LEARNING_MODULES) {
            // The extra array wins when present; e.g. {3, 7} loads categories 3 and 7. Without it
            // the resource id alone is used, so 12 becomes {12}.
            int[] categoryIds = mNavigationItemAsset.getExtraBundle().getIntArray("extra_learning_modules_category_ids");
            if (categoryIds == null) {
                categoryIds = new int[]{mNavigationItemAsset.getResourceId()};
            }
            return new LearningModulesLoader(mContext, categoryIds);
        }
        return super.onCreateLoader(loaderId, args);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onLoadFinished(@NonNull Loader loader, Object data) {
        // A null result falls through to the superclass and the adapter keeps its current rows.
        if (loader.getId() == LOADER_LEARNING_MODULES && data != null) {
            mAdapter.updateData((ArrayList<LearningModuleAsset>) data);
        } else {
            super.onLoadFinished(loader, data);
        }
    }

    @Override
    public void updateView(int status) {
    }
}

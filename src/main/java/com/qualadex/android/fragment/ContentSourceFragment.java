/*
 * Loads a single ContentSourceAsset with a nested AsyncTaskLoader started in onStart, then fills
 * the views looked up in onCreateView. The toolbar title comes from the navigation item's name,
 * stored in onCreate and set in onResume. The source's own name replaces it only when the item had
 * no name. The preview picture is fetched with Picasso, and its holder is hidden when the source
 * has no picture URL.
 */
package com.qualadex.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.model.ContentSourceAsset;
import com.qualadex.android.model.NavigationItemAsset;
import com.squareup.picasso.Picasso;

/**
 * Shows a content source (the publisher of an asset): its name and its picture. The source is the
 * navigation item's resource id.
 */
public class ContentSourceFragment extends BaseFragment {

    /**
     * The loader id that onCreateLoader and onLoadFinished check. Any other id is handled by
     * BaseFragment.
     */
    private static final int LOADER_CONTENT_SOURCE = 100;

    private TextView mName;
    private View mPreviewAttachmentHolder;
    private ImageView mPreviewAttachment;

    public static ContentSourceFragment newInstance(@NonNull NavigationItemAsset navigationItemAsset) {
        Debug.v();
        Bundle args = new Bundle();
        args.putParcelable("key_navigation_item_asset", navigationItemAsset);
        ContentSourceFragment fragment = new ContentSourceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Loads the content source off the main thread.
     */
    private static class ContentSourceLoader extends AsyncTaskLoader<ContentSourceAsset> {
        /**
         * The content source to read, fixed when the loader is built from the navigation item's
         * resource id.
         */
        private final int mContentSourceId;

        ContentSourceLoader(@NonNull Context context, int contentSourceId) {
            super(context);
            mContentSourceId = contentSourceId;
        }

        @Override
        protected void onStartLoading() {
            // No result is cached in this loader, so each time the LoaderManager starts it,
            // loadInBackground runs again.
            forceLoad();
        }

        @Override
        public ContentSourceAsset loadInBackground() {
            // This runs on a background thread. Its return value, which may be null, is delivered
            // to onLoadFinished on the main thread.
            return AssetHelper.loadContentSource(getContext(), mContentSourceId);
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The name may be null. showContentSource checks for that and falls back to the source's
        // own name.
        mTitle = mNavigationItemAsset.getName();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_content_source, container, false);
        mName = mView.findViewById(R.id.name);
        mPreviewAttachmentHolder = mView.findViewById(R.id.preview_attachment_holder);
        mPreviewAttachment = mView.findViewById(R.id.preview_attachment);
        // A content source has no description or featured picture of its own.
        mView.findViewById(R.id.description_html).setVisibility(View.GONE);
        mView.findViewById(R.id.featured_attachment).setVisibility(View.GONE);
        return mView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // initLoader reuses an existing loader with this id and its last result, so returning to
        // the fragment does not start a second loader.
        mLoaderManager.initLoader(LOADER_CONTENT_SOURCE, null, this);
    }

    @NonNull
    @Override
    public Loader<?> onCreateLoader(int loaderId, Bundle args) {
        if (loaderId == LOADER_CONTENT_SOURCE) {
            return new ContentSourceLoader(mContext, mNavigationItemAsset.getResourceId());
        }
        return super.onCreateLoader(loaderId, args);
    }

    @Override
    public void onLoadFinished(@NonNull Loader loader, Object data) {
        if (loader.getId() == LOADER_CONTENT_SOURCE) {
            // A null result reaches showContentSource, which returns early and leaves the views as
            // inflated.
            showContentSource((ContentSourceAsset) data);
        } else {
            super.onLoadFinished(loader, data);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(mTitle);
    }

    private void showContentSource(@Nullable ContentSourceAsset contentSourceAsset) {
        Debug.v("contentSource: %s", contentSourceAsset);
        if (contentSourceAsset == null) {
            return;
        }
        mName.setText(contentSourceAsset.getName());
        // The toolbar keeps the navigation item's name when there is one. Only a nameless item
        // takes the source's name.
        if (mTitle == null) {
            setToolbarTitle(contentSourceAsset.getName());
        }
        String url = contentSourceAsset.getPreviewAttachmentUrl();
        // A null or empty URL hides the whole picture holder, and Picasso is only called when
        // there is a URL to load.
        mPreviewAttachmentHolder.setVisibility(TextUtils.isEmpty(url) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(url)) {
            Picasso.get().load(url).into(mPreviewAttachment);
        }
    }

    @Override
    public void updateView(int status) {
    }
}

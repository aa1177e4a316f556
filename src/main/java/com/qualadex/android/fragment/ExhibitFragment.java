/*
 * Shows the asset handed over in the arguments. onCreate reads it, and once the view exists
 * updateView puts a TopicAsset's content into the content web view.
 */
package com.qualadex.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.model.BaseAsset;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.TopicAsset;
import com.qualadex.android.ui.ContentWebView;

/**
 * One exhibit (a topic a question refers to, e.g. a chart or a record) on a tab of the exhibits
 * screen: its content as a web page.
 */
public class ExhibitFragment extends BaseFragment {

    /**
     * Bundle key for the asset; newInstance writes it and onCreate reads it back.
     */
    private static final String ARGS_ASSET = "args_asset";

    /**
     * Null when the fragment has no arguments. An asset of another type than TopicAsset is kept
     * but never rendered.
     */
    @Nullable
    private BaseAsset mAsset;

    public static ExhibitFragment newInstance(@NonNull NavigationItemAsset navigationItemAsset, @NonNull BaseAsset asset) {
        Debug.v("asset: %s", asset);
        Bundle args = new Bundle();
        args.putParcelable("key_navigation_item_asset", navigationItemAsset);
        args.putParcelable(ARGS_ASSET, asset);
        ExhibitFragment fragment = new ExhibitFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // The asset is read before the view is created, so it is already set when
            // onViewCreated calls updateView.
            mAsset = args.getParcelable(ARGS_ASSET);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_exhibit, container, false);
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The status argument is not read by updateView here.
        updateView(0);
    }

    @Override
    public void updateView(int status) {
        Debug.v("asset: %s", mAsset);
        // Without a view there is nothing to fill. Any asset that is not a TopicAsset leaves the
        // web view untouched.
        if (mView != null && mAsset instanceof TopicAsset) {
            TopicAsset topicAsset = (TopicAsset) mAsset;
            ContentWebView contentWebView = mView.findViewById(R.id.content_web_view);
            contentWebView.setContent(topicAsset, topicAsset.getContent());
        }
    }
}

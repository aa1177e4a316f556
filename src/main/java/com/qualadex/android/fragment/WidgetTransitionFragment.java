/*
 * newInstance stores the Banner as a parcelable argument, onCreate reads it back into mBanner, and
 * onViewCreated fills the catalog_banner layout or hides it when there is no banner. The fragment
 * is its own click listener. A tap builds a navigation item to internal_transitions_message,
 * titled after the transition and carrying it as the asset extra, and FragmentFactory opens it in
 * the hosting Activity.
 */
package com.qualadex.android.fragment;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualadex.android.Debug;
import com.qualadex.android.FragmentFactory;
import com.qualadex.android.R;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.transitions.Banner;

/**
 * The transition banner above the dashboard widgets: the banner's text and button text; a tap
 * opens the message of the banner's transition, from which its questionnaire starts.
 */
public class WidgetTransitionFragment extends BaseFragment {

    /**
     * Argument key shared by newInstance and onCreate.
     */
    private static final String ARGS_BANNER = "args_transition_banner";

    private Banner mBanner;

    public static WidgetTransitionFragment newInstance(@NonNull Banner banner) {
        Debug.v();

        WidgetTransitionFragment fragment = new WidgetTransitionFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARGS_BANNER, banner);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Missing arguments leave mBanner null, which onViewCreated treats as nothing to show.
        mBanner = getArguments() != null ? getArguments().getParcelable(ARGS_BANNER) : null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.catalog_banner, container, false);
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (mBanner == null) {
            view.setVisibility(View.GONE);
            // Returns before the click listener is set, so onClick only runs when a banner exists.
            return;
        }
        ((TextView) view.findViewById(R.id.text)).setText(mBanner.text);

        TextView actionTextView = view.findViewById(R.id.action_text);
        // OR-ing in the underline flag keeps the existing paint flags and underlines the button
        // text.
        actionTextView.setPaintFlags(actionTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        actionTextView.setText(mBanner.button_text);

        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Debug.v("transition: %s", mBanner.transition);

        // A banner without a transition does nothing when tapped.
        if (mBanner.transition != null) {
            NavigationItemAsset navigationItemAsset = new NavigationItemAsset();
            navigationItemAsset.setName(mBanner.transition.title);
            navigationItemAsset.setNavigationDestination("internal_transitions_message");
            navigationItemAsset.getExtraBundle().putParcelable(FragmentFactory.KEY_EXTRA_BUNDLE_ASSET, mBanner.transition);

            FragmentFactory.setFragment((Activity) mContext, navigationItemAsset);
        }
    }

    @Override
    public void updateView(int status) {
        // Only logs the status.
        Debug.v(status);
    }
}

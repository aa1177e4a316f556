/*
 * Shows an about screen with a rate-the-app button and up to two social-profile buttons, each
 * hidden when the app has no link for it. onCreateView wires every button to this fragment's
 * onClick and reads both links from the App singleton. onClick then uses the stored link to open
 * it in an ACTION_VIEW intent.
 */
package com.qualadex.android.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.Utils;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.model.App;
import com.qualadex.android.model.NavigationItemAsset;

/**
 * Fragment to handle displaying the App's "About" Page.
 */
public class AboutFragment extends NavigationFragment {

    /**
     * Filled in onCreateView and read only by onClick; a button whose link is empty is hidden, so
     * its click case never sees an empty link.
     */
    private String mFacebookLink;
    private String mTwitterLink;

    /**
     * Both the navigation item and its index go through the shared NavigationFragment bundle setup
     * rather than fields, so they survive fragment re-creation.
     */
    public static AboutFragment newInstance(NavigationItemAsset info, int fragmentIndex) {
        Debug.v();

        final AboutFragment fragment = new AboutFragment();

        NavigationFragment.setupBundle(fragment, info, fragmentIndex);

        return fragment;
    }

    @Override
    protected int getLayoutViewId() {
        return R.layout.fragment_about;
    }

    @Override
    public void onClick(View view) {
        Debug.v();

        // Dispatches on the id of the clicked button; each id here gets this fragment as its
        // listener in onCreateView.
        switch (view.getId()) {
            case R.id.rate:
                // The rating helper needs an Activity, so the host context must be one.
                Utils.requestAppRating(((Activity) mContext));
                break;

            case R.id.facebook:
                Analytics.getInstance().trackEvent(R.string.event_tapped_on_like_us_on_facebook);
                Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
                // Opens the link stored during onCreateView in whatever app handles the
                // ACTION_VIEW intent.
                facebookIntent.setData(Uri.parse(mFacebookLink));
                startActivity(facebookIntent);
                break;

            case R.id.twitter:
                Analytics.getInstance().trackEvent(R.string.event_tapped_on_follow_us_on_twitter);
                Intent twitterIntent = new Intent(Intent.ACTION_VIEW);
                twitterIntent.setData(Uri.parse(mTwitterLink));
                startActivity(twitterIntent);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Debug.v();

        View root = super.onCreateView(inflater, container, savedInstanceState);

        // All three buttons share this fragment as their listener and are told apart by id in
        // onClick.
        root.findViewById(R.id.facebook).setOnClickListener(this);
        root.findViewById(R.id.twitter).setOnClickListener(this);
        root.findViewById(R.id.rate).setOnClickListener(this);

        // Facebook link
        mFacebookLink = App.getInstance(mContext).getFacebookLink();
        // TextUtils.isEmpty covers both null and empty links, so a missing link removes the button
        // from the layout.
        if (TextUtils.isEmpty(mFacebookLink)) {
            Button button = root.findViewById(R.id.facebook);
            button.setVisibility(View.GONE);
        }
        // Twitter link
        mTwitterLink = App.getInstance(mContext).getTwitterLink();
        if (TextUtils.isEmpty(mTwitterLink)) {
            Button button = root.findViewById(R.id.twitter);
            button.setVisibility(View.GONE);
        }

        return root;
    }
}

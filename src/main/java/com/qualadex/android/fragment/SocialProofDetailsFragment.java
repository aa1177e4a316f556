/*
 * Shows four community counts fetched from the server. A private AsyncTaskLoader requests them,
 * and onLoadFinished passes the parsed asset to showSocialProof, which writes each count into its
 * own detail row. The optional widget config from the navigation item's extra bundle supplies the
 * share description and button text. When the config is absent, both are hidden and tapping share
 * does nothing.
 */
package com.qualadex.android.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import com.qualadex.android.Debug;
import com.qualadex.android.FragmentFactory;
import com.qualadex.android.R;
import com.qualadex.android.ShareHelper;
import com.qualadex.android.Utils;
import com.qualadex.android.annotation.Api;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.SocialProofAsset;
import com.qualadex.android.model.WidgetSocialProofConfig;
import com.qualadex.android.network.NetworkClient;
import com.qualadex.android.network.Response;

/**
 * How many members study with the app, and how many questions they answer, as the server counts
 * them; the share button (when the social proof widget passed its config) shares the app.
 */
public class SocialProofDetailsFragment extends BaseFragment {

    /**
     * Base address of the service; the loader appends the path from the Api annotation on
     * SocialProofAsset.
     */
    private static final String API_URL = "https://service.example/api/v3/";
    private static final int LOADER_SOCIAL_PROOF = 100;

    /**
     * Null when the extra bundle holds no WidgetSocialProofConfig, which hides the description and
     * share button.
     */
    @Nullable
    private WidgetSocialProofConfig mConfig;

    public static SocialProofDetailsFragment newInstance(@NonNull NavigationItemAsset navigationItemAsset) {
        Debug.v();
        Bundle args = new Bundle();
        args.putParcelable("key_navigation_item_asset", navigationItemAsset);
        SocialProofDetailsFragment fragment = new SocialProofDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Asks the server for the counts; null when it cannot be reached or answers with an error.
     */
    private static class SocialProofLoader extends AsyncTaskLoader<SocialProofAsset> {

        /**
         * Runs one blocking request on the loader's worker thread and yields null on any failure.
         */
        SocialProofLoader(@NonNull Context context) {
            super(context);
        }

        @Override
        protected void onStartLoading() {
            // forceLoad runs on every start of the loader, so the counts are requested again
            // rather than taken from a cached result.
            forceLoad();
        }

        @Nullable
        @Override
        public SocialProofAsset loadInBackground() {
            Response response = new NetworkClient.Builder(getContext())
                    .setUrl(API_URL + SocialProofAsset.class.getAnnotation(Api.class).path())
                    .buildAndRunSynchronously();
            Debug.v("status: %d", response.status);
            // A failed request or an empty body gives null, which showSocialProof ignores.
            if (!response.successful || response.content == null) {
                return null;
            }
            // Malformed JSON is logged and treated like a failed request.
            try {
                return new Gson().fromJson(response.content, SocialProofAsset.class);
            } catch (JsonParseException exception) {
                Debug.v(exception);
                return null;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Checks mConfig again, even though the button is hidden without a config. The host must
        // be an Activity for the share message.
        if (v.getId() == R.id.share_button && mConfig != null) {
            ShareHelper.showSocialProofShareMessage((Activity) mContext, mConfig);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitle = mNavigationItemAsset.getName();
        // Anything under this key that is not a WidgetSocialProofConfig leaves mConfig null.
        Object config = mNavigationItemAsset.getExtraBundle().getParcelable(FragmentFactory.KEY_EXTRA_BUNDLE_ASSET);
        mConfig = config instanceof WidgetSocialProofConfig ? (WidgetSocialProofConfig) config : null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_social_proof_details, container, false);
        ((TextView) mView.findViewById(R.id.title)).setText(mTitle);
        TextView description = mView.findViewById(R.id.description);
        View shareButton = mView.findViewById(R.id.share_button);
        // With a config, the share texts come from it and the button gets its listener; without
        // one, neither view shows.
        if (mConfig != null) {
            description.setText(mConfig.social_proof_share_description);
            ((TextView) mView.findViewById(R.id.share_button_text)).setText(mConfig.social_proof_share_text);
            shareButton.setOnClickListener(this);
        } else {
            description.setVisibility(View.GONE);
            shareButton.setVisibility(View.GONE);
        }
        return mView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // initLoader keeps one loader across configuration changes instead of making a new one on
        // each start.
        mLoaderManager.initLoader(LOADER_SOCIAL_PROOF, null, this);
    }

    @NonNull
    @Override
    public Loader<?> onCreateLoader(int loaderId, Bundle args) {
        if (loaderId == LOADER_SOCIAL_PROOF) {
            return new SocialProofLoader(mContext);
        }
        return super.onCreateLoader(loaderId, args);
    }

    @Override
    public void onLoadFinished(@NonNull Loader loader, Object data) {
        if (loader.getId() == LOADER_SOCIAL_PROOF) {
            // The cast lets a null result through, and showSocialProof handles null.
            showSocialProof((SocialProofAsset) data);
        } else {
            super.onLoadFinished(loader, data);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(mTitle);
    }

    private void showSocialProof(@Nullable SocialProofAsset socialProofAsset) {
        Debug.v("socialProof: %s", socialProofAsset);
        // Nothing is drawn for a failed load, or when the view has been destroyed before the
        // result arrives.
        if (socialProofAsset == null || mView == null) {
            return;
        }
        // The 24-hour answer count fills the "answers today" row, and the one-hour active-user
        // count fills the "members studying" row.
        setDetail(R.id.answers_today, R.string.social_proof_answers_today, socialProofAsset.total_questions_answered_24h);
        setDetail(R.id.members_studying, R.string.social_proof_members_studying, socialProofAsset.total_active_users_1h);
        setDetail(R.id.total_answers, R.string.social_proof_total_answers, socialProofAsset.total_questions_answered);
        setDetail(R.id.total_members, R.string.social_proof_total_members, socialProofAsset.total_active_users);
    }

    private void setDetail(int detailId, @StringRes int labelId, long value) {
        // Each detail row is a container with its own label and value views, so the shared ids are
        // looked up inside it.
        View detail = mView.findViewById(detailId);
        ((TextView) detail.findViewById(R.id.label)).setText(labelId);
        ((TextView) detail.findViewById(R.id.value)).setText(Utils.formatLongWithSuffix(value));
    }

    /**
     * Left empty: the counts reach the screen only through onLoadFinished.
     */
    @Override
    public void updateView(int status) {
    }
}

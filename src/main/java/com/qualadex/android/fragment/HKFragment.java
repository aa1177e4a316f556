/*
 * Runs a polling loop that waits for the anatomy SDK helper to finish setting up and, when it is
 * available, asks the SDK once to download the attachment's model. onCreate pulls the attachment
 * from the navigation item's extra bundle and starts the helper's setup. onResume runs updateView,
 * which posts a check through the shared handler to run it again one second later. The loop ends
 * in onPause, or once the helper is initialized but unavailable or there is no model url; the only
 * button finishes the hosting activity.
 */
package com.qualadex.android.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelrivo.humansdk.HKServices;
import com.qualadex.android.Debug;
import com.qualadex.android.FragmentFactory;
import com.qualadex.android.HKHelper;
import com.qualadex.android.R;
import com.qualadex.android.model.AttachmentAsset;
import com.qualadex.android.model.HKData;
import com.qualadex.android.model.NavigationItemAsset;
import com.squareup.picasso.Picasso;

import java.util.Collections;

/**
 * A 3-D anatomy attachment (HumanKit): its title and picture while the SDK is set up and the
 * model downloads, checked again every second. The SDK is open to subscribers only (HKHelper);
 * when it is not available the screen says so and its button closes it.
 */
public class HKFragment extends BaseFragment {

    /**
     * Delay between checks, in milliseconds: one check per second while resumed.
     */
    private static final long CHECK_INTERVAL_MILLIS = 1000;

    /**
     * Null when the extra bundle holds no AttachmentAsset; updateView then treats the module as
     * empty.
     */
    @Nullable
    private AttachmentAsset mAttachmentAsset;
    private TextView mMessage;
    /**
     * Set with the first download request, so the poll, which repeats every second, asks the SDK
     * to download only once per fragment instance.
     */
    private boolean bDownloadRequested;
    /**
     * A single instance, so removeCallbacks in onPause and updateView can drop the pending check
     * before another is posted.
     */
    private final HKFragmentRunnable mCheckRunnable = new HKFragmentRunnable(this);

    public static HKFragment newInstance(@NonNull NavigationItemAsset navigationItemAsset) {
        Debug.v();
        Bundle args = new Bundle();
        args.putParcelable("key_navigation_item_asset", navigationItemAsset);
        HKFragment fragment = new HKFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The button closes the screen.
     */
    static void onViewClicked(@NonNull HKFragment fragment, @NonNull View view) {
        Debug.v();
        // A detached fragment has no activity, and the click then does nothing.
        if (fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
    }

    /**
     * Checks again whether the SDK is set up and the model downloaded.
     */
    static void runScheduledTask(@NonNull HKFragment fragment) {
        // A check that fires after the fragment left the resumed state does nothing and, since it
        // posts nothing, ends the loop.
        if (fragment.isResumed()) {
            fragment.updateView(0);
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object asset = mNavigationItemAsset.getExtraBundle().getParcelable(FragmentFactory.KEY_EXTRA_BUNDLE_ASSET);
        // Any other parcelable under the key is ignored, as if no attachment were given.
        mAttachmentAsset = asset instanceof AttachmentAsset ? (AttachmentAsset) asset : null;
        // Setup is only started here; updateView later reads its outcome through isHKInitialized
        // and isHKAvailable.
        HKHelper.getInstance().setup(mContext);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_hk, container, false);
        mMessage = mView.findViewById(R.id.message);
        TextView title = mView.findViewById(R.id.title);
        ImageView preview = mView.findViewById(R.id.preview_attachment);
        TextView button = mView.findViewById(R.id.button);
        button.setText(R.string.okay);
        button.setOnClickListener(new HKFragmentClickListener(this));

        HKData hkData = mAttachmentAsset != null ? mAttachmentAsset.getContentMetaAsHumankit() : null;
        // Title fallback: the content title when not empty, else the attachment's name, else the
        // R.string.pelrivo text; e.g. a blank content title with the name "Heart" shows "Heart".
        mTitle = hkData != null && !TextUtils.isEmpty(hkData.getContentTitle()) ? hkData.getContentTitle()
                : mAttachmentAsset != null ? mAttachmentAsset.getName() : getString(R.string.pelrivo);
        title.setText(mTitle);
        if (hkData != null && !TextUtils.isEmpty(hkData.getContentThumbnailUrl())) {
            Picasso.get().load(hkData.getContentThumbnailUrl()).into(preview);
        } else {
            // With no thumbnail url the preview is hidden instead of left as an empty image.
            preview.setVisibility(View.GONE);
        }
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(mTitle);
        // Starts the poll again each time the screen returns.
        updateView(0);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops the pending check; runScheduledTask's isResumed test covers one that is already
        // running.
        mHandler.removeCallbacks(mCheckRunnable);
    }

    @Override
    public void updateView(int status) {
        HKHelper hkHelper = HKHelper.getInstance();
        String module = mAttachmentAsset != null ? mAttachmentAsset.getUrl() : null;
        Debug.v("initialized: %b, available: %b, module: %s", hkHelper.isHKInitialized(), hkHelper.isHKAvailable(), module);

        // A negative answer only counts after the helper reports initialized; before that the
        // screen shows loading and keeps polling.
        if (hkHelper.isHKInitialized() && (!hkHelper.isHKAvailable() || TextUtils.isEmpty(module))) {
            // Not a subscriber, no keys, a rejected SDK, or no model to show.
            mMessage.setText(R.string.pelrivo_unavailable);
            // Returns without posting, so the poll stops here and this message stays.
            return;
        }
        mMessage.setText(R.string.pelrivo_loading);
        if (hkHelper.isHKAvailable() && !hkHelper.isModuleDownloaded(module) && !bDownloadRequested) {
            bDownloadRequested = true;
            // The SDK takes a list, so the single module url is wrapped in one.
            HKServices.getInstance().download(Collections.singletonList(module));
        }
        // Clears any check still pending before posting the next, so onResume and the runnable
        // never run two loops at once.
        mHandler.removeCallbacks(mCheckRunnable);
        mHandler.postDelayed(mCheckRunnable, CHECK_INTERVAL_MILLIS);
    }
}

/*
 * Shows the purchase orders offered as upgrades in a tabbed pager, opens the requested one, and
 * keeps a trial countdown banner current. onCreate reads the requested purchase order id from the
 * navigation item and starts loader 0; the PurchaseOrderUpgradeLoader result then arrives in
 * onLoadFinished. onLoadFinished hands the list to the adapter, shows tabs only when there are two
 * or more assets, and slides to the chosen page. Each page change retitles the toolbar from the
 * adapter's tab title. The trial timer is rebuilt on every onResume and cancelled in onPause, so
 * it ticks only while the activity is resumed.
 */
package com.qualadex.android.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.TrialCountDownTimer;
import com.qualadex.android.UserHelper;
import com.qualadex.android.adapter.BasePagerAdapter;
import com.qualadex.android.adapter.TiersUpgradeAdapter;
import com.qualadex.android.loader.PurchaseOrderUpgradeLoader;
import com.qualadex.android.model.PurchaseOrderAsset;

import java.util.ArrayList;
import java.util.Locale;

public class TiersUpgradeActivity extends BasePagerActivity implements LoaderManager.LoaderCallbacks<ArrayList<PurchaseOrderAsset>> {

    /**
     * Holds the running trial countdown, or null until a trial is first seen. It is cancelled
     * before being replaced and on pause, so an old timer does not keep writing to the banner.
     */
    private CountDownTimer mCountDownTimer;

    /**
     * The purchase order id requested by the navigation item. Zero or below means no id was
     * requested, and the last loaded page is shown.
     */
    private int mPurchaseOrderId;

    // View references.
    private TextView mTrialBanner;

    @Override
    public BasePagerAdapter setupAdapter() {
        return new TiersUpgradeAdapter((FragmentActivity) mContext, mNavigationItemAsset);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_upgrade_tiers;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Debug.v();

        // Read before startLoader so that onLoadFinished can match it against the ids of the
        // loaded assets.
        mPurchaseOrderId = mNavigationItemAsset.getResourceId();
        Debug.v("Requested Purchase Order Id: %s", mPurchaseOrderId);

        // Looked up here because setupTrialBanner, which runs from onResume after onCreate, calls
        // setVisibility on it without a null check.
        mTrialBanner = findViewById(R.id.trial_banner);

        setToolbarTitle(getString(R.string.action_upgrade));

        startLoader();
    }

    @NonNull
    @Override
    public Loader<ArrayList<PurchaseOrderAsset>> onCreateLoader(int id, Bundle args) {
        Debug.v("loader: %d", id);
        // Every loader id gets the same loader; only id 0 is ever started, by startLoader.
        return new PurchaseOrderUpgradeLoader(mContext, "Tiered Pricing");
    }

    @Override
    public void onLoadFinished(Loader<ArrayList<PurchaseOrderAsset>> loader, ArrayList<PurchaseOrderAsset> data) {
        Debug.v("loader: %d, data: %s", loader.getId(), data);

        // The list is not null-checked. An empty list leaves the adapter empty and the tab strip
        // hidden.
        mAssets = data;

        Debug.v("assets: %d", mAssets.size());
        mAdapter.setAssets(mAssets);

        // A single asset needs no tabs, so the strip is hidden and the pager stays on its current
        // page.
        if (mAssets.size() > 1) {
            mTabLayout.setVisibility(View.VISIBLE);
            setTabIcons();

            // Show the requested item.
            int position = 0;
            int size = mAssets.size();
            // This check always holds inside this branch, because size is at least 2 here.
            if (size > 0) {
                // If no purchase order id is requested, default to the last item.
                position = size - 1;
                // For example, with three assets and no requested id the pager lands on position
                // 2. If id 7 is requested and asset 0 has id 7, it lands on 0. A requested id that
                // matches no asset also falls back to the last item.
                if (mPurchaseOrderId > 0) {
                    // Requested a purchase order id.  Try to find the item.
                    for (int i = 0; i < size; i++) {
                        PurchaseOrderAsset purchaseOrderAsset = (PurchaseOrderAsset) mAssets.get(i);
                        if (purchaseOrderAsset.getId() == mPurchaseOrderId) {
                            Debug.v("Select item: %d", i);
                            position = i;
                            break;
                        }
                    }
                }
            }
            Debug.v("Sliding to page: %d", position);
            mPager.setCurrentItem(position);
        } else {
            mTabLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoaderReset(Loader<ArrayList<PurchaseOrderAsset>> loader) {
        Debug.v("loader: %d", loader.getId());
    }

    @Override
    protected void onPageSelectedBehavior(int position) {
        Debug.v(position);
        // The page's tab title is formatted into the upgrade_x_version string; the true flag is
        // passed straight through to getTabTitle.
        setToolbarTitle(String.format(mContext.getString(R.string.upgrade_x_version), mAdapter.getTabTitle(position, true)));
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Stops the countdown while the activity is paused; onResume builds a fresh one from the
        // current time.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        setupTrialBanner();
    }

    public void startLoader() {
        Debug.v();
        // restartLoader discards any existing loader with id 0 and its data, so calling this again
        // reloads from scratch.
        mLoaderManager.restartLoader(0, null, this);
    }

    private void setupTrialBanner() {
        Debug.v();

        // Starts as hidden; only an active trial switches it to visible, and the final
        // setVisibility applies whichever value was chosen.
        int visibility = View.GONE;

        // Cancels the previous timer so that two timers never update the banner after repeated
        // resumes.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }

        // Show the trial banner while a trial is active.
        UserHelper.UpgradeStatus upgradeStatus = UserHelper.getUpgradeStatus(mContext);
        if (upgradeStatus.status.equals(UserHelper.UpgradeStatus.Status.TRIAL_ACTIVE)) {
            visibility = View.VISIBLE;
            final String trialName = upgradeStatus.highestTrialActivePurchaseOrder.getName();
            final long expiresAt = upgradeStatus.highestTrialActivePurchaseOrder.getPurchaseReceipt().getExpiresAt();
            // Milliseconds until the trial's receipt expires. For example, an expiry 90,000 ms
            // from now gives a 90-second countdown.
            long timeLeft = expiresAt - System.currentTimeMillis();
            mCountDownTimer = new TrialCountDownTimer(timeLeft) {
                @Override
                public void updateTimerView(@NonNull TimeHolder holder) {
                    if (mTrialBanner != null) {
                        // The remaining time and the trial name fill the time_remaining_on_trial
                        // format, and the result is rendered as HTML.
                        mTrialBanner.setText(Html.fromHtml(String.format(Locale.getDefault(), mContext.getString(R.string.time_remaining_on_trial), holder.toString(), trialName), Html.FROM_HTML_MODE_LEGACY));
                    }
                }

                @Override
                public void onFinish() {
                    // Hides the banner when the countdown ends; the field keeps the finished timer
                    // until the next setupTrialBanner replaces it.
                    if (mTrialBanner != null) {
                        Debug.v("Times up");
                        mTrialBanner.setVisibility(View.GONE);
                    }
                }
            }.start();
        }
        mTrialBanner.setVisibility(visibility);
    }
}

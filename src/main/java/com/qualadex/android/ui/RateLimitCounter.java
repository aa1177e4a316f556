/*
 * Shows a row of blocks for rate-limited usage and opens the upgrade screen when tapped. The
 * counter stays hidden until setProgress is called. Each call clears and rebuilds the row with max
 * blocks, selects the first index blocks, and swaps the text for a button once index reaches a
 * non-zero max. Taps on the counter or its button go to a RateLimitClickListener built for the
 * given asset. showUpgradeAndTrack opens the upgrade screen with rate-limit extras and records an
 * analytics event with the current credit count.
 */
package com.qualadex.android.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualadex.android.Debug;
import com.qualadex.android.FragmentFactory;
import com.qualadex.android.R;
import com.qualadex.android.RateLimitHelper;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.model.BaseAsset;

import java.util.HashMap;

public class RateLimitCounter extends FrameLayout {
    private ViewGroup mProgressView;
    private TextView mTextView;
    private Button mButtonView;
    private View mView;

    public RateLimitCounter(@NonNull Context context) {
        super(context);
        initialize(context, null);
    }

    public RateLimitCounter(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    public RateLimitCounter(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs);
    }

    private void initialize(@NonNull Context context, @Nullable AttributeSet attrs) {
        // The layout is inflated without attaching and then added once as the only child. It stays
        // GONE until the first setProgress call.
        mView = LayoutInflater.from(context).inflate(R.layout.rate_limit_counter, this, false);
        mProgressView = mView.findViewById(R.id.indicator);
        mTextView = mView.findViewById(R.id.text);
        mButtonView = mView.findViewById(R.id.button);
        mView.setVisibility(GONE);
        addView(mView);
    }

    public void setProgress(int index, int max, @Nullable BaseAsset asset) {
        Debug.v("index: %d, total: %d", index, max);

        Context context = getContext();

        // Show the view
        mView.setVisibility(VISIBLE);

        // Cleanup
        mProgressView.removeAllViews();

        // Create each indicator based on total
        for (int i = 0; i < max; i++) {
            // Example: index 2 with max 5 selects blocks 0 and 1 and leaves blocks 2 to 4
            // unselected. An index of 0 or below selects none.
            View view = LayoutInflater.from(context).inflate(R.layout.rate_limit_counter_block, mProgressView, false);

            // Set the selected state
            if (i < index) {
                // The selected state lets the block's layout show it as used, for instance through
                // a state-list drawable.
                view.setSelected(true);
            }

            // Add the indicator to the progress view
            mProgressView.addView(view);
        }

        // Determine if we are at a limit
        if (max > 0 && index == max) {
            // Only an exact match counts as the limit. For example, 3 of 3 shows the button, while
            // 0 of 0 or 4 of 3 keep the text.
            mButtonView.setVisibility(VISIBLE);
            mTextView.setVisibility(GONE);
        } else {
            mButtonView.setVisibility(GONE);
            mTextView.setVisibility(VISIBLE);
        }

        // Configure click listener
        RateLimitClickListener clickListener = new RateLimitClickListener(context, asset);

        // Set click listeners
        mView.setOnClickListener(clickListener);
        // The counter and its button share one listener instance, so both react the same way. Each
        // setProgress call replaces it to capture the latest asset.
        mButtonView.setOnClickListener(clickListener);

    }

    // Static
    // ------

    /**
     * Opens the upgrade screen when the counter is clicked.
     */
    public static void openUpgradeFromCounter(Context context, BaseAsset asset, View view) {
        // Delegates to the private helper so the click path and any other caller share one
        // upgrade-and-track sequence.
        RateLimitCounter.showUpgradeAndTrack(context, asset, view);
    }

    /**
     * Shows the upgrade screen and tracks the selection in analytics.
     */
    private static void showUpgradeAndTrack(Context context, BaseAsset asset, View view) {
        // Configure extras
        Bundle extras = new Bundle();
        // The extra carries a string resource id as an int, not the string itself, under this
        // fixed key.
        extras.putInt("key_extra_preferred_po_config_res", R.string.preferred_po_via_rate_limit);

        // Open simple upgrade
        FragmentFactory.showUpgradeScreen(context, asset, context.getString(R.string.value_rate_limit_counter), null, extras);

        // Track analytics
        HashMap<String, String> properties = new HashMap<String, String>();
        // Credits are read when the tap happens, so the event reports the count at that moment.
        properties.put(context.getString(R.string.property_credits_remaining), String.valueOf(RateLimitHelper.getInstance(context).getCurrentCredits()));
        Analytics.getInstance().trackEvent(R.string.event_selected_rate_limit_counter, properties);
    }

}

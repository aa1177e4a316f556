/*
 * Shows a countdown text widget that opens the user account screen when tapped. onCreate starts
 * the countdown loader with the fragment's arguments, and onCreateLoader passes that same bundle
 * to CountdownLoader. The view starts hidden, and onLoadFinished shows it only when the loader
 * returns non-null text. A tap navigates first and then records a widget-viewed analytics event
 * for this widget.
 */
package com.qualadex.android.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.content.Loader;

import com.qualadex.android.Debug;
import com.qualadex.android.FragmentFactory;
import com.qualadex.android.R;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.loader.CountdownLoader;
import com.qualadex.android.model.DashboardWidgetAsset;
import com.qualadex.android.model.NavigationItemAsset;

import java.util.HashMap;

public class WidgetCountdownFragment extends WidgetBaseFragment {

    private static final int LOADER_COUNTDOWN = 100;

    public static WidgetCountdownFragment newInstance(@NonNull final NavigationItemAsset navigationItemAsset,
                                                      @NonNull final DashboardWidgetAsset dashboardWidgetAsset) {
        Debug.v("dashboardWidgetAsset: %s", dashboardWidgetAsset);

        WidgetCountdownFragment fragment = new WidgetCountdownFragment();
        setArguments(fragment, navigationItemAsset, dashboardWidgetAsset);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Debug.v();
        // getArguments() is passed here, so CountdownLoader receives the fragment's own arguments
        // through args.
        mLoaderManager.initLoader(LOADER_COUNTDOWN, getArguments(), WidgetCountdownFragment.this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_widget_countdown, container, false);
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Hidden until a load result says whether there is countdown text to show.
        view.setVisibility(View.GONE);
        view.setOnClickListener(v -> onViewClick(v));
        setupView();
    }

    @Override
    @NonNull
    public Loader<?> onCreateLoader(int id, Bundle args) {
        Debug.v();

        switch (id) {
            case LOADER_COUNTDOWN:
                // args is the bundle given to initLoader in onCreate.
                return new CountdownLoader(mContext, args);
            default:
                return super.onCreateLoader(id, args);
        }
    }

    @Override
    public void onLoadFinished(@NonNull Loader loader, Object data) {
        final int id = loader.getId();
        Debug.v(id);

        switch (id) {
            case LOADER_COUNTDOWN:
                // The load can finish while mView is null; the result is then dropped and the view
                // keeps its hidden default when created.
                if (mView != null) {
                    final String countdownText = (String) data;
                    // Only null hides the widget; an empty string still shows it with blank text.
                    // When null, setText(null) simply clears the field.
                    final boolean showCountdown = countdownText != null;

                    mView.setVisibility(showCountdown ? View.VISIBLE : View.GONE);

                    final TextView countdownTextView = mView.findViewById(R.id.test_date_info);
                    countdownTextView.setText(countdownText);
                }

                break;
            default:
                super.onLoadFinished(loader, data);
                break;
        }
    }

    void onViewClick(@NonNull View view) {
        Debug.v();

        final NavigationItemAsset navigationItemAsset = new NavigationItemAsset();
        navigationItemAsset.setNavigationDestination("user_account");

        // Navigation happens before the event is tracked. The event carries the widget id as text,
        // its widget type and its name.
        FragmentFactory.setFragment((Activity) mContext, navigationItemAsset);

        final HashMap<String, String> propMap = new HashMap<>();
        propMap.put(mContext.getString(R.string.property_widget_id), String.valueOf(mDashboardWidgetAsset.getId()));
        propMap.put(mContext.getString(R.string.property_widget_type), mDashboardWidgetAsset.getWidgetType());
        propMap.put(mContext.getString(R.string.property_widget_title), mDashboardWidgetAsset.getName());
        Analytics.getInstance().trackEvent(R.string.event_viewed_widget, propMap);
    }
}

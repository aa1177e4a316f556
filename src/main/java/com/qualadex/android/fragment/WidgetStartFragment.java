/*
 * Dashboard start widget that loads flashcards through a ViewModel and shows the first one,
 * staying hidden until data arrives and whenever the list is empty. onCreate parses the widget
 * config and subscribes to the ViewModel, onStart triggers a load with that config, and each
 * result goes to updateUI. For eligible users who have not yet seen it, updateUI schedules a
 * delayed expansion. The expansion launches the expanded start screen with shared-element
 * transitions and then records a per-user preference so it is not offered again. onPause cancels
 * any expansion still pending.
 */
package com.qualadex.android.fragment;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;

import com.qualadex.android.AssetFactory;
import com.qualadex.android.Debug;
import com.qualadex.android.FragmentFactory;
import com.qualadex.android.R;
import com.qualadex.android.SplashLoaderResults;
import com.qualadex.android.UserHelper;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.model.DashboardWidgetAsset;
import com.qualadex.android.model.FlashcardAsset;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.WidgetStartConfig;
import com.qualadex.android.transition.Fade;
import com.qualadex.android.transition.TextResize;
import com.qualadex.android.viewmodel.WidgetStartViewModel;

import java.util.ArrayList;
import java.util.HashMap;

public class WidgetStartFragment extends BaseWidgetStartFragment {

    /**
     * Preference key template filled with the active user id, e.g. user 42 gives
     * prefs_viewed_expanded_start_42, so each user on the device is tracked separately.
     */
    private static final String SHARED_PREFS_VIEWED_EXPANDED_START_USER_X = "prefs_viewed_expanded_start_%1$s";

    private WidgetStartViewModel mWidgetStartViewModel;
    private SharedPreferences mSharedPreferences;
    /**
     * Pending delayed call to expandWidget, set by setupExpandWidgetRunnable and cleared in
     * onPause so it can be removed from the card view's queue.
     */
    private Runnable mExpandWidgetRunnable;

    /**
     * Without the launch bundle or its splash loader results (a dashboard opened through
     * CatalogHelper.openDashboard has none) nothing is scheduled.
     */
    private void checkForExpandWidgetEligible() {
        // Casts the context to the host Activity and reads the splash results from the nested
        // bundle of its launch intent.
        Intent startIntent = ((Activity) mContext).getIntent();
        Bundle intentBundle = startIntent.getBundleExtra("key_intent_extra");
        if (intentBundle != null) {
            SplashLoaderResults splashLoaderResults = intentBundle.getParcelable("args_splash_loader_results");

            // The expanded widget is only offered for these user account result codes
            switch (splashLoaderResults == null ? 0 : splashLoaderResults.userAccountResultCode) {
                case 202:
                case 205:
                case 207:

                    int userId = UserHelper.getActiveUser(mContext);
                    // A missing flag reads as false, so a user never marked as having seen the
                    // expansion gets it scheduled.
                    boolean viewedExpandedWidget = mSharedPreferences.getBoolean(String.format(SHARED_PREFS_VIEWED_EXPANDED_START_USER_X, userId), false);
                    if (!viewedExpandedWidget) {
                        setupExpandWidgetRunnable();
                    }

                    break;
            }
        }
    }

    /**
     * Runs from the delayed runnable. Without window focus nothing happens and the viewed flag
     * stays unset, so a later eligible load can schedule it again. Otherwise it packs the widget,
     * config, flashcards and first question into a navigation item and starts the expanded
     * activity with shared-element transitions.
     */
    void expandWidget() {
        if (((Activity) mContext).hasWindowFocus()) {

            NavigationItemAsset navigationItemAsset = new NavigationItemAsset();
            navigationItemAsset.setNavigationDestination("internal_start_widget_expanded");
            navigationItemAsset.getExtraBundle().putParcelable("args_dashboard_widget", mDashboardWidgetAsset);
            navigationItemAsset.getExtraBundle().putParcelable("args_widget_start_config", mWidgetStartConfig);
            navigationItemAsset.getExtraBundle().putParcelableArrayList("args_flashcard_assets", mFlashcardAssets);
            // Index 0 exists because updateUI reaches scheduling only with a non-empty list.
            FlashcardAsset flashcardAsset = mFlashcardAssets.get(0);
            navigationItemAsset.getExtraBundle().putString("args_question", flashcardAsset.getQuestion());

            View pinnedWidgets = ((Activity) mContext).findViewById(R.id.pinned_widgets);

            View nextUpHolder = ((Activity) mContext).findViewById(R.id.next_up_holder);

            View pinnedWidgetsIcon = ((Activity) mContext).findViewById(R.id.pinned_widgets_icon);

            Bundle bundle = FragmentFactory.buildIntentBundle(navigationItemAsset, null);
            // Adds the start-here view's properties for the TextResize transition to the launch
            // bundle.
            TextResize.addExtraProperties(mStartHereView, bundle);
            ArrayList<Pair<View, String>> animPairs = new ArrayList<>();
            // The pinned widgets, card and start-here views always join the transition; the
            // next-up holder and the pinned widgets icon join only when found in the layout.
            animPairs.add(Pair.create(pinnedWidgets, pinnedWidgets.getTransitionName()));
            animPairs.add(Pair.create((View) mCardView, mCardView.getTransitionName()));
            animPairs.add(Pair.create((View) mStartHereView, mStartHereView.getTransitionName()));

            if (nextUpHolder != null) {
                Fade.addExtraProperties(nextUpHolder, bundle);
                TextView nextUpLabel = nextUpHolder.findViewById(R.id.next_up_label);
                if (nextUpLabel != null) {
                    navigationItemAsset.getExtraBundle().putCharSequence("args_next_up_label", nextUpLabel.getText());
                }

                TextView nextUpTitle = nextUpHolder.findViewById(R.id.next_up_title);
                if (nextUpTitle != null) {
                    navigationItemAsset.getExtraBundle().putCharSequence("args_next_up_title", nextUpTitle.getText());
                }

                animPairs.add(Pair.create(nextUpHolder, nextUpHolder.getTransitionName()));
            }
            if (pinnedWidgetsIcon != null) {
                animPairs.add(Pair.create(pinnedWidgetsIcon, pinnedWidgetsIcon.getTransitionName()));
            }

            ActivityOptions activityOptions = ActivityOptions.makeSceneTransitionAnimation((Activity) mContext, animPairs.toArray(new Pair[0]));
            FragmentFactory.startStartWidgetExpandedActivity((Activity) mContext, bundle, navigationItemAsset, activityOptions);

            int userId = UserHelper.getActiveUser(mContext);
            // Marked only after the launch, so the flag is never set when the window lacked focus.
            mSharedPreferences.edit().putBoolean(String.format(SHARED_PREFS_VIEWED_EXPANDED_START_USER_X, userId), true).apply();
        }
    }

    /**
     * Stores the navigation item and dashboard widget as arguments; onCreate later reads the
     * widget back under args_dashboard_widget.
     */
    public static WidgetStartFragment newInstance(@NonNull NavigationItemAsset navigationItemAsset, @NonNull DashboardWidgetAsset dashboardWidgetAsset) {
        Debug.v("dashboardWidgetAsset: %s", dashboardWidgetAsset);
        WidgetStartFragment fragment = new WidgetStartFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_navigation_item_asset", navigationItemAsset);
        bundle.putParcelable("args_dashboard_widget", dashboardWidgetAsset);
        fragment.setArguments(bundle);

        return fragment;
    }

    private void setupExpandWidgetRunnable() {
        mExpandWidgetRunnable = this::expandWidget;
        // The delay comes from the start_widget_transition_delay integer resource; posting on
        // mCardView lets onPause remove the same runnable from that view.
        mCardView.postDelayed(mExpandWidgetRunnable, getResources().getInteger(R.integer.start_widget_transition_delay));
    }

    /**
     * Called for each ViewModel emission. A non-empty list replaces mFlashcardAssets, shows card
     * 0, checks expansion eligibility, reveals the widget and tracks a view event with the first
     * card's id and category. An empty list hides the widget.
     */
    private void updateUI(@NonNull ArrayList<FlashcardAsset> flashcardAssets) {
        if (!flashcardAssets.isEmpty()) {
            mFlashcardAssets = flashcardAssets;
            updateView(0);
            checkForExpandWidgetEligible();
            mView.setVisibility(View.VISIBLE);
            HashMap<String, String> trackProperties = new HashMap<>();
            trackProperties.put(getString(R.string.property_asset_id), String.valueOf(mFlashcardAssets.get(0).getId()));
            trackProperties.put(getString(R.string.property_asset_type), "V3Flashcard");
            trackProperties.put(getString(R.string.property_category_id), String.valueOf(mFlashcardAssets.get(0).getCategoryId()));
            Analytics.getInstance().trackEvent(R.string.event_viewed_start_widget, trackProperties);
        } else {
            mView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            mDashboardWidgetAsset = arguments.getParcelable("args_dashboard_widget");
        }

        try {
            // If parsing fails, or mDashboardWidgetAsset is null and getConfig throws, the
            // exception is only logged and mWidgetStartConfig is not assigned; onStart loads only
            // when it is non-null.
            mWidgetStartConfig = AssetFactory.createAssetFromResponse(WidgetStartConfig.class, mDashboardWidgetAsset.getConfig());
        } catch (Exception e) {
            Debug.w("Error deserializing Start widget config");
        }

        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        // The ViewModel is scoped to this fragment's own ViewModelStore and built with a factory
        // and extras carrying a RepositoryImpl.
        mWidgetStartViewModel = new ViewModelProvider(getViewModelStore(), WidgetStartViewModel.Companion.getFactory(),
                WidgetStartViewModel.Companion.createExtras(new WidgetStartViewModel.RepositoryImpl())).get(WidgetStartViewModel.class);
        // With this fragment as lifecycle owner, results are delivered while it is active, and
        // each result's flashcards go to updateUI.
        mWidgetStartViewModel.getData().observe(this, data -> updateUI(data.getFlashcardAssets()));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_widget_start, container, false);
        return mView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels an expansion that has not run yet; the viewed flag is still unset, so a later
        // eligible load may schedule it again.
        if (mExpandWidgetRunnable != null) {
            mCardView.removeCallbacks(mExpandWidgetRunnable);
            mExpandWidgetRunnable = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Loads on every start, not just once, as long as the config parsed in onCreate.
        if (mWidgetStartConfig != null) {
            mWidgetStartViewModel.loadData(mContext, mWidgetStartConfig);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sets the transition name that expandWidget uses as this view's shared-element key.
        mStartHereView.setTransitionName(getString(R.string.start_widget_start_here));

        // hidden until flashcard data has been loaded
        view.setVisibility(View.GONE);
    }
}

/*
 * Drives a dashboard widget from WidgetActivityTrackerLoader, which yields per-day answered counts
 * keyed by formatted date together with an ActivityTrackerConfig. onLoadFinished stores that
 * result in mData, and showData pushes it to the calendar adapter, the progress ring and the rate
 * limit card. The loader restarts on every onResume and after a new goal is chosen.
 * mSelectedTimestamp is the selected day; selectDate and resetDate change it, and showSelectedDate
 * shows its count from mData. The public static methods take the fragment as their first argument,
 * so objects that hold only a fragment reference can call them.
 */
package com.qualadex.android.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualadex.android.Debug;
import com.qualadex.android.FragmentFactory;
import com.qualadex.android.R;
import com.qualadex.android.StudyGoalHelper;
import com.qualadex.android.adapter.ActivityTrackerCalendarAdapter;
import com.qualadex.android.databinding.FragmentWidgetActivityTrackerBinding;
import com.qualadex.android.dialog.StudyGoalDialogFragment;
import com.qualadex.android.loader.WidgetActivityTrackerLoader;
import com.qualadex.android.model.ActivityTrackerConfig;
import com.qualadex.android.model.DashboardWidgetAsset;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.QuestionsAnsweredCountState;

import unnamed.NavigationItemFactory;

/**
 * The "today" widget: today's answered questions against the daily study goal, a calendar of the
 * questions answered per day (a tap on a day shows its count), the quick start item, and the rate
 * limit card with its resume or unlock button while the config's purchase order is not owned.
 */
public class WidgetActivityTrackerFragment extends WidgetBaseFragment<FragmentWidgetActivityTrackerBinding> {

    /**
     * Loader id; onCreateLoader and onLoadFinished handle only this id themselves and pass every
     * other id to the base class.
     */
    private static final int LOADER_ACTIVITY_TRACKER = 100;
    /**
     * Passed to the calendar adapter as its date group size.
     */
    private static final int CALENDAR_DATE_GROUP_SIZE = 7;

    private ActivityTrackerCalendarAdapter mCalendarAdapter;
    /**
     * Null until the first load finishes, and every reader checks for it.
     */
    @Nullable
    private WidgetActivityTrackerLoader.Data mData;
    /**
     * Set when the fragment is built, so today is selected until a day is chosen.
     */
    private long mSelectedTimestamp = System.currentTimeMillis();

    public WidgetActivityTrackerFragment() {
        // The base class inflates the binding with this method; getBinding can return null, and
        // showData and showSelectedDate check for that.
        super(FragmentWidgetActivityTrackerBinding::inflate);
    }

    @NonNull
    public static Fragment newInstance(@NonNull NavigationItemAsset navigationItemAsset, @NonNull DashboardWidgetAsset dashboardWidgetAsset) {
        Debug.v("dashboardWidgetAsset: %s", dashboardWidgetAsset);

        WidgetActivityTrackerFragment fragment = new WidgetActivityTrackerFragment();
        setArguments(fragment, navigationItemAsset, dashboardWidgetAsset);
        return fragment;
    }

    /**
     * Offers the config's suggested daily goals; the dialog's result comes back to
     * {@link #onFragmentResult}.
     */
    public static void onEditGoalClicked(@NonNull WidgetActivityTrackerFragment fragment, @NonNull View view) {
        // Does nothing before data arrives or when the config offers no suggested goals.
        ActivityTrackerConfig config = fragment.mData != null ? fragment.mData.widgetActivityTrackerConfig : null;
        if (config == null || config.getToday_suggested_goals() == null) {
            return;
        }
        StudyGoalDialogFragment dialogFragment = StudyGoalDialogFragment.newInstance(config.getToday_suggested_goals());
        dialogFragment.setOnDismissListener(new ActivityTrackerDismissListener(fragment));
        // The cast requires mContext to be a FragmentActivity.
        dialogFragment.show((FragmentActivity) fragment.mContext);
    }

    /**
     * The study goal dialog's result: a new goal reloads the widget; the dialog may also send the
     * user to the upgrade screen or the study goal screen (a custom goal).
     */
    public static void onFragmentResult(@NonNull WidgetActivityTrackerFragment fragment, @Nullable Object result) {
        Debug.v("result: %s", result);

        // Calling equals on the constants makes a null result match no branch, so nothing happens.
        if (StudyGoalDialogFragment.RESULT_SUCCESS.equals(result)) {
            // restartLoader drops the old result and loads again, so the new goal is shown.
            fragment.mLoaderManager.restartLoader(LOADER_ACTIVITY_TRACKER, null, fragment);
        } else if (StudyGoalDialogFragment.RESULT_UPGRADE.equals(result)) {
            FragmentFactory.showUpgradeScreen(fragment.mContext,
                    fragment.mContext.getString(R.string.property_upgrade_screen_source_choose_goal_modal), null);
        } else if (StudyGoalDialogFragment.RESULT_PROFILE.equals(result)) {
            FragmentFactory.setFragment((Activity) fragment.mContext, NavigationItemFactory.createNavigationItem("internal_study_goal"));
        }
    }

    /**
     * Opens the config's quick start item.
     */
    public static void onQuestionsCardClicked(@NonNull WidgetActivityTrackerFragment fragment, @NonNull View view) {
        // With no data yet or no quick start item, the tap does nothing.
        NavigationItemAsset quickStartNavItem = fragment.mData != null ? fragment.mData.widgetActivityTrackerConfig.quickStartNavItem : null;
        if (quickStartNavItem != null) {
            FragmentFactory.setFragment((Activity) fragment.mContext, quickStartNavItem);
        }
    }

    /**
     * The rate limit card's button: resume with the quick start item, or unlock with the config's
     * purchase order.
     */
    public static void onRateLimitClicked(@NonNull WidgetActivityTrackerFragment fragment, boolean resume, @NonNull View view) {
        Debug.v("resume: %b", resume);

        // Resume reuses the quick start path; unlock needs mData and otherwise does nothing.
        if (resume) {
            onQuestionsCardClicked(fragment, view);
        } else if (fragment.mData != null) {
            // The upgrade screen gets the config's purchase order, the source "activity_tracker"
            // and this widget's id as a string.
            FragmentFactory.showUpgradeScreen(fragment.mContext, fragment.mData.widgetActivityTrackerConfig.rateLimitPurchaseOrderAsset,
                    "activity_tracker", String.valueOf(fragment.mDashboardWidgetAsset.getId()), null);
        }
    }

    /**
     * Selects today again and scrolls the calendar to it.
     */
    public static void resetDate(@NonNull WidgetActivityTrackerFragment fragment, @NonNull RecyclerView recyclerView, @NonNull View view) {
        fragment.mCalendarAdapter.resetCalendar();
        // Scrolls to the last item; Math.max keeps an empty adapter at 0 instead of -1.
        recyclerView.scrollToPosition(Math.max(0, fragment.mCalendarAdapter.getItemCount() - 1));
        // Selecting now afterwards makes the detail show today's count.
        selectDate(fragment, System.currentTimeMillis());
    }

    public static void selectDate(@NonNull WidgetActivityTrackerFragment fragment, long timestamp) {
        // The timestamp is kept even when there is no view yet, so a later showData shows the
        // right day.
        fragment.mSelectedTimestamp = timestamp;
        fragment.showSelectedDate();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created in onCreate so the adapter outlives the views; onViewCreated attaches it again
        // each time the view is rebuilt.
        mCalendarAdapter = new ActivityTrackerCalendarAdapter(mContext, CALENDAR_DATE_GROUP_SIZE);
        mCalendarAdapter.setSelectionUpdatedCallback(new ActivityTrackerSelectionListener(this));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        setupView();

        FragmentWidgetActivityTrackerBinding binding = getBinding();
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        binding.recyclerView.setAdapter(mCalendarAdapter);
        // Starts at the end of the calendar, the same position resetDate uses.
        binding.recyclerView.scrollToPosition(Math.max(0, mCalendarAdapter.getItemCount() - 1));
        binding.statusIcon.setOnClickListener(new ActivityTrackerRecyclerClickListener(this, binding.recyclerView));
        binding.progressCard.setOnClickListener(new WidgetActivityTrackerClickListener(this));
        binding.progressHolder.setOnClickListener(new ActivityTrackerCalendarClickListener(this));
        // Needed when mData already exists, for example after the view is rebuilt from the back
        // stack, because no new load may have finished yet.
        showData();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Questions answered elsewhere change the counts, so they are read again on every return.
        mLoaderManager.restartLoader(LOADER_ACTIVITY_TRACKER, null, this);
    }

    @NonNull
    @Override
    public Loader<?> onCreateLoader(int id, Bundle args) {
        if (id == LOADER_ACTIVITY_TRACKER) {
            // The loader reads the data for this widget's asset.
            return new WidgetActivityTrackerLoader(mContext, mDashboardWidgetAsset);
        }
        return super.onCreateLoader(id, args);
    }

    @Override
    public void onLoadFinished(@NonNull Loader loader, Object data) {
        if (loader.getId() == LOADER_ACTIVITY_TRACKER) {
            // The cast depends on this id being created only by the branch in onCreateLoader.
            mData = (WidgetActivityTrackerLoader.Data) data;
            showData();
        } else {
            super.onLoadFinished(loader, data);
        }
    }

    private int countFor(long timestamp) {
        // A missing result, a missing map or a day with no entry all give 0; e.g. an entry of 12
        // under today's formatted date gives 12.
        Integer count = mData == null || mData.questionsAnsweredCounts == null ? null
                : mData.questionsAnsweredCounts.get(QuestionsAnsweredCountState.getFormattedDate(timestamp));
        return count == null ? 0 : count;
    }

    private void showData() {
        FragmentWidgetActivityTrackerBinding binding = getBinding();
        // onViewCreated and onLoadFinished both call this, and whichever of them runs second draws
        // the data.
        if (binding == null || mData == null) {
            return;
        }
        // The adapter gets the same per-day map that countFor reads.
        mCalendarAdapter.updateCalendar(mData.questionsAnsweredCounts);

        int today = countFor(System.currentTimeMillis());
        int goal = StudyGoalHelper.getUserStudyGoal(mContext);
        binding.count.setText(String.valueOf(today));
        binding.progressNumber.setText(getString(R.string.study_goal_x_x, today, goal));
        // Percent of the goal, capped at 100, with a goal of 0 or less giving 0 so nothing divides
        // by zero: 15 of 20 gives 75, and 30 of 20 gives 150, which is capped at 100.
        binding.progressRing.setProgress(goal > 0 ? Math.min(100f, today * 100f / goal) : 0f);

        ActivityTrackerConfig config = mData.widgetActivityTrackerConfig;
        binding.rateLimitCard.setVisibility(config.rateLimitVisible ? View.VISIBLE : View.GONE);
        if (config.rateLimitVisible) {
            binding.text.setText(config.getRate_limit_questions_remaining_text());
            // Resume while the quick start item is there, unlock otherwise.
            boolean resume = config.quickStartNavItem != null;
            binding.button.setText(resume ? config.getRate_limit_resume_button_text() : config.getRate_limit_unlock_button_text());
            // A new listener is attached on every showData so it carries the current resume
            // choice.
            binding.button.setOnClickListener(new ActivityTrackerClickListener(this, resume));
        }
        // Refreshes the detail, since the selected day's count may have changed with the new data.
        showSelectedDate();
    }

    private void showSelectedDate() {
        FragmentWidgetActivityTrackerBinding binding = getBinding();
        if (binding == null) {
            return;
        }
        // Uses the device locale's medium date format.
        CharSequence date = DateFormat.getMediumDateFormat(mContext).format(mSelectedTimestamp);
        binding.detailTitle.setText(getString(R.string.x_questions_date, date));
        binding.detailDescription.setText(String.valueOf(countFor(mSelectedTimestamp)));
    }
}

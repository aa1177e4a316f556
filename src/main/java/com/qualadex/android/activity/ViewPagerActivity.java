package com.qualadex.android.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.FragmentFactory;
import com.qualadex.android.R;
import com.qualadex.android.adapter.BasePagerAdapter;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.dialog.CategoryCompletedTransitionFragment;
import com.qualadex.android.dialog.CustomDialogFragment;
import com.qualadex.android.fragment.FlashcardContainerFragment;
import com.qualadex.android.fragment.QuestionContainerFragment;
import com.qualadex.android.fragment.TerminologyContainerFragment;
import com.qualadex.android.fragment.TopicFragment;
import com.qualadex.android.model.CategoryAsset;
import com.qualadex.android.model.CategoryState;
import com.qualadex.android.model.CategoryStatus;
import com.qualadex.android.model.FlashcardAsset;
import com.qualadex.android.model.FlashcardStatus;
import com.qualadex.android.model.NavigationDestination;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.ProgressMeterData;
import com.qualadex.android.model.TopicAsset;
import com.qualadex.android.ui.ProgressMeter;

import java.util.HashMap;

/**
 * The flashcard pager FragmentFactory starts for a list of flashcards (practice questions,
 * terminology, quizzes, scenarios, custom quizzes, the question of the day): one
 * {@link QuestionContainerFragment} (or {@link TerminologyContainerFragment}) per card, with the
 * {@link ProgressMeterData} of the run (the first extra) in the progress meter above them. Tagged
 * practice cards and answered quiz questions fill the meter and move on to the next card. The
 * last question of a quiz or scenario completes its category and opens the review; the last card
 * of a practice set offers to start over; a free user out of rate-limit credits is offered the
 * upgrade screen.
 */
public class ViewPagerActivity extends BasePagerActivity implements FlashcardContainerFragment.PagerNavigationCallbacks {

    private static final String KEY_STATUSES = "key_statuses";

    @Nullable
    private ProgressMeterData mProgressMeterData;
    @Nullable
    private CategoryState mCategoryState;
    @Nullable
    private ProgressMeter mProgressMeter;
    /**
     * The flashcard status each page was tagged with (a quiz question: green when right, red when
     * wrong) in this run; 0 while it was not.
     */
    private int[] mStatuses = new int[0];
    private boolean bQuiz;

    // Dialog buttons ------------------------------------------------------------------------------

    /**
     * "Review" of the quiz results: opens the review of the quiz and closes the pager.
     */
    static void dispatchFDialogClick(@NonNull ViewPagerActivity activity, @NonNull DialogInterface dialog, int which) {
        Debug.v(which);
        dialog.dismiss();
        activity.openReview();
        activity.finish();
    }

    /**
     * "Start over" of a finished practice set: back to its first card.
     */
    static void dispatchGDialogClick(@NonNull ViewPagerActivity activity, @NonNull DialogInterface dialog, int which) {
        Debug.v(which);
        dialog.dismiss();
        activity.mPager.setCurrentItem(0);
    }

    /**
     * "Done": closes the pager.
     */
    static void dispatchHDialogClick(@NonNull ViewPagerActivity activity, @NonNull DialogInterface dialog, int which) {
        Debug.v(which);
        dialog.dismiss();
        activity.finish();
    }

    /**
     * "Not right now": closes the dialog only.
     */
    static void dispatchIDialogClick(@NonNull DialogInterface dialog, int which) {
        Debug.v(which);
        dialog.dismiss();
    }

    /**
     * "Upgrade" of the rate-limit dialog: tracks the tap with the dialog's properties and opens the
     * upgrade screen.
     */
    static void dispatchMapDialogClick(@NonNull ViewPagerActivity activity, @Nullable HashMap<String, String> properties,
            @NonNull DialogInterface dialog, int which) {
        Debug.v(which);
        Analytics.getInstance().trackEvent(R.string.event_tapped_on_upgrade, properties);
        dialog.dismiss();
        FragmentFactory.showUpgradeScreen(activity, activity.getString(R.string.property_upgrade_screen_source_rate_limit), null);
    }

    /**
     * The category-completed animation ended: the review of the quiz replaces the pager.
     */
    static void handleDismiss(@NonNull ViewPagerActivity activity, @Nullable Object result) {
        Debug.v(result);
        // The animation reports its end, and its dismissal again once the pager closes.
        if (!activity.isFinishing()) {
            activity.openReview();
            activity.finish();
        }
    }

    // Lifecycle -----------------------------------------------------------------------------------

    @Override
    public int getContentView() {
        return R.layout.activity_viewpager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int count = mAdapter.getItemCount();
        Debug.v("flashcards: %d, progress: %s", count, mProgressMeterData);
        if (count == 0 || mNavigationItemAsset == null) {
            Toast.makeText(this, R.string.could_not_display_items, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        findViewById(R.id.tooltip_tag).setVisibility(View.GONE);
        findViewById(R.id.tooltip_strikethrough).setVisibility(View.GONE);
        mProgressMeter = findViewById(R.id.bar);

        String destination = mNavigationItemAsset.getNavigationDestination();
        bQuiz = NavigationDestination.isQuiz(destination) || NavigationDestination.isScenario(destination)
                || NavigationDestination.isQuizGrouping(destination) || (NavigationDestination.isUserQuiz(destination) && !NavigationDestination.isFlashcard(destination));
        // A grouping has no category of its own to keep the quiz's progress in.
        if (bQuiz && !NavigationDestination.isQuizGrouping(destination)) {
            mCategoryState = AssetHelper.loadCategoryState(this, mNavigationItemAsset.getResourceId());
        }

        int[] statuses = savedInstanceState != null ? savedInstanceState.getIntArray(KEY_STATUSES) : null;
        mStatuses = statuses != null && statuses.length == count ? statuses : new int[count];
        // A continued quiz starts at its first unanswered question.
        if (savedInstanceState == null && mProgressMeterData != null && mProgressMeterData.getIndex() > 0 && mProgressMeterData.getIndex() < count) {
            mPager.setCurrentItem(mProgressMeterData.getIndex(), false);
        }
        updateProgress(false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putIntArray(KEY_STATUSES, mStatuses);
    }

    @NonNull
    @Override
    public BasePagerAdapter setupAdapter() {
        Bundle bundle = getIntent().getBundleExtra(FragmentFactory.KEY_INTENT_EXTRA);
        if (bundle != null) {
            bundle.setClassLoader(getClassLoader());
            mProgressMeterData = bundle.getParcelable(FragmentFactory.KEY_EXTRAS + 0);
        }
        FlashcardPagerAdapter adapter = new FlashcardPagerAdapter(this, mNavigationItemAsset != null ? mNavigationItemAsset : new NavigationItemAsset());
        if (mAssets != null) {
            adapter.setAssets(mAssets);
        }
        return adapter;
    }

    @Override
    protected void onPageSelectedBehavior(int position) {
        // The page shown disables swiping again when its question needs dragging.
        mPager.setUserInputEnabled(true);
    }

    // PagerNavigationCallbacks -------------------------------------------------------------------

    @Override
    public void disableSwiping() {
        mPager.setUserInputEnabled(false);
    }

    /**
     * A practice card (or term) was tagged: the meter counts it and the next card shows; after the
     * last one the set is done.
     */
    @Override
    public void flashcardColor(int index, int statusId) {
        Debug.v("index: %d, status: %d", index, statusId);
        if (index < 0 || index >= mStatuses.length) {
            return;
        }
        mStatuses[index] = statusId;
        updateProgress(true);
        if (index + 1 < mStatuses.length) {
            mPager.setCurrentItem(index + 1);
        } else if (mStatuses.length > 1 && mNavigationItemAsset.getExtraBundle().getInt("extra_start_widget_dashboard_id") == 0) {
            // A single card (the question of the day) and the start widget's cards end in their own modal.
            new CustomDialogFragment.Builder(this)
                    .setCancelable(false)
                    .setSubTitle(R.string.practice_run_completed)
                    .setPositiveButton(R.string.choice_start_over, new ViewPagerGDialogClickListener(this))
                    .setNeutralButton(R.string.done, new ViewPagerHDialogClickListener(this))
                    .create()
                    .show();
        }
    }

    /**
     * A question was answered: in a quiz the meter counts it right or wrong, the category's
     * state keeps where to continue and the longest run of right answers, and the next question
     * shows (after the last one the quiz is completed).
     */
    @Override
    public void flashcardFlip(int index, @NonNull FlashcardAsset flashcardAsset, @Nullable CategoryAsset categoryAsset) {
        Debug.v("index: %d, flashcard: %d, correct: %s", index, flashcardAsset.getId(), flashcardAsset.getCorrect());
        if (!bQuiz || index < 0 || index >= mStatuses.length) {
            return;
        }
        FlashcardStatus status = FlashcardStatus.getInstance(this);
        mStatuses[index] = Boolean.TRUE.equals(flashcardAsset.getCorrect()) ? status.green : status.red;
        updateProgress(true);
        if (mCategoryState != null) {
            int longest = mCategoryState.getLongestStreak();
            int streak = 0;
            for (int pageStatus : mStatuses) {
                streak = pageStatus == status.green ? streak + 1 : 0;
                longest = Math.max(longest, streak);
            }
            AssetHelper.updateCategoryState(this, mCategoryState, CategoryStatus.getInstance(this).inProgress, index + 1, longest);
        }
        // A quiz question shows its answer only in the review: the next question follows, and
        // the last one completes the quiz.
        if (index + 1 < mStatuses.length) {
            mPager.setCurrentItem(index + 1);
        } else {
            completeQuiz(categoryAsset);
        }
    }

    @Override
    public void flashcardNavigate(int index) {
        Debug.v(index);
        if (index >= 0 && index < mAdapter.getItemCount()) {
            mPager.setCurrentItem(index);
        }
    }

    /**
     * The user read the answer of a question: the next one shows; after the last one a quiz is
     * completed.
     */
    @Override
    public void flashcardReviewed(@Nullable CategoryAsset categoryAsset) {
        int index = mPager.getCurrentItem();
        Debug.v("index: %d, category: %s", index, categoryAsset);
        if (index + 1 < mAdapter.getItemCount()) {
            mPager.setCurrentItem(index + 1);
        } else if (bQuiz) {
            completeQuiz(categoryAsset);
        } else {
            finish();
        }
    }

    // Private -------------------------------------------------------------------------------------

    /**
     * Marks the quiz's category completed, then plays the category-completed animation (whose end
     * opens the review) or, for a quiz without a category, offers the review.
     */
    private void completeQuiz(@Nullable CategoryAsset categoryAsset) {
        if (mCategoryState != null) {
            AssetHelper.updateCategoryState(this, mCategoryState, CategoryStatus.getInstance(this).completed, mStatuses.length, null);
        }
        if (categoryAsset != null && categoryAsset.getName() != null) {
            CategoryCompletedTransitionFragment fragment = CategoryCompletedTransitionFragment.newInstance(categoryAsset.getName());
            fragment.setOnDismissListener(new ViewPagerDismissListener(this));
            fragment.show(this);
        } else {
            new CustomDialogFragment.Builder(this)
                    .setCancelable(false)
                    .setTitle(R.string.quiz_results)
                    .setPositiveButton(R.string.review, new ViewPagerFDialogClickListener(this))
                    .setNeutralButton(R.string.done, new ViewPagerHDialogClickListener(this))
                    .create()
                    .show();
        }
    }

    /**
     * Opens the review screen of the quiz, scenario, custom quiz or quiz grouping played.
     */
    private void openReview() {
        NavigationItemAsset reviewItem = new NavigationItemAsset(mNavigationItemAsset);
        String destination = reviewItem.getNavigationDestination();
        reviewItem.setNavigationDestination(NavigationDestination.isQuizGrouping(destination) ? "internal_quiz_grouping_review"
                : NavigationDestination.isUserQuiz(destination) ? "internal_custom_quiz_review"
                : NavigationDestination.isScenario(destination) ? "internal_scenario_review" : "internal_quiz_review");
        FragmentFactory.setFragment(this, reviewItem);
    }

    /**
     * Shows the run's counts in the meter: those it started with, each tagged practice card moved
     * from the status the run was filtered on to its tag, each answered quiz question added.
     */
    private void updateProgress(boolean animate) {
        if (mProgressMeter == null) {
            return;
        }
        FlashcardStatus status = FlashcardStatus.getInstance(this);
        ProgressMeterData data = mProgressMeterData;
        int[] ids = {status.green, status.yellow, status.red};
        int[] counts = data != null ? new int[]{data.green, data.yellow, data.red} : new int[3];
        for (int pageStatus : mStatuses) {
            for (int i = 0; pageStatus != 0 && i < ids.length; i++) {
                counts[i] += (ids[i] == pageStatus ? 1 : 0) - (!bQuiz && data != null && ids[i] == data.flashcardStatusId ? 1 : 0);
            }
        }
        mProgressMeter.updateProgressBar(animate, data != null ? data.total : mStatuses.length,
                Math.max(0, counts[0]), Math.max(0, counts[1]), Math.max(0, counts[2]));
    }

    /**
     * One page per flashcard: a question or, for terminology destinations, a term; or one page per
     * topic, shown as the topic's own screen shows it.
     */
    private static final class FlashcardPagerAdapter extends BasePagerAdapter {

        FlashcardPagerAdapter(@NonNull FragmentActivity activity, @NonNull NavigationItemAsset navigationItemAsset) {
            super(activity, navigationItemAsset);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            if (getAssets().get(position) instanceof TopicAsset) {
                TopicAsset topicAsset = (TopicAsset) getAssets().get(position);
                NavigationItemAsset topicItem = new NavigationItemAsset(topicAsset.getId(), "topic");
                topicItem.getExtraBundle().putParcelable(FragmentFactory.KEY_EXTRA_BUNDLE_ASSET, topicAsset);
                return TopicFragment.newInstance(topicItem);
            }
            FlashcardAsset flashcardAsset = (FlashcardAsset) getAssets().get(position);
            if (!NavigationDestination.isTerminology(mNavigationItemAsset.getNavigationDestination())) {
                return QuestionContainerFragment.newInstance(position, mNavigationItemAsset, flashcardAsset, hasPrevious(position), hasNext(position));
            }
            Bundle args = new Bundle();
            args.putParcelable("key_id", flashcardAsset);
            args.putParcelable("key_navigation_item_asset", mNavigationItemAsset);
            args.putBoolean("key_nav_previous", hasPrevious(position));
            args.putBoolean("key_nav_next", hasNext(position));
            args.putInt("key_index", position);
            Fragment fragment = new TerminologyContainerFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }
}

package com.qualadex.android.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.model.CategoryInfo;
import com.qualadex.android.model.CategoryInfoHolder;
import com.qualadex.android.model.NavigationItemAsset;

import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * Displays user performance information for individual assets
 * <p>
 * Example usage:
 * <pre>
 * {@code
 *   <!-- place the view in your layout -->
 *   <com.qualadex.android.ui.PerformanceStatsView
 *       android:id="@+id/performance_stats"
 *       android:layout_width="match_parent"
 *       android:layout_height="wrap_content"/>
 * }
 * </pre>
 * <pre>
 * {@code
 *   // get a reference to the view and populate it
 *   PerformanceStatsView performanceStatsView = findViewById(R.id.performance_stats);
 *   performanceStatsView.setData(navigationItemAsset, categoryInfoHolder, parentCategoryInfo, displayOverallPerformance, false);
 * }
 * </pre>
 * <pre>
 * {@code
 *   // optionally specify a title for the header above the view and set a click listener
 *   performanceStatsView.setTitle("Overall Performance", performanceStatsClickListener);
 * }
 * </pre>
 * <pre>
 * {@code
 *   // optionally set the visibility of the longest streak item
 *   performanceStatsView.setLongestStreakVisible(false);
 * }
 * </pre>
 */
public class PerformanceStatsView extends FrameLayout {

    /**
     * Child views are looked up once in initialize. Each field is null if the inflated layout has
     * no view with that id.
     */
    TextView mTitleView;
    ProgressRing mProgressRing;
    TextView mPercentCorrect;
    TextView mAnsweredCorrectly;
    TextView mAnsweredTotal;
    TextView mTime;
    TextView mLongestStreak;
    TextView mUniqueQuestionsAnswered;
    TextView mQuestionsTotal;
    View mTotalUniqueQuestionsHolder;
    View mTotalAnsweredQuestionsHolder;

    // inflated layout for the control
    private View mView;

    // context the view is running in
    private Context mContext;

    // asset we are displaying performance info for
    NavigationItemAsset mNavigationItemAsset;

    // holds the stats of the displayed categories
    CategoryInfoHolder mCategoryInfoHolder;

    // stats for the parent category
    CategoryInfo mParentCategoryInfo;

    // true if overall performance text is displayed, otherwise false
    boolean bDisplayOverallPerformance;

    /**
     * Standard {@code View} class constructors
     */
    public PerformanceStatsView(@NonNull Context context) {
        super(context);

        initialize(context);
    }

    public PerformanceStatsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initialize(context);
    }

    public PerformanceStatsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initialize(context);
    }

    /**
     * Initializes the {@code View} and gets references to the various child UI elements
     *
     * @param context the {@code android.content.Context} the {@code View} is running in, through
     *                which it can access current theme, resources, etc.
     */
    private void initialize(@NonNull Context context) {
        Debug.v();

        mContext = context;

        // inflate the layout for this view
        mView = LayoutInflater.from(context).inflate(R.layout.performance_stats_view, this, false);
        // The layout is inflated with attachToRoot false and then added. This keeps mView as the
        // inflated root, so every lookup below searches only inside it.
        addView(mView);

        // get references to child views
        mTitleView = mView.findViewById(R.id.overall_performance);
        mProgressRing = mView.findViewById(R.id.progress_ring);
        mPercentCorrect = mView.findViewById(R.id.percent_correct);
        mAnsweredCorrectly = mView.findViewById(R.id.answered_correctly);
        mAnsweredTotal = mView.findViewById(R.id.answered_total);
        mTime = mView.findViewById(R.id.time);
        mLongestStreak = mView.findViewById(R.id.longest_streak);
        mUniqueQuestionsAnswered = mView.findViewById(R.id.unique_questions_answered);
        mQuestionsTotal = mView.findViewById(R.id.questions_total);
        mTotalUniqueQuestionsHolder = mView.findViewById(R.id.unique_questions_holder);
        // This holds the view with id lbl_unique_questions_answered. updatePerformanceSection
        // shows or hides it together with the unique questions holder.
        mTotalAnsweredQuestionsHolder = mView.findViewById(R.id.lbl_unique_questions_answered);
    }

    /**
     * Animates the {@code PerformanceStatsView} elements with the supplied arguments
     *
     * @param correctCount number of correct answers
     * @param totalCount   total number of questions answered
     * @param uniqueCount  number of unique questions
     * @param avgTime      average time per question in seconds
     * @param streak       longest streak, or null if it is not animated
     */
    public void startPerformanceSectionAnimations(
            int correctCount,
            int totalCount,
            int uniqueCount,
            int avgTime,
            @Nullable Integer streak) {

        // Every metric counts up from 0 to its final value inside one AnimatorSet, so all the
        // numbers finish together after progress_animation_duration milliseconds.
        Debug.v();

        // percent correct is the value specified by the ProgressRing
        int percentage = 0;

        if (totalCount != 0) {
            // The value is rounded, not truncated: 7 correct of 9 gives 77.78, shown as 78. When
            // nothing has been answered the value stays 0, which avoids a division by zero.
            percentage = Math.round( (100F/totalCount) * correctCount);
        }

        // collection of animations added to the AnimatorSet
        ArrayList<Animator> animations = new ArrayList<>();

        // setup and add animations
        animations.add(valueAnimator(mPercentCorrect, R.string.value_percent, percentage));

        // don't animate the unique questions answered when the view is missing
        if (mUniqueQuestionsAnswered != null) {
            // The first text counts toward the distinct questions answered scaled by the animation
            // fraction, and the second follows the animator up to uniqueCount.
            animations.add(uniqueQuestionsAnsweredAnimator(uniqueAnswered(totalCount, uniqueCount), uniqueCount));
        }

        // The animator itself runs from 0 to totalCount. The correct count is scaled by the same
        // fraction, so both texts reach their final values on the same frame.
        animations.add(answeredCorrectAnimator(correctCount, totalCount));
        animations.add(avgTimeAnimation(avgTime));

        // don't animate the longest streak when no value is given
        if (streak != null) {
            // When called from updatePerformanceSection, the streak is an int boxed to a non-null
            // Integer, so there it always animates.
            animations.add(valueAnimator(mLongestStreak, R.string.x_value, streak));
        }

        // The ring gets its final value directly and is not part of the AnimatorSet.
        mProgressRing.setProgress(percentage);

        // create animator set
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animations);
        // The interpolator and duration set here apply to every child animator.
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.setDuration(getResources().getInteger(R.integer.progress_animation_duration));
        animatorSet.start();
    }

    /**
     * Updates the performance section
     *
     * @param animate animates the {@code PerformanceStatsView} if true, otherwise the
     *                data loads immediately.
     */
    void updatePerformanceSection(boolean animate) {
        // Every metric is recomputed from the current model fields. With no CategoryInfoHolder,
        // every figure shows 0.
        Debug.v();

        // for the common metrics
        int correctCount = 0;     // number of correct answers
        int totalCount = 0;       // total number of questions answered for this category
        int uniqueCount = 0;      // number of unique questions we have metrics for
        int avgTime = 0;          // average time spent answering questions on this category
        int percentage = 0;       // percent correct out of total (number correct / total number answered)

        // for practice mode metrics only
        int streak = 0;               // length of longest streak of correct question answers

        // The answered and unique totals only appear when overall performance is displayed.
        mTotalUniqueQuestionsHolder.setVisibility(bDisplayOverallPerformance ? View.VISIBLE : View.GONE);
        mTotalAnsweredQuestionsHolder.setVisibility(bDisplayOverallPerformance ? View.VISIBLE : View.GONE);

        if (mCategoryInfoHolder != null) {
            //
            // Populate base metrics
            //

            correctCount = mCategoryInfoHolder.allCorrectTotal;

            int incorrectCount = mCategoryInfoHolder.allIncorrectTotal;

            // averages make sense if we have a valid number of questions answered
            totalCount = correctCount + incorrectCount;
            if (totalCount != 0) {
                // This is a truncated average in seconds: 125 seconds over 2 answers gives 62.
                avgTime = (int) (mCategoryInfoHolder.allTime / totalCount);
            }

            // calculate the percentage
            if (totalCount != 0) {
                percentage = Math.round( (100F/totalCount) * correctCount);
            }

            // Unique questions are the sum of all four buckets, so questions never answered are
            // counted too.
            uniqueCount =  mCategoryInfoHolder.allUnansweredTotal
                    + mCategoryInfoHolder.allRedTotal
                    + mCategoryInfoHolder.allYellowTotal
                    + mCategoryInfoHolder.allGreenTotal;


            //
            // Populate longest streak
            //

            // the asset refers to categories when it has category type ids or a resource id
            boolean fromCategory = mNavigationItemAsset.getExtraBundle().containsKey("extra_categories_category_type_ids") ||
                    mNavigationItemAsset.getResourceId() != 0;

            // The streak source, in priority order, is the parent category, then the holder's
            // total when the asset refers to categories, then AssetHelper with a null argument.
            // This relies on mNavigationItemAsset having been set, which setData does before
            // calling here.
            if (mParentCategoryInfo != null) {
                streak = mParentCategoryInfo.longestStreak;
            } else {
                if (fromCategory) {
                    streak = mCategoryInfoHolder.allLongestStreak;
                } else {
                    streak = AssetHelper.getLongestStreak(mContext, null);
                }
            }
        }

        if (animate) {
            startPerformanceSectionAnimations(correctCount, totalCount, uniqueCount, avgTime, streak);
        } else {
            // This immediate path writes the same texts the animators end on, and uses the
            // locale's NumberFormat for the counts.
            final NumberFormat nf = NumberFormat.getInstance();

            mProgressRing.setProgress(percentage);
            mPercentCorrect.setText(mContext.getString(R.string.value_percent, percentage));
            mUniqueQuestionsAnswered.setText(mContext.getString(R.string.x_value, nf.format(uniqueAnswered(totalCount, uniqueCount))));
            mQuestionsTotal.setText(mContext.getString(R.string.of_x, nf.format(uniqueCount)));
            mAnsweredCorrectly.setText(mContext.getString(R.string.x_value, nf.format(correctCount)));
            mAnsweredTotal.setText(mContext.getString(R.string.of_x, nf.format(totalCount)));
            // The seconds are split into whole minutes and the remainder, so 125 gives 2 and 5 for
            // time_format.
            mTime.setText(mContext.getString(R.string.time_format, avgTime / 60, avgTime % 60));
            // Here the streak is plain digits, whereas the animated path formats it with x_value.
            mLongestStreak.setText(String.valueOf(streak));
        }
    }

    /**
     * Sets the {@code View} model data
     */
    public void setData(@NonNull NavigationItemAsset navigationItemAsset,
                        @Nullable CategoryInfoHolder categoryInfoHolder,
                        @Nullable CategoryInfo parentCategoryInfo,
                        boolean displayOverallPerformance,
                        boolean animate) {
        Debug.v();

        mNavigationItemAsset = navigationItemAsset;
        mCategoryInfoHolder = categoryInfoHolder;
        mParentCategoryInfo = parentCategoryInfo;
        bDisplayOverallPerformance = displayOverallPerformance;

        // All model fields are assigned before the refresh, because the refresh reads them.
        updatePerformanceSection(animate);
    }

    /**
     * Determines the visibility of the longest streak stats item
     */
    public void setLongestStreakVisible(boolean isVisible) {
        // This only changes the visibility of the streak value text.
        Debug.v();

        // set visibility
        mLongestStreak.setVisibility(isVisible ? VISIBLE : GONE);
    }

    /**
     * Sets the text of the Overall Performance {@code TextView}
     */
    public void setTitle(@Nullable String text, @NonNull OnClickListener clickListener) {
        Debug.v();

        // overall performance text is populated dynamically
        mTitleView.setVisibility(VISIBLE);
        // Each call makes the title visible. A null text is passed to setText as it is.
        mTitleView.setText(text);
        mTitleView.setOnClickListener(clickListener);
    }

    /**
     * Generates an animator for a {@code TextView} receiving a formatted value
     *
     * @param textView  the {@code TextView} to animate
     * @param stringRes the string resource used to create the formatted string
     * @param value     the value to animate to
     * @return an {@code Animator} for the specified animation
     */
    Animator valueAnimator(@NonNull TextView textView, @StringRes int stringRes, int value) {
        // The format string is read once per animator, not on every frame.
        final String format = mContext.getString(stringRes);

        ValueAnimator animator = ValueAnimator.ofInt(0, value);
        // On each frame the text is rebuilt from the animator's current Integer.
        animator.addUpdateListener(animation -> onAnimatedTextUpdate(textView, format, animation));
        return animator;
    }

    /**
     * Generates an animator for the answered correctly {@code TextView}'s
     *
     * @param percentageCorrect number of correct answers to animate to
     * @param maxValue  the total number of answers to animate to
     */
    private Animator answeredCorrectAnimator(int percentageCorrect, int maxValue) {

        // The formatter and both format strings are created once and captured by the update
        // listener.
        final NumberFormat nf = NumberFormat.getInstance();
        final String correctCountStringFormat = mContext.getString(R.string.x_value);
        final String totalCountFormat = mContext.getString(R.string.of_x);

        ValueAnimator animator = ValueAnimator.ofInt(0, maxValue);
        animator.addUpdateListener(
                animation -> onAnsweredCorrectUpdate(
                        percentageCorrect,
                        correctCountStringFormat,
                        nf,
                        totalCountFormat,
                        animation));

        return animator;
    }

    /**
     * Generates an animator for the avg time answering questions animation
     *
     * @param value     the average time in seconds to animate to
     */
    private Animator avgTimeAnimation(int value) {

        final String format = mContext.getString(R.string.time_format);

        ValueAnimator animator = ValueAnimator.ofInt(0, value);
        animator.addUpdateListener(animation -> onAvgTimeUpdate(format, animation));

        return animator;
    }

    /**
     * Generates an animator for the number of unique questions answered {@code TextView}'s
     * @param percentageCorrect     number of answered questions to animate to
     * @param maxValue  the total number of unique questions to animate to
     */
    private Animator uniqueQuestionsAnsweredAnimator(int percentageCorrect, int maxValue) {

        final NumberFormat nf = NumberFormat.getInstance();
        final String uniqueQuestionsAnsweredFormat = mContext.getString(R.string.x_value);
        final String totalUniqueQuestionsFormat = mContext.getString(R.string.of_x);

        ValueAnimator animator = ValueAnimator.ofInt(0, maxValue);
        animator.addUpdateListener(
                animation -> onUniqueQuestionsAnsweredUpdate(
                        percentageCorrect,
                        uniqueQuestionsAnsweredFormat,
                        nf,
                        totalUniqueQuestionsFormat,
                        animation));

        return animator;
    }

    /**
     * Updates the number of answered correctly {@code TextView}'s on an animation update
     *
     * @param animatedValue   the final number of correct answers
     * @param correctCountNumberFormat String format used for the correct answers text
     * @param nf    the {@code NumberFormat} instance
     * @param correctCountStringFormat     String format used for the total answers text
     * @param percentageCorrectAnimator  the updated {@code ValueAnimator}
     */
    private void onAnsweredCorrectUpdate(
            int animatedValue,
            String correctCountNumberFormat,
            NumberFormat nf,
            String correctCountStringFormat,
            ValueAnimator percentageCorrectAnimator) {

        // adjust animation for what the total value will be and the current fraction
        animatedValue = (int) (animatedValue * percentageCorrectAnimator.getAnimatedFraction());

        // get the "total value" from the animation argument
        int totalCount = (int) percentageCorrectAnimator.getAnimatedValue();

        // animatedValue was scaled in place, so 40 correct at fraction 0.5 shows 20. Meanwhile the
        // total shows the animator's own current value.
        mAnsweredCorrectly.setText(
                String.format(
                        correctCountNumberFormat,
                        nf.format(animatedValue)));

        mAnsweredTotal.setText(
                String.format(
                        correctCountStringFormat,
                        nf.format(totalCount)));

    }

    /**
     * Updates the avg time answering questions {@code TextView}'s on an animation update
     *
     * @param timeStringFormat     String format used to format the text value in the animation
     * @param timeValueAnimator the updated {@code ValueAnimator}
     */
    private void onAvgTimeUpdate(
            String timeStringFormat,
            ValueAnimator timeValueAnimator) {

        // get the time in seconds from the animation argument
        int animatedValue =  (int) timeValueAnimator.getAnimatedValue();
        // The remainder is always 0 to 59 here, because the animated value counts up from 0 to a
        // non-negative average. For example, 61 gives 1 and 1.
        int minutes = animatedValue / 60;
        int seconds = animatedValue % 60;

        mTime.setText(
                String.format(
                        timeStringFormat,
                        minutes,
                        seconds));
    }

    /**
     * Distinct questions answered are those no longer in the unanswered bucket; a caller that
     * passes no unique count keeps the answered total.
     */
    private int uniqueAnswered(int totalCount, int uniqueCount) {
        return mCategoryInfoHolder != null && uniqueCount > 0
                ? uniqueCount - mCategoryInfoHolder.allUnansweredTotal : totalCount;
    }

    /**
     * Updates the number of unique questions answered {@code TextView}'s on an animation update
     *
     * @param animatedValue   the final number of answered questions
     * @param uniqueQuestionsAnsweredFormat String format used for the answered questions text
     * @param nf    the {@code NumberFormat} instance
     * @param totalUniqueQuestionsFormat     String format used for the total questions text
     * @param percentageCorrectAnimator  the updated {@code ValueAnimator}
     */
    private void onUniqueQuestionsAnsweredUpdate(
            int animatedValue,
            String uniqueQuestionsAnsweredFormat,
            NumberFormat nf,
            String totalUniqueQuestionsFormat,
            ValueAnimator percentageCorrectAnimator) {

        // adjust animation for what the total value will be and the current fraction
        animatedValue = (int) (animatedValue * percentageCorrectAnimator.getAnimatedFraction());

        // get the "total value" from the animation argument
        int totalCount = (int) percentageCorrectAnimator.getAnimatedValue();

        // This uses the same scaling as onAnsweredCorrectUpdate: the first text is the captured
        // count times the fraction, and the second is the animator's value.
        mUniqueQuestionsAnswered.setText(
                String.format(
                        uniqueQuestionsAnsweredFormat,
                        nf.format(animatedValue)));

        mQuestionsTotal.setText(
                String.format(
                        totalUniqueQuestionsFormat,
                        nf.format(totalCount)));

    }

    /**
     * Updates a {@code TextView} on an animation update
     *
     * @param textView  the {@code TextView} to animate
     * @param format    String format used to format the value in the animation
     * @param animator  the updated {@code ValueAnimator}
     */
    private static void onAnimatedTextUpdate(TextView textView, String format, ValueAnimator animator) {
        // The boxed Integer from ofInt is the only argument passed to format.
        textView.setText(String.format(format, animator.getAnimatedValue()));
    }

}

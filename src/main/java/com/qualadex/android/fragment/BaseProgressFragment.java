/*
 * Fills and animates a performance summary for question categories: percent correct with a
 * progress ring, correct answers out of answered, unique questions answered, average time and
 * longest streak. setUpPerformanceSection binds most view fields from mView and must run before
 * updatePerformanceSection. updatePerformanceSection derives totals, average time and streak from
 * mCategoryInfoHolder and passes them to startPerformanceSectionAnimations. That method builds one
 * ValueAnimator per figure and plays them together in a single AnimatorSet, with each update
 * listener formatting its current value into the matching TextView.
 */
package com.qualadex.android.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import com.qualadex.android.AssetHelper;
import com.qualadex.android.R;
import com.qualadex.android.model.CategoryInfo;
import com.qualadex.android.model.CategoryInfoHolder;
import com.qualadex.android.ui.ProgressRing;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseProgressFragment extends BaseFragment {

    /**
     * Not bound by setUpPerformanceSection. When null, the unique-questions animator is skipped;
     * when set, mQuestionsTotal must be set too, since both are written on every frame.
     */
    TextView mUniqueQuestionsAnswered;
    TextView mQuestionsTotal;
    ProgressRing mProgressRing;
    TextView mPercentCorrect;
    TextView mAnsweredCorrectly;
    TextView mAnsweredTotal;
    TextView mTime;
    TextView mLongestStreak;
    RecyclerView mRecyclerView;
    /**
     * Category totals that feed the section; when null, updatePerformanceSection writes zeros
     * instead of animating.
     */
    CategoryInfoHolder mCategoryInfoHolder;
    /**
     * When set, its longestStreak takes priority over the holder's streak and the AssetHelper
     * lookup.
     */
    CategoryInfo mParentCategoryInfo;
    View mOverallPerformance;

    @Override
    public void onClick(View v) {
    }

    /**
     * The animators and the zero-value branch dereference these fields without null checks, so
     * binding must happen first.
     */
    void setUpPerformanceSection() {
        mProgressRing = mView.findViewById(R.id.progress_ring);
        mPercentCorrect = mView.findViewById(R.id.percent_correct);
        mAnsweredCorrectly = mView.findViewById(R.id.answered_correctly);
        mAnsweredTotal = mView.findViewById(R.id.answered_total);
        mTime = mView.findViewById(R.id.time);
        mLongestStreak = mView.findViewById(R.id.longest_streak);
    }

    void updatePerformanceSection() {
        if (mCategoryInfoHolder != null) {
            // Counts every attempt, correct or not, so one question answered twice adds two here.
            int totalAnswered = mCategoryInfoHolder.allCorrectTotal + mCategoryInfoHolder.allIncorrectTotal;
            // Unique questions are the sum of the unanswered, red, yellow and green buckets.
            int totalUniqueQuestions = mCategoryInfoHolder.allUnansweredTotal + mCategoryInfoHolder.allRedTotal +
                                       mCategoryInfoHolder.allYellowTotal + mCategoryInfoHolder.allGreenTotal;
            int averageTime = 0;

            // Guards the division: average time stays 0 when nothing was answered. For example,
            // allTime 450 over 9 answers gives 50, which updateAvgTime splits into 0 and 50.
            if (totalAnswered != 0) {
                averageTime = (int) (mCategoryInfoHolder.allTime / totalAnswered);
            }

            int longestStreak;
            // The holder's streak is used only when the navigation asset carries the
            // category-type-ids extra or a non-zero resource id.
            boolean knowsStreak = (mNavigationItemAsset.getExtraBundle().containsKey("extra_categories_category_type_ids") ||
                                          mNavigationItemAsset.getResourceId() != 0);

            // Order of precedence is parent category, then holder, then AssetHelper called with a
            // null argument.
            if (mParentCategoryInfo != null) {
                longestStreak = mParentCategoryInfo.longestStreak;
            } else if (knowsStreak) {
                longestStreak = mCategoryInfoHolder.allLongestStreak;
            } else {
                longestStreak = AssetHelper.getLongestStreak(mContext, null);
            }

            startPerformanceSectionAnimations(mCategoryInfoHolder.allCorrectTotal,
                                              totalAnswered,
                                              totalUniqueQuestions,
                                              averageTime,
                                              longestStreak);
        } else {
            // Without a holder, the texts are set straight to zero with no animation, and the
            // progress ring is left as it was.
            mPercentCorrect.setText(getString(R.string.value_percent, 0));
            mAnsweredCorrectly.setText(String.valueOf(0));
            mAnsweredTotal.setText(getString(R.string.of_x, "0"));
            mTime.setText(getString(R.string.time_format, 0, 0));
            mLongestStreak.setText(String.valueOf(0));
        }
    }

    /**
     * streak is boxed so a caller can pass null and leave mLongestStreak unchanged;
     * updatePerformanceSection always passes a value.
     */
    void startPerformanceSectionAnimations(int correctCount, int totalCount, int uniqueCount,
                                           int averageTime, @Nullable Integer streak) {
        int percentCorrect = 0;

        if (totalCount != 0) {
            // For example, 7 correct of 9 gives (100/9)*7 ≈ 77.78, rounded to 78. A totalCount of
            // 0 keeps 0 and avoids dividing by zero.
            float percent = (100f / totalCount) * correctCount;
            percentCorrect = Math.round(percent);
        }

        final List<Animator> animatorList = new ArrayList<>();

        animatorList.add(valueAnimator(mPercentCorrect, R.string.value_percent, percentCorrect));

        if (mUniqueQuestionsAnswered != null) {
            // Distinct questions answered are those no longer in the unanswered bucket.
            int uniqueAnswered = mCategoryInfoHolder != null
                                 ? uniqueCount - mCategoryInfoHolder.allUnansweredTotal : totalCount;
            // With no holder, totalCount, which counts attempts, stands in for the distinct
            // answered count.
            animatorList.add(uniqueQuestionsAnsweredAnimator(uniqueAnswered, uniqueCount));
        }
        animatorList.add(answeredCorrectAnimator(correctCount, totalCount));
        animatorList.add(avgTimeAnimation(averageTime));

        if (streak != null) {
            animatorList.add(valueAnimator(mLongestStreak, R.string.x_value, streak));
        }

        // The ring jumps straight to its final percentage instead of animating with the texts.
        mProgressRing.setProgress(percentCorrect);

        final AnimatorSet animatorSet = new AnimatorSet();

        // Every child takes the set's interpolator and duration, so all figures count up from 0
        // and finish on the same frame.
        animatorSet.playTogether(animatorList);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.setDuration(getResources().getInteger(R.integer.progress_animation_duration));
        animatorSet.start();
    }

    /**
     * Counts from 0 to value and rewrites the text on each frame; the format string is looked up
     * once here rather than on every frame.
     */
    Animator valueAnimator(@NonNull TextView valueTextView, @StringRes int stringResId, int value) {
        final String valueFormat = getString(stringResId);
        final ValueAnimator valueAnimator;

        valueAnimator = ValueAnimator.ofInt(0, value);
        valueAnimator.addUpdateListener(animation -> updateValueText(valueTextView, valueFormat, animation));

        return valueAnimator;
    }

    private static void updateValueText(@NonNull TextView valueTextView,
                                        @NonNull String valueFormat,
                                        @NonNull ValueAnimator animation) {
        final Object value = animation.getAnimatedValue();
        // The format must take one argument. The boxed animated Integer goes in as is, without the
        // NumberFormat grouping the other counters use.
        final String valueText = String.format(valueFormat, value);

        valueTextView.setText(valueText);
    }

    /**
     * The animated value runs to the unique total, while the answered figure is scaled by the same
     * fraction in the listener.
     */
    private Animator uniqueQuestionsAnsweredAnimator(int totalAnswered, int totalUniqueQuestions) {
        final NumberFormat numberFormat = NumberFormat.getInstance();
        final String answeredFormat = getString(R.string.x_value);
        final String ofXFormat = getString(R.string.of_x);
        final ValueAnimator valueAnimator = ValueAnimator.ofInt(0, totalUniqueQuestions);

        valueAnimator.addUpdateListener(animation -> updateUniqueQuestionsAnswered(totalAnswered,
                                                                                   answeredFormat,
                                                                                   numberFormat,
                                                                                   ofXFormat,
                                                                                   animation));
        return valueAnimator;
    }

    private void updateUniqueQuestionsAnswered(int totalAnswered,
                                               String answeredFormat,
                                               NumberFormat numberFormat,
                                               String ofXFormat,
                                               ValueAnimator animator) {
        final float animationProgress = animator.getAnimatedFraction();
        // For example, 40 answered of 50 unique at fraction 0.5 shows 20 of 25; the int cast
        // truncates, so 40 appears only on the final frame.
        final int answered = (int) (totalAnswered * animationProgress);
        final int uniqueQuestionCount = (int) animator.getAnimatedValue();

        // Both numbers are locale-formatted by NumberFormat first, so the format strings receive
        // text rather than ints.
        mUniqueQuestionsAnswered.setText(String.format(answeredFormat, numberFormat.format(answered)));
        mQuestionsTotal.setText(String.format(ofXFormat, numberFormat.format(uniqueQuestionCount)));
    }

    private Animator answeredCorrectAnimator(int correct, int total) {
        final NumberFormat numberFormat = NumberFormat.getInstance();
        final String correctFormat = getString(R.string.x_value);
        final String ofXFormat = getString(R.string.of_x);
        final ValueAnimator valueAnimator = ValueAnimator.ofInt(0, total);

        valueAnimator.addUpdateListener(animation -> updateAnsweredCorrectly(correct,
                                                                             correctFormat,
                                                                             numberFormat,
                                                                             ofXFormat,
                                                                             animation));

        return valueAnimator;
    }

    private void updateAnsweredCorrectly(int correct,
                                         String correctFormat,
                                         NumberFormat numberFormat,
                                         String ofXFormat,
                                         ValueAnimator animation) {
        final float animationProgress = animation.getAnimatedFraction();
        // For example, 7 correct of 9 at fraction 0.5 gives (int) 3.5 = 3 correct against an
        // animated total of 4, so the pair grows in step.
        final int adjustedCorrect = (int) (correct * animationProgress);
        final int total = (int) animation.getAnimatedValue();

        mAnsweredCorrectly.setText(String.format(correctFormat, numberFormat.format(adjustedCorrect)));
        mAnsweredTotal.setText(String.format(ofXFormat, numberFormat.format(total)));
    }

    private Animator avgTimeAnimation(int averageTime) {
        final String timeFormat = getString(R.string.time_format);
        final ValueAnimator valueAnimator = ValueAnimator.ofInt(0, averageTime);

        valueAnimator.addUpdateListener(animation -> updateAvgTime(timeFormat, animation));

        return valueAnimator;
    }

    private void updateAvgTime(String timeFormat, ValueAnimator animator) {
        // Splits the animated value by 60 into a quotient and a remainder: 125 shows as 2 and 5.
        final int mins = ((int) animator.getAnimatedValue() / 60);
        final int secs = ((int) animator.getAnimatedValue() % 60);

        mTime.setText(String.format(timeFormat, mins, secs));
    }
}

package com.qualadex.android.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.qualadex.android.Debug;
import com.qualadex.android.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Meter with an optional title and number header, a segmented bar sized by layout weights, and a
 * credit ring with a halfway highlight animation.
 */
public class ProgressMeter extends FrameLayout {

    /**
     * Computes the weight from the animated fraction instead of the animated value. The set's
     * interpolator still shapes the fraction.
     */
    private static class WeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        private LinearLayout.LayoutParams mLp;
        private float mStart;
        private float mEnd;
        private View mView;

        public WeightUpdateListener(LinearLayout.LayoutParams lp, float start, float end, View view) {
            super();
            mLp = lp;
            mStart = start;
            mEnd = end;
            mView = view;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            updateProgressWeight(mLp, mStart, mEnd, mView, valueAnimator);
        }
    }

    /**
     * Reads the width from the animator stored at construction, which is the same animator it
     * listens to.
     */
    private static class ProgressMeterFirstAnimationListener extends ProgressMeterAnimationListener {

        private ProgressMeterFirstAnimationListener(ProgressMeter progressMeter, ValueAnimator valueAnimator) {
            super(progressMeter, valueAnimator);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            mProgressMeter.growHalfwayBackground(mValueAnimator, valueAnimator);
        }
    }

    private static class ProgressMeterSecondAnimationListener extends  ProgressMeterAnimationListener {

        private ProgressMeterSecondAnimationListener(ProgressMeter progressMeter, ValueAnimator valueAnimator) {
            super(progressMeter, valueAnimator);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            mProgressMeter.shrinkHalfwayBackground(mValueAnimator, valueAnimator);
        }
    }

    /**
     * The base listener does nothing. Subclasses supply the per-frame work.
     */
    private static class ProgressMeterAnimationListener implements ValueAnimator.AnimatorUpdateListener {

        protected ProgressMeter mProgressMeter;
        protected ValueAnimator mValueAnimator;

        private ProgressMeterAnimationListener(ProgressMeter progressMeter, ValueAnimator valueAnimator) {
            mProgressMeter = progressMeter;
            mValueAnimator = valueAnimator;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            // Override this method
        }
    }

    // Animations
    private AnimatorSet mAnimatorRootSet = new AnimatorSet();

    // Views
    private View mCreditHalfwayBgView;
    private View mCreditHalfwayTextView;
    private View mCreditHolderView;
    private TextView mCreditNumberView;
    private ProgressRing mCreditRingView;
    private LinearLayout mProgressBar;
    private View mProgressBarHolder;
    private TextView mProgressNumber;
    private TextView mProgressTitle;

    public ProgressMeter(Context context) {
        super(context);
        initialize(context, null);
    }

    public ProgressMeter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    public ProgressMeter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context, attrs);
    }

    /**
     * Calculate progress percentage for given count and total values.
     */
    private float getProgressPercentage(int count, int total) {
        // Result is in 0..100, for example 10 of 40 gives 25.0. A total of 0 returns 0, so no NaN
        // or Infinity weight reaches the layout.
        return total == 0 ? 0 : (((float) count / (float) total) * 100);
    }

    /**
     * Initialize custom layout.
     */
    private void initialize(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Inflate the layout
        View v = LayoutInflater.from(context).inflate(R.layout.progress_meter, this, false);

        // Retrieve references to views
        mProgressTitle = v.findViewById(R.id.progress_title);
        mProgressNumber = v.findViewById(R.id.progress_number);
        mProgressBarHolder = v.findViewById(R.id.progress_bar_holder);
        mProgressBar = v.findViewById(R.id.progress_bar);
        mCreditHolderView = v.findViewById(R.id.credit_holder);
        mCreditRingView = v.findViewById(R.id.credit_ring);
        mCreditNumberView = v.findViewById(R.id.credit_number);
        mCreditHalfwayBgView = v.findViewById(R.id.credit_halfway_bg);
        mCreditHalfwayTextView = v.findViewById(R.id.credit_halfway_text);

        // Ensure we have a default set of colors at the start
        setColors(context, R.color.accent_two, R.color.accent_three, R.color.accent_four);

        // Reads index 0 of the ProgressMeter styleable. Without attrs the header is always
        // removed.
        boolean keepHeader = false;
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ProgressMeter);
            keepHeader = array.getBoolean(0, false);
            array.recycle();
        }

        if (!keepHeader) {
            // Remove the header and padding around the progress meter
            mProgressTitle.setVisibility(GONE);
            mProgressNumber.setVisibility(GONE);

            // Elevation is dropped together with the header so the bare bar draws flat.
            v.setElevation(0);

            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) mProgressBarHolder.getLayoutParams();
            // Only the right margin of the bar holder survives.
            lp.setMargins(0, 0, lp.rightMargin, 0);
        }

        // Finally, add the completed view into our main view
        addView(v);
    }

    private void growHalfwayBackground(ValueAnimator firstValueAnimator, ValueAnimator secondValueAnimator) {
        // Set new width and force request a re-layout
        mCreditHalfwayBgView.getLayoutParams().width = (int) firstValueAnimator.getAnimatedValue();
        mCreditHalfwayBgView.requestLayout();
    }

    private void shrinkHalfwayBackground(ValueAnimator firstValueAnimator, ValueAnimator secondValueAnimator) {
        // Set new width and force request a re-layout
        mCreditHalfwayBgView.getLayoutParams().width = (int) firstValueAnimator.getAnimatedValue();
        mCreditHalfwayBgView.requestLayout();
    }

    private static void updateProgressWeight(LinearLayout.LayoutParams lp, float start, float end, View view, ValueAnimator valueAnimator) {
        // Update progress child weight and force request a re-layout.
        float updatedWeight = valueAnimator.getAnimatedFraction();
        Debug.v("updatedWeight: %s", updatedWeight);
        // Linear interpolation of the weight. For start 0, end 25 and fraction 0.4 this gives 10.
        lp.weight = start + (end - start) * updatedWeight;
        // Reassigning the params triggers the re-layout for each frame.
        view.setLayoutParams(lp);
    }

    /**
     * Zeroes every segment at once without animating, so the next animated update grows from 0.
     */
    public void clearProgressBar() {
        int count = mProgressBar.getChildCount();
        // Iterate through all children and clear existing weight
        for (int x = 0; x < count; x++) {
            View progressChild = mProgressBar.getChildAt(x);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) progressChild.getLayoutParams();
            lp.weight = 0;
            // Request a new layout now that we have new LayoutParams
            progressChild.requestLayout();
        }
    }

    /**
     * Timeline per run. Set one: the background and text fade in over 1500–1900 ms and the
     * background grows over 1650–2050 ms. Set two starts at 2050 ms: the text fades out and the
     * background shrinks over 4050–4450 ms, then the background fades out over 4200–4600 ms.
     */
    public void playHalfway() {
        Debug.v();

        // Cancel all animations
        mAnimatorRootSet.cancel();
        mAnimatorRootSet = new AnimatorSet();

        // Setup required values
        final Resources res = getResources();
        final int halfwaySize = res.getDimensionPixelSize(R.dimen.credit_halfway_size);
        final int progressSize = res.getDimensionPixelSize(R.dimen.credit_progress_size);

        // Clean up any previous animations and reset view values
        mCreditHalfwayBgView.setAlpha(0);
        // Reset to the ring size so the grow step always starts from the collapsed width.
        mCreditHalfwayBgView.getLayoutParams().width = progressSize;
        mCreditHalfwayBgView.requestLayout();
        mCreditHalfwayTextView.setAlpha(0);

        // Animation List
        ArrayList<Animator> animatorList = new ArrayList<>();

        /*
         * Animation #1
         */
        AnimatorSet setOne = new AnimatorSet();
        ArrayList<Animator> listOne = new ArrayList<>();

        // Immediately (after a delay) show the halfway background in the
        // final collapsed state.
        AnimatorSet bgAlphaSet_1 = new AnimatorSet();
        bgAlphaSet_1.setDuration(400);
        bgAlphaSet_1.setStartDelay(1500);
        bgAlphaSet_1.play(ObjectAnimator.ofFloat(mCreditHalfwayBgView, "alpha", 0f, 1f));

        // Grow the background over the credit progress ring
        AnimatorSet bgGrowSet_1 = new AnimatorSet();
        bgGrowSet_1.setDuration(400);
        bgGrowSet_1.setStartDelay(1650);
        bgGrowSet_1.setInterpolator(new DecelerateInterpolator());
        // ofInt is required because both width listeners cast getAnimatedValue to int. A float
        // animator would fail that cast.
        ValueAnimator bgGrow_valueAnimator = ValueAnimator.ofInt(progressSize, halfwaySize);
        bgGrow_valueAnimator.addUpdateListener(new ProgressMeterFirstAnimationListener(this, bgGrow_valueAnimator));
        bgGrowSet_1.play(bgGrow_valueAnimator);

        // Show the halfway text
        AnimatorSet textAlphaSet_1 = new AnimatorSet();
        textAlphaSet_1.setDuration(400);
        textAlphaSet_1.setStartDelay(1500);
        textAlphaSet_1.play(ObjectAnimator.ofFloat(mCreditHalfwayTextView, "alpha", 0f, 1f));

        // Add the three animations to Set #1
        listOne.add(bgAlphaSet_1);
        listOne.add(bgGrowSet_1);
        listOne.add(textAlphaSet_1);
        setOne.playTogether(listOne);
        // Add Set #1 to the main list
        animatorList.add(setOne);

        /*
         * Animation #2
         */
        AnimatorSet setTwo = new AnimatorSet();
        ArrayList<Animator> listTwo = new ArrayList<>();

        // Hide the halfway text
        AnimatorSet textAlphaSet_2 = new AnimatorSet();
        textAlphaSet_2.setDuration(400);
        textAlphaSet_2.setStartDelay(2000);
        textAlphaSet_2.play(ObjectAnimator.ofFloat(mCreditHalfwayTextView, "alpha", 1f, 0f));

        // Immediately (after a delay) shrink the halfway background back to its original starting state
        AnimatorSet bgGrowSet_2 = new AnimatorSet();
        bgGrowSet_2.setDuration(400);
        bgGrowSet_2.setStartDelay(2000);
        bgGrowSet_2.setInterpolator(new DecelerateInterpolator());
        // Also ofInt, for the same int cast in the shrink listener.
        ValueAnimator bgGrow_valueAnimator_2 = ValueAnimator.ofInt(halfwaySize, progressSize);
        bgGrow_valueAnimator_2.addUpdateListener(new ProgressMeterSecondAnimationListener(this, bgGrow_valueAnimator_2));
        bgGrowSet_2.play(bgGrow_valueAnimator_2);

        // Hide the halfway background in the final collapsed state.
        AnimatorSet bgAlphaSet_2 = new AnimatorSet();
        bgAlphaSet_2.setDuration(400);
        bgAlphaSet_2.setStartDelay(2150);
        bgAlphaSet_2.play(ObjectAnimator.ofFloat(mCreditHalfwayBgView, "alpha", 1f, 0f));

        // Add the three animations to Set #2
        listTwo.add(textAlphaSet_2);
        listTwo.add(bgGrowSet_2);
        listTwo.add(bgAlphaSet_2);
        setTwo.playTogether(listTwo);
        // Add Set #2 to the main list
        animatorList.add(setTwo);

        // Run the animations in sequence
        mAnimatorRootSet.playSequentially(animatorList);
        // Start it
        mAnimatorRootSet.start();
    }

    /**
     * Set colors for progress meter segments.
     */
    public void setColors(@NonNull Context context, @NonNull int... colors) {
        // Log arguments
        Debug.v("colorValues: %s", Arrays.toString(colors));

        // Clear all existing children views first
        mProgressBar.removeAllViews();

        // Iterate over the values list and add them into our main layout
        for (int color : colors) {
            // Each value is a color resource id, passed to setBackgroundResource. Every segment
            // starts with width 0 and weight 0, so the bar is empty until updateProgressBar runs.
            // Any weights set earlier are lost along with the old children.
            View childView = new View(context);
            childView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0));
            childView.setBackgroundResource(color);
            mProgressBar.addView(childView);
        }

        // Log childCount
        Debug.v(getChildCount());
    }

    /**
     * Set credit progress.
     */
    public void setCreditProgress(float progress, String number) {
        Debug.v();

        // Set new progress and number
        mCreditRingView.setProgress(progress, false);
        mCreditNumberView.setText(number);
    }

    /**
     * Set credit progress visible or not.
     */
    public void setCreditProgressVisibility(boolean visible) {
        Debug.v();

        // Show or hide widget
        mCreditHolderView.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * This method controls the visibility of the progress number text and
     * the progress bar layout.
     */
    public void setProgressVisibility(boolean visible) {
        // Affects only the number and the bar holder. The title keeps its own visibility.
        int visibility = visible ? VISIBLE : GONE;

        // Show or hide widgets
        mProgressNumber.setVisibility(visibility);
        mProgressBarHolder.setVisibility(visibility);
    }

    /**
     * counts[x] drives bar child x. Extra counts beyond the child count make getChildAt return
     * null. Children without a count keep their current weight.
     */
    public void updateProgressBar(boolean animate, int total, int... counts) {
        // Loop over the counts and update the progress bar's visual state
        String countsString = Arrays.toString(counts);
        Debug.v("total: %d, counts: %s", total, countsString);

        // Provide updated values for accessibility
        mProgressBar.setContentDescription(countsString);

        AnimatorSet updateSet = new AnimatorSet();

        final ArrayList<Animator> animatorList = new ArrayList<>();
        int length = counts.length;
        // Iterate over and update the counts passed to us
        for (int x = 0; x < length; x++) {
            int count = counts[x];

            View progressChild = mProgressBar.getChildAt(x);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) progressChild.getLayoutParams();

            // Get current and new values
            float startWeight = lp.weight;
            // Weights are percentages of total, for example 10 of 40 gives 25.
            float endWeight = getProgressPercentage(count, total);

            Debug.v("startWeight: %s", startWeight);

            // Only update the view if the values don't match
            if (startWeight != endWeight) {
                if (animate) {
                    // Weight needs to be passed to an animator for it to work smoothly
                    ValueAnimator weightAnimator = ValueAnimator.ofFloat(startWeight, endWeight);
                    // Add update listener
                    weightAnimator.addUpdateListener(new WeightUpdateListener(lp, startWeight, endWeight, progressChild));
                    // When animate is false or nothing changed, the list stays empty and the set
                    // starts with no children.
                    animatorList.add(weightAnimator);
                }
                else {
                    lp.weight = endWeight;
                    // Request a new layout now that we have new LayoutParams
                    progressChild.requestLayout();
                }
            }
        }

        // Add list to the set and set the interpolator
        updateSet.playTogether(animatorList);
        // An interpolator set on the set applies to every child animator, which shapes the
        // fraction read in WeightUpdateListener.
        updateSet.setInterpolator(new AccelerateDecelerateInterpolator());

        // Get animation duration
        int animationDuration = getResources().getInteger(R.integer.animation_duration);
        // Set the duration and start the animations
        updateSet.setDuration(animationDuration);
        updateSet.start();
    }

    public void updateProgressNumber(int progress, int end) {
        Debug.v("Setting progress number: %d of %d", progress, end);
        // progress_number_x_x is formatted with progress and then end.
        mProgressNumber.setText(getContext().getString(R.string.progress_number_x_x, progress, end));
    }

    public void updateTitle(@Nullable String title) {
        Debug.v("Set title: %s", title);
        mProgressTitle.setText(title);
    }
}

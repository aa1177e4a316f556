/*
 * Draws a circular progress indicator: a full background circle plus a foreground arc that starts
 * at the top and sweeps clockwise by the current percentage turned into degrees. The constructor
 * reads colours and stroke width from styled attributes and falls back to resource defaults.
 * onMeasure fits the arc rectangle inside the view's bounds. setProgress either stores the value
 * straight away or runs a linear ValueAnimator with a ProgressRingAnimationListener attached, and
 * each stored value triggers a redraw. When the view is disabled, only a grey full circle is
 * drawn.
 */
package com.qualadex.android.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.qualadex.android.R;

public class ProgressRing extends FrameLayout {

    /**
     * Arc bounds shared by every drawArc call. onMeasure recomputes them and insets them by half
     * the stroke so the thick outline stays inside the view.
     */
    private final RectF mLayoutRect = new RectF();

    private float mStrokeWidth;

    private final Paint mRingBackgroundPaint;
    private final Paint mRingForegroundPaint;
    private final Paint mDisabledRingBackgroundPaint;
    private final Paint mFillPaint;
    /**
     * Percentage on a 0–100 scale, where 100 sweeps a full circle. It starts at 0 and is the start
     * value of the next animation.
     */
    private float mCurrentProgress;
    private ValueAnimator mProgressAnimator;

    public ProgressRing(@NonNull Context context) {
        this(context, null);
    }

    public ProgressRing(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);

        // Default stroke width. The styled attribute at index 4 can override it below.
        mStrokeWidth = getResources().getDimensionPixelSize(R.dimen.progress_circle_stroke_width);

        mRingBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);
        mRingForegroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);
        mDisabledRingBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);
        mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);

        if (attrs != null) {
            // Attributes are read by position in the ProgressRing styleable array: 0 fill, 1
            // background, 2 disabled background, 3 foreground, 4 stroke width. Each one falls back
            // to the default when absent, and the array must be recycled after use.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ProgressRing);
            mRingBackgroundPaint.setColor(typedArray.getColor(1, ContextCompat.getColor(context, R.color.primary_10_transparent)));
            mRingForegroundPaint.setColor(typedArray.getColor(3, ContextCompat.getColor(context, R.color.primary)));
            mDisabledRingBackgroundPaint.setColor(typedArray.getColor(2, ContextCompat.getColor(context, R.color.mastery_light_grey)));
            mFillPaint.setColor(typedArray.getColor(0, Color.TRANSPARENT));
            mStrokeWidth = typedArray.getDimensionPixelSize(4, (int) mStrokeWidth);
            typedArray.recycle();
        }

        // The stroke width is applied only after the attributes are read, so an overridden width
        // reaches every paint.
        mRingBackgroundPaint.setStyle(Paint.Style.STROKE);
        mRingBackgroundPaint.setStrokeWidth(mStrokeWidth);

        mRingForegroundPaint.setStyle(Paint.Style.STROKE);
        // Only the progress arc gets round caps, so its ends look rounded over the square-ended
        // background ring.
        mRingForegroundPaint.setStrokeCap(Paint.Cap.ROUND);
        mRingForegroundPaint.setStrokeWidth(mStrokeWidth);

        mDisabledRingBackgroundPaint.setStyle(Paint.Style.STROKE);
        mDisabledRingBackgroundPaint.setStrokeWidth(mStrokeWidth);

        mFillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mFillPaint.setStrokeWidth(mStrokeWidth);

        // A FrameLayout skips onDraw by default as a ViewGroup. Without this call the ring would
        // never be drawn.
        setWillNotDraw(false);
    }

    // Entry point for the progress animation update listener
    public static void updateFromAnimator(ProgressRing ring, ValueAnimator valueAnimator) {
        ring.setProgressFromAnimator(valueAnimator);
    }

    private float getDegrees(float percentage) {
        // Maps a percentage to a sweep angle. For example, 25 gives 25 / 100 × 360 = 90 degrees.
        return percentage / 100f * 360f;
    }

    private void setProgressFromAnimator(ValueAnimator valueAnimator) {
        setNewProgress((Float) valueAnimator.getAnimatedValue());
    }

    private void setNewProgress(float percentage) {
        mCurrentProgress = percentage;
        // postInvalidate schedules a redraw through the view's message queue, so onDraw picks up
        // the new value on the next frame.
        postInvalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isEnabled()) {
            canvas.drawArc(mLayoutRect, 0, 360, false, mRingBackgroundPaint);
            // A start angle of -90 puts the arc's origin at twelve o'clock. A positive sweep then
            // grows clockwise.
            canvas.drawArc(mLayoutRect, -90, getDegrees(mCurrentProgress), false, mRingForegroundPaint);
        } else {
            canvas.drawArc(mLayoutRect, 0, 360, false, mDisabledRingBackgroundPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // Example: with an 8 px stroke on a 100 × 100 view, the rectangle becomes (4, 4, 96, 96),
        // so the stroke's outer edge just touches the bounds.
        float strokeInset = mStrokeWidth / 2;
        mLayoutRect.set(strokeInset, strokeInset, width - strokeInset, height - strokeInset);
    }

    public void setProgress(float percentage) {
        // Animates by default.
        setProgress(percentage, true);
    }

    /**
     * An animated change runs linearly from the current progress to the new value. Each call
     * cancels any running animator, and an animated call starts its own.
     */
    public void setProgress(float percentage, boolean animate) {
        // Cancelling first stops an earlier animator from writing its values over the new target.
        if (mProgressAnimator != null) {
            mProgressAnimator.cancel();
            mProgressAnimator = null;
        }
        if (animate) {
            // The animation runs from whatever progress is showing now. An interrupted animation
            // therefore continues smoothly from its last value.
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(mCurrentProgress, percentage);
            mProgressAnimator = valueAnimator;
            valueAnimator.addUpdateListener(new ProgressRingAnimationListener(this));
            valueAnimator.setFloatValues(mCurrentProgress, percentage);
            valueAnimator.setInterpolator(new LinearInterpolator());
            // The duration comes from an integer resource, in milliseconds as ValueAnimator
            // expects.
            valueAnimator.setDuration(getResources().getInteger(R.integer.progress_animation_duration));
            valueAnimator.start();
        } else {
            // An immediate change skips the animator and redraws once.
            setNewProgress(percentage);
        }
    }
}

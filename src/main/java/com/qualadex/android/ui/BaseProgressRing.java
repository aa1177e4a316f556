/*
 * Sets up a ring progress view for subclasses to draw. Its paints come from XML attributes or
 * resource defaults, the ring bounds are inset within the measured size, and mCurrentProgress
 * holds the value to show. setProgress either jumps to a value or animates toward it, and each
 * step stores the value and requests a redraw.
 */
package com.qualadex.android.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.qualadex.android.R;

public abstract class BaseProgressRing extends FrameLayout {

    /**
     * Resource default; the constructor may replace it from XML before the paints receive it.
     */
    protected float mStrokeWidth = getResources().getDimensionPixelSize(R.dimen.progress_circle_stroke_width);

    protected RectF mLayoutRect = new RectF();

    protected Paint mRingBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
    protected Paint mRingForegroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
    protected Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);

    /**
     * Progress as set or as reached mid-animation; no range is enforced, so values are stored as
     * given.
     */
    protected float mCurrentProgress;

    private ValueAnimator mProgressAnimator;

    public BaseProgressRing(@NonNull Context context) {
        this(context, null);
    }

    public BaseProgressRing(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BaseProgressRing);

            // styleable indices: 0 fill color, 1 ring background color, 2 ring foreground color, 3 stroke width
            mRingBackgroundPaint.setColor(typedArray.getColor(1, ContextCompat.getColor(context, R.color.primary_10_transparent)));
            mRingForegroundPaint.setColor(typedArray.getColor(2, ContextCompat.getColor(context, R.color.primary)));
            mFillPaint.setColor(typedArray.getColor(0, Color.TRANSPARENT));

            // The current width, cast to int, is the fallback, so an absent attribute keeps the
            // resource dimension.
            mStrokeWidth = typedArray.getDimensionPixelSize(3, (int) mStrokeWidth);

            // A TypedArray must be recycled once its values are copied out.
            typedArray.recycle();
        }

        // setup the ring background paint
        mRingBackgroundPaint.setStyle(Paint.Style.STROKE);
        mRingBackgroundPaint.setStrokeWidth(mStrokeWidth);

        // setup the ring foreground paint
        mRingForegroundPaint.setStyle(Paint.Style.STROKE);
        // Round caps give the progress arc rounded ends; the background ring keeps the default
        // butt cap.
        mRingForegroundPaint.setStrokeCap(Paint.Cap.ROUND);
        mRingForegroundPaint.setStrokeWidth(mStrokeWidth);

        // setup the fill paint
        mFillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mFillPaint.setStrokeWidth(mStrokeWidth);

        // A FrameLayout skips onDraw by default, so without this the subclasses' ring drawing
        // would never run.
        setWillNotDraw(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Uses the measured size. For example, 100px wide with an 8px stroke gives a left of 8
        // and a right of 92.
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();

        // inset the ring bounds by the stroke width
        mLayoutRect.set(mStrokeWidth, mStrokeWidth, w - mStrokeWidth, h - mStrokeWidth);
    }

    protected abstract float getDegrees(float percent);

    public void setProgress(float progress) {
        setProgress(progress, true);
    }

    public void setProgress(float progress, boolean animate) {
        // Cancel first so an older animation cannot overwrite the new target; the new one starts
        // from wherever mCurrentProgress stopped.
        if (mProgressAnimator != null) {
            mProgressAnimator.cancel();
            mProgressAnimator = null;
        }
        if (animate) {
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(mCurrentProgress, progress);
            valueAnimator.addUpdateListener(animation -> setNewProgress((Float) animation.getAnimatedValue()));
            valueAnimator.setFloatValues(mCurrentProgress, progress);
            valueAnimator.setInterpolator(new LinearInterpolator());
            // Linear timing moves progress at a constant rate: going from 0.2 to 0.8, it reads 0.5
            // halfway through the duration.
            valueAnimator.setDuration(getResources().getInteger(R.integer.progress_animation_duration));
            mProgressAnimator = valueAnimator;
            valueAnimator.start();
        } else {
            setNewProgress(progress);
        }
    }

    /**
     * postInvalidate may be called from any thread and schedules a redraw that reads the new
     * value.
     */
    private void setNewProgress(float progress) {
        mCurrentProgress = progress;
        postInvalidate();
    }
}

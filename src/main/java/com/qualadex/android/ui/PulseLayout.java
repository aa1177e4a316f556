/*
 * Shows a repeating pulse made of five child views. Each child draws a filled circle at the
 * layout's centre, grows from scale 0 to 1 and fades from alpha 0.5 to 0 over a four-second cycle.
 * The children are offset by a fifth of a cycle each, so the circles appear one after another.
 * Every animator is stored with its offset, so onAttachedToWindow can restart stopped ones at the
 * same phase, and onDetachedFromWindow cancels them all. onMeasure computes the centre and radius
 * that each PulseView reads when it draws.
 */
package com.qualadex.android.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.qualadex.android.Debug;
import com.qualadex.android.R;

public class PulseLayout extends FrameLayout {

    private float mRadius;
    private float mCenterX;
    private float mCenterY;
    private Paint mPaint;
    /**
     * Maps each animator to its start offset in milliseconds. This lets a restart jump back to the
     * same point in the cycle.
     */
    private final Map<ObjectAnimator, Long> mAnimators = new HashMap<>();

    public PulseLayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    public PulseLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PulseLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(@NonNull Context context) {
        Debug.v();

        // Configure the paint
        mPaint = new Paint();
        // All circles share this single paint, so they all get the same tertiary colour.
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(ContextCompat.getColor(context, R.color.tertiary));

        // Number of circles and length of one pulse cycle
        int circleSize = 5;
        // Cycle length in milliseconds. Each animator's duration and every offset derive from it.
        long cycle = 4 * 1000L;  // 4 seconds

        // Circle layout params
        LayoutParams params = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        // Initialize circles
        for (int i = 0; i < circleSize; i++) {
            // Each circle is a full-size child. Scaling it about its default centre pivot makes
            // the circle grow outward from the middle.
            View view = new PulseView(context);

            // Initial scale
            view.setScaleX(0f);
            view.setScaleY(0f);

            // Initial alpha
            view.setAlpha(0.5f);

            // Add circle
            addView(view, i, params);

            // Calculate delay based on current index
            long currentDelay = (i * cycle / circleSize);
            // The offset is i × 4000 / 5, so the five circles get 0, 800, 1600, 2400 and 3200 ms.
            // The multiply happens before the divide, so the long arithmetic loses nothing.
            Debug.v("delay: %s", currentDelay);

            // ScaleX
            ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(view, "ScaleX", 0, 1f);
            // Each animation restarts forever while the layout is attached to a window.
            objectAnimatorX.setRepeatCount(ObjectAnimator.INFINITE);
            objectAnimatorX.setRepeatMode(ObjectAnimator.RESTART);
            objectAnimatorX.setDuration(cycle);
            objectAnimatorX.start();
            // Seeking after start makes each circle begin mid-cycle at its offset rather than
            // waiting, so the stagger shows from the first frame.
            objectAnimatorX.setCurrentPlayTime(currentDelay);
            mAnimators.put(objectAnimatorX, currentDelay);

            // ScaleY
            ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(view, "ScaleY", 0, 1f);
            objectAnimatorY.setRepeatCount(ObjectAnimator.INFINITE);
            objectAnimatorY.setRepeatMode(ObjectAnimator.RESTART);
            objectAnimatorY.setDuration(cycle);
            objectAnimatorY.start();
            objectAnimatorY.setCurrentPlayTime(currentDelay);
            mAnimators.put(objectAnimatorY, currentDelay);

            // Alpha
            ObjectAnimator objectAnimatorZ = ObjectAnimator.ofFloat(view, "Alpha", 0.5f, 0);
            objectAnimatorZ.setRepeatCount(ObjectAnimator.INFINITE);
            objectAnimatorZ.setRepeatMode(ObjectAnimator.RESTART);
            objectAnimatorZ.setDuration(cycle);
            objectAnimatorZ.start();
            objectAnimatorZ.setCurrentPlayTime(currentDelay);
            mAnimators.put(objectAnimatorZ, currentDelay);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        for (Map.Entry<ObjectAnimator, Long> entry : mAnimators.entrySet()) {
            // Cancelled animators report not started, so only those are restarted and re-seeked to
            // their offset. Running ones keep their phase.
            if (!entry.getKey().isStarted()) {
                entry.getKey().start();
                entry.getKey().setCurrentPlayTime(entry.getValue());
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling on detach stops the infinite animators from running while the view is off
        // screen.
        for (ObjectAnimator animator : mAnimators.keySet()) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sizes exclude padding. For example, a 200 × 100 spec with no padding gives centre (100,
        // 50) and radius 50.
        final int w = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        final int h = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();

        mCenterX = w * 0.5f;
        mCenterY = h * 0.5f;
        mRadius = Math.min(w, h) * 0.5f;

        // The centre and radius are set before the superclass measures the children, so they are
        // ready when the circles draw.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * An inner, non-static class, so each circle can read the outer layout's paint, centre and
     * radius.
     */
    private class PulseView extends View {

        public PulseView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // All five circles draw the same circle. Only their scale and alpha differ, through
            // the animators.
            canvas.drawCircle(mCenterX, mCenterY, mRadius, mPaint);
        }
    }
}

package com.qualadex.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

/**
 * A container whose contents can be dragged vertically by touch. Once dragged past a threshold,
 * releasing or flinging animates the contents out with a spring; otherwise they spring back.
 */
public class FlingableContainer extends FrameLayout implements View.OnTouchListener {
    private GestureDetector mGestureDetector;
    /**
     * This is the scroll offset that a fling-out springs to, set to 5/4 of the measured height so
     * the contents leave the view entirely. It is also the divisor for the drag fraction, and it
     * stays 0 until the first measure.
     */
    private int mFlingEndPosition;
    /**
     * Absolute scroll offset that must be exceeded before a release or fling counts as a
     * fling-out. It is set to 1/5 of the measured height.
     */
    private int mFlingStartThreshold;
    private FlingDragListener mFlingDragListener;

    // For touch events
    private int mActivePointerId;
    // Used for tracking distance for touch gestures
    private float mPreviousY;

    public FlingableContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public FlingableContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlingableContainer(Context context) {
        this(context, null);
    }

    /**
     * The container listens to its own touches. The gesture detector sees each event first, and an
     * event it consumes skips the manual drag handling in onTouch.
     */
    private void init() {
        setOnTouchListener(this);
        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return FlingableContainer.this.onFlingEvent(velocityY);
            }
        });
    }

    private void onTouchSpringUpdate(DynamicAnimation animation, float value, float velocity) {
        onFlingDragUpdate();
    }

    private void onFlingOutUpdate(DynamicAnimation animation, float value, float velocity) {
        onFlingDragUpdate();
    }

    /**
     * This runs whether the fling-out finished or was canceled, so onFlingEnd fires in both cases.
     */
    private void onFlingOutEnd(DynamicAnimation animation, boolean canceled, float value,
                               float velocity) {
        if (mFlingDragListener != null) {
            mFlingDragListener.onFlingEnd();
        }
    }

    /**
     * current is a float, so the division is floating point. Example: height 800 gives an end
     * position of 1000, and scrollY -250 reports 0.25. Before the first measure, the divisor is 0,
     * which yields NaN or infinity instead of throwing.
     */
    private void onFlingDragUpdate() {
        if (mFlingDragListener != null) {
            float current = getScrollY();
            mFlingDragListener.onFlingDragUpdate(Math.abs(current / mFlingEndPosition));
        }
    }

    /**
     * A fling counts only when a listener is set and the drag is past the threshold. Returning
     * false lets onTouch handle the same event, for example springing back on release.
     */
    private boolean onFlingEvent(float velocity) {
        if (mFlingDragListener != null && Math.abs(getScrollY()) > mFlingStartThreshold) {
            startFlingOutAnimation((int) velocity);
            return true;
        }
        return false;
    }

    private void startFlingOutAnimation(int velocity) {
        // Determine which direction to fling based on the current scroll position
        final float flingAwayY = getScrollY() > 0 ? mFlingEndPosition : -mFlingEndPosition;
        SpringAnimation animation = new SpringAnimation(this, DynamicAnimation.SCROLL_Y, flingAwayY)
                .setStartVelocity(velocity)
                .addUpdateListener(new FlingUpdateListener(this, 1))
                .addEndListener(new FlingEndListener(this, 1));
        // Low stiffness with no bounce lets the contents glide out without overshooting. Index 1
        // routes updates to onFlingOutUpdate and the end to onFlingOutEnd.
        animation.getSpring().setStiffness(SpringForce.STIFFNESS_LOW);
        animation.getSpring().setDampingRatio(SpringForce.DAMPING_RATIO_NO_BOUNCY);
        animation.start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // mPreviousY is refreshed on every intercepted event, so the first move handled in onTouch
        // measures from the last position seen here. Only ACTION_MOVE is intercepted, so taps
        // still reach the children.
        mPreviousY = event.getY();
        final int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Save the ID of this pointer.
            mActivePointerId = event.getPointerId(0);
        }

        // Intercept touch events once the pointer moves
        return action == MotionEvent.ACTION_MOVE;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Update fling limits from the measured height
        int height = getMeasuredHeight();
        // Example: a measured height of 800 gives a threshold of 160 and an end position of 1000.
        mFlingStartThreshold = height / 5;
        mFlingEndPosition = height * 5 / 4;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!mGestureDetector.onTouchEvent(event)) {
            final int action = event.getActionMasked();
            final SpringAnimation animation;
            switch (action) {
                case MotionEvent.ACTION_MOVE: {
                    // Find the index of the active pointer and fetch its position
                    final int pointerIndex =
                            event.findPointerIndex(mActivePointerId);
                    final float y;
                    if (pointerIndex != -1) {
                        y = event.getY(pointerIndex);
                    } else {
                        y = event.getY();
                    }

                    // Calculate the distance moved
                    int dy = (int) (mPreviousY - y);
                    scrollBy(0, dy);
                    onFlingDragUpdate();

                    // Remember this touch position for the next move event
                    mPreviousY = y;
                    break;
                }

                case MotionEvent.ACTION_POINTER_UP: {
                    final int pointerIndex = event.getActionIndex();
                    final int pointerId = event.getPointerId(pointerIndex);

                    if (pointerId == mActivePointerId) {
                        // This was our active pointer going up. Choose a new
                        // active pointer and adjust accordingly.
                        final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                        mActivePointerId = event.getPointerId(newPointerIndex);
                        mPreviousY = event.getY(newPointerIndex);
                    }
                    break;
                }

                case MotionEvent.ACTION_UP: {
                    // A release past the threshold flings out with zero start velocity. A smaller
                    // nonzero offset springs back to 0 with index 0, which keeps reporting the
                    // drag fraction but never calls onFlingEnd.
                    if (mFlingDragListener != null && Math.abs(getScrollY()) > mFlingStartThreshold) {
                        startFlingOutAnimation(0);
                    } else if (getScrollY() != 0) {
                        animation = new SpringAnimation(this, DynamicAnimation.SCROLL_Y, 0f)
                                .addUpdateListener(new FlingUpdateListener(this, 0));
                        animation.getSpring().setDampingRatio(SpringForce.DAMPING_RATIO_NO_BOUNCY);
                        animation.start();
                    }
                    break;
                }
            }
        }
        // The event is always consumed, so this view keeps receiving the rest of the gesture even
        // after the detector handled one event.
        return true;
    }

    /**
     * Provides update data on how far this container has been dragged from its original location.
     */
    public interface FlingDragListener {
        /**
         * Reports how far this container has been dragged away from its original position.
         * @param percent absolute scroll offset as a fraction of the fling end position
         */
        void onFlingDragUpdate(float percent);
        /**
         * Called when a fling-out animation ends, including when it is canceled. A spring back to
         * the start does not call it.
         */
        void onFlingEnd();
    }

    /**
     * Set the drag/fling listener to listen for data.
     * @param listener Listener to listen for data
     */
    public void setFlingDragListener(FlingDragListener listener) {
        mFlingDragListener = listener;
    }

    /**
     * Animation update listener that dispatches by item index.
     */
    private static class FlingUpdateListener implements DynamicAnimation.OnAnimationUpdateListener {
        private FlingableContainer mFlingableContainer;
        private int mItem;

        // 0: onTouchSpringUpdate
        // 1: onFlingOutUpdate
        // other: no-op

        public FlingUpdateListener(FlingableContainer fc, int item) {
            mFlingableContainer = fc;
            mItem = item;
        }

        @Override
        public void onAnimationUpdate(DynamicAnimation animation, float value, float velocity) {
            switch (mItem) {
                case 0:
                    FlingableContainer.handleTouchSpringUpdate(mFlingableContainer, animation, value, velocity);
                    break;

                case 1:
                    FlingableContainer.handleFlingOutUpdate(mFlingableContainer, animation, value, velocity);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Animation end listener that dispatches by item index.
     */
    private static class FlingEndListener implements DynamicAnimation.OnAnimationEndListener {
        private FlingableContainer mFlingableContainer;
        private int mItem;

        // 1: onFlingOutEnd
        // other: no-op

        public FlingEndListener(FlingableContainer fc, int item) {
            mFlingableContainer = fc;
            mItem = item;
        }

        @Override
        public void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity) {
            switch (mItem) {
                case 1:
                    FlingableContainer.handleFlingOutEnd(mFlingableContainer, animation, canceled, value, velocity);
                    break;

                default:
                    break;
            }
        }
    }

    // Static helpers used by the listeners above
    private static void handleTouchSpringUpdate(FlingableContainer flingableContainer, DynamicAnimation animation, float value, float velocity) {
        flingableContainer.onTouchSpringUpdate(animation, value, velocity);
    }

    private static void handleFlingOutUpdate(FlingableContainer flingableContainer, DynamicAnimation animation, float value, float velocity) {
        flingableContainer.onFlingOutUpdate(animation, value, velocity);
    }

    private static void handleFlingOutEnd(FlingableContainer flingableContainer, DynamicAnimation animation, boolean canceled, float value, float velocity) {
        flingableContainer.onFlingOutEnd(animation, canceled, value, velocity);
    }
}

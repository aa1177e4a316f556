/*
 * Touch listener that sends each touch event, with the captured gesture detector and the touched
 * view, to CustomCoordinatorLayout.dispatchGestureTouch and returns its result.
 */
package com.qualadex.android.ui;

import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.GestureDetectorCompat;

public final class CoordinatorGestureTouchListener implements View.OnTouchListener {
    public final GestureDetectorCompat gestureDetectorCompat;

    public CoordinatorGestureTouchListener(GestureDetectorCompat gestureDetectorCompat) {
        this.gestureDetectorCompat = gestureDetectorCompat;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning true consumes the event, so the view's own touch handling is skipped.
        return CustomCoordinatorLayout.dispatchGestureTouch(this.gestureDetectorCompat, view, motionEvent);
    }
}

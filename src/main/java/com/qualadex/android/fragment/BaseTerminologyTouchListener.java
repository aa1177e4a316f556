/*
 * Stateless touch listener whose return value, taken from BaseTerminologyFragment.isMoveEvent,
 * tells the view whether the touch was consumed.
 */
package com.qualadex.android.fragment;

import android.view.MotionEvent;
import android.view.View;

public final class BaseTerminologyTouchListener implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return BaseTerminologyFragment.isMoveEvent(view, motionEvent);
    }
}

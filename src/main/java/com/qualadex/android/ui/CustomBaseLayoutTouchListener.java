/*
 * Passes every touch event on the view it is set on to CustomBaseLayout.handleTouch, along with
 * the layout captured at construction, and returns that result as the consumed flag.
 */
package com.qualadex.android.ui;

import android.view.MotionEvent;
import android.view.View;

public final class CustomBaseLayoutTouchListener implements View.OnTouchListener {
    public final CustomBaseLayout layout;

    public CustomBaseLayoutTouchListener(CustomBaseLayout customBaseLayout) {
        this.layout = customBaseLayout;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return CustomBaseLayout.handleTouch(this.layout, view, motionEvent);
    }
}

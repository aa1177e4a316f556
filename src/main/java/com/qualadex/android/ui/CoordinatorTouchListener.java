/*
 * Touch listener that passes each event, the touched view and the captured coordinator layout to
 * CustomCoordinatorLayout.dispatchAssetTrayTouch, and returns its boolean as it is.
 */
package com.qualadex.android.ui;

import android.view.MotionEvent;
import android.view.View;

public final class CoordinatorTouchListener implements View.OnTouchListener {
    public final CustomCoordinatorLayout customCoordinatorLayout;

    public CoordinatorTouchListener(CustomCoordinatorLayout customCoordinatorLayout) {
        this.customCoordinatorLayout = customCoordinatorLayout;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // A true result consumes the event.
        return CustomCoordinatorLayout.dispatchAssetTrayTouch(this.customCoordinatorLayout, view, motionEvent);
    }
}

/*
 * Click handler that passes every click, with the captured coordinator layout and the clicked
 * view, to CustomCoordinatorLayout.dispatchDefaultClick; it keeps no other state.
 */
package com.qualadex.android.ui;

import android.view.View;

public final class CustomCoordinatorClickListener implements View.OnClickListener {
    public final CustomCoordinatorLayout customCoordinatorLayout;

    public CustomCoordinatorClickListener(CustomCoordinatorLayout customCoordinatorLayout) {
        this.customCoordinatorLayout = customCoordinatorLayout;
    }

    @Override
    public final void onClick(View view) {
        CustomCoordinatorLayout.dispatchDefaultClick(this.customCoordinatorLayout, view);
    }
}

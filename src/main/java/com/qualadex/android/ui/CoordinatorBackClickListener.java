/*
 * Click handler that passes each click on its view, with the captured coordinator layout, to
 * CustomCoordinatorLayout.dispatchMenuButtonClick; it keeps no other state.
 */
package com.qualadex.android.ui;

import android.view.View;

public final class CoordinatorBackClickListener implements View.OnClickListener {
    public final CustomCoordinatorLayout customCoordinatorLayout;

    public CoordinatorBackClickListener(CustomCoordinatorLayout customCoordinatorLayout) {
        this.customCoordinatorLayout = customCoordinatorLayout;
    }

    @Override
    public final void onClick(View view) {
        CustomCoordinatorLayout.dispatchMenuButtonClick(this.customCoordinatorLayout, view);
    }
}

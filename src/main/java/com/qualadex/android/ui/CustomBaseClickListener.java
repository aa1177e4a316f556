/*
 * Click handler that passes each click, with the base layout captured when built, to the static
 * CustomBaseLayout.onLayoutClick.
 */
package com.qualadex.android.ui;

import android.view.View;

public final class CustomBaseClickListener implements View.OnClickListener {
    public final CustomBaseLayout customBaseLayout;

    public CustomBaseClickListener(CustomBaseLayout customBaseLayout) {
        this.customBaseLayout = customBaseLayout;
    }

    @Override
    public final void onClick(View view) {
        CustomBaseLayout.onLayoutClick(this.customBaseLayout, view);
    }
}

/*
 * Forwards a View click to WidgetStartExpandedFragment.onExpandToggleClicked with the fragment, an
 * ImageView and a TextView captured at construction, plus the clicked view.
 */
package com.qualadex.android.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class WidgetStartExpandedClickListener implements View.OnClickListener {
    public final WidgetStartExpandedFragment fragment;

    /**
     * Bound once, so every click passes this same icon and label pair.
     */
    public final ImageView icon;

    public final TextView label;

    public WidgetStartExpandedClickListener(WidgetStartExpandedFragment fragment, ImageView icon, TextView label) {
        this.fragment = fragment;
        this.icon = icon;
        this.label = label;
    }

    @Override
    public final void onClick(View view) {
        WidgetStartExpandedFragment.onExpandToggleClicked(fragment, icon, label, view);
    }
}

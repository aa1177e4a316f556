package com.qualadex.android.fragment;

import android.view.View;

/**
 * Forwards a view click to WidgetPerformanceBase.onUpgradeClick, passing along the widget given
 * at construction.
 */
public final class WidgetPerformanceUpgradeClickListener implements View.OnClickListener {
    public final WidgetPerformanceBase widget;

    @Override
	public final void onClick(View view) {
        // The widget is passed explicitly because the handler is static.
        WidgetPerformanceBase.onUpgradeClick(this.widget, view);
    }

    public WidgetPerformanceUpgradeClickListener(WidgetPerformanceBase widget) {
        this.widget = widget;
    }
}

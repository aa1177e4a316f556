package com.qualadex.android.fragment;

import android.view.View;

/**
 * Forwards a view click to WidgetPerformanceBase.onWidgetClicked, passing along the widget given
 * at construction.
 */
public final class WidgetPerformanceClickListener2 implements View.OnClickListener {
    public final WidgetPerformanceBase widget;

    @Override
	public final void onClick(View view) {
        // The widget is passed explicitly because the handler is static.
        WidgetPerformanceBase.onWidgetClicked(this.widget, view);
    }

    public WidgetPerformanceClickListener2(WidgetPerformanceBase widget) {
        this.widget = widget;
    }
}

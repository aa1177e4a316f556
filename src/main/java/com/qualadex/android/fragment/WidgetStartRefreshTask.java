/*
 * Runnable whose run calls expandWidget on the WidgetStartFragment captured at construction.
 */
package com.qualadex.android.fragment;

public final class WidgetStartRefreshTask implements Runnable {
    public final WidgetStartFragment fragment;

    public WidgetStartRefreshTask(WidgetStartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.expandWidget();
    }
}

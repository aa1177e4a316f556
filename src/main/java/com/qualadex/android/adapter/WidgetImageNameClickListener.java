/*
 * Sends a click on a widget's image-and-name holder to the holder type's static handleItemClick,
 * with the holder captured at construction and the clicked view.
 */
package com.qualadex.android.adapter;

import android.view.View;

public final class WidgetImageNameClickListener implements View.OnClickListener {
    public final WidgetAdapter.WidgetImageAndNameHolder holder;

    public WidgetImageNameClickListener(WidgetAdapter.WidgetImageAndNameHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        WidgetAdapter.WidgetImageAndNameHolder.handleItemClick(holder, v);
    }
}

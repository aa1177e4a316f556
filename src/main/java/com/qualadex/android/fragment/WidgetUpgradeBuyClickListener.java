/*
 * Forwards a View click to WidgetUpgradeFragment.onBuyWidgetClicked with the fragment and the
 * WidgetUpgradeLoader.BuyWidgetData captured at construction, plus the clicked view.
 */
package com.qualadex.android.fragment;

import android.view.View;

import com.qualadex.android.loader.WidgetUpgradeLoader;

public final class WidgetUpgradeBuyClickListener implements View.OnClickListener {
    public final WidgetUpgradeFragment fragment;

    /**
     * Fixed per listener, so each click reports the data this listener was built with.
     */
    public final WidgetUpgradeLoader.BuyWidgetData buyWidgetData;

    public WidgetUpgradeBuyClickListener(WidgetUpgradeFragment fragment, WidgetUpgradeLoader.BuyWidgetData buyWidgetData) {
        this.fragment = fragment;
        this.buyWidgetData = buyWidgetData;
    }

    @Override
    public final void onClick(View view) {
        WidgetUpgradeFragment.onBuyWidgetClicked(fragment, buyWidgetData, view);
    }
}

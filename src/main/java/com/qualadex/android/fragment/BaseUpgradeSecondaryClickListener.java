package com.qualadex.android.fragment;

import android.view.View;

/**
 * Has the same shape as the primary upgrade listener but routes to the secondary handler.
 */
public final class BaseUpgradeSecondaryClickListener implements View.OnClickListener {
    public final BaseUpgradeFragment fragment;

    public final String text;

    public BaseUpgradeSecondaryClickListener(BaseUpgradeFragment fragment, String text) {
        this.fragment = fragment;
        this.text = text;
    }

    @Override
    public final void onClick(View view) {
        BaseUpgradeFragment.onSecondaryUpgradeClicked(fragment, text, view);
    }
}

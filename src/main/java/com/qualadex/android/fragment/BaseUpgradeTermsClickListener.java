package com.qualadex.android.fragment;

import android.view.View;

/**
 * Has the same shape as the privacy policy listener but opens the terms and conditions.
 */
public final class BaseUpgradeTermsClickListener implements View.OnClickListener {
    public final BaseUpgradeFragment fragment;

    public final String text;

    public BaseUpgradeTermsClickListener(BaseUpgradeFragment fragment, String text) {
        this.fragment = fragment;
        this.text = text;
    }

    @Override
    public final void onClick(View view) {
        BaseUpgradeFragment.onTermsClick(fragment, text, view);
    }
}

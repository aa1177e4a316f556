package com.qualadex.android.fragment;

import android.view.View;

/**
 * The privacy policy text is fixed at construction and passed on with every click.
 */
public final class BaseUpgradePrivacyPolicyClickListener implements View.OnClickListener {
    public final BaseUpgradeFragment fragment;

    public final String text;

    public BaseUpgradePrivacyPolicyClickListener(BaseUpgradeFragment fragment, String text) {
        this.fragment = fragment;
        this.text = text;
    }

    @Override
    public final void onClick(View view) {
        BaseUpgradeFragment.onPrivacyClick(fragment, text, view);
    }
}

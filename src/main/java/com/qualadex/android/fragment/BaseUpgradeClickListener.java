package com.qualadex.android.fragment;

import android.view.View;

/**
 * The text is fixed at construction and passed on with every upgrade click.
 */
public final class BaseUpgradeClickListener implements View.OnClickListener {
    public final BaseUpgradeFragment fragment;

    public final String text;

    public BaseUpgradeClickListener(BaseUpgradeFragment fragment, String text) {
        this.fragment = fragment;
        this.text = text;
    }

    @Override
    public final void onClick(View view) {
        BaseUpgradeFragment.onUpgradeClicked(fragment, text, view);
    }
}

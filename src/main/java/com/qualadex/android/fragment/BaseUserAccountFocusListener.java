/*
 * Forwards focus changes to the static BaseUserAccountFragment.onPasswordFocusChange, passing the
 * fragment stored at construction, since that static method takes the fragment explicitly.
 */
package com.qualadex.android.fragment;

import android.view.View;

public final class BaseUserAccountFocusListener implements View.OnFocusChangeListener {
    public final BaseUserAccountFragment fragment;

    @Override
	public final void onFocusChange(View view, boolean z) {
        BaseUserAccountFragment.onPasswordFocusChange(this.fragment, view, z);
    }

    public BaseUserAccountFocusListener(BaseUserAccountFragment fragment) {
        this.fragment = fragment;
    }
}

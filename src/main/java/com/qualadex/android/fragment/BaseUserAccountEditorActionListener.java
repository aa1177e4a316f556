/*
 * Adapts editor actions on a text field into a call to the static
 * BaseUserAccountFragment.handlePasswordEditorAction, passing the held fragment and all callback
 * arguments, and returns that method's result as the handled flag.
 */
package com.qualadex.android.fragment;

import android.view.KeyEvent;
import android.widget.TextView;

public final class BaseUserAccountEditorActionListener implements TextView.OnEditorActionListener {
    public final BaseUserAccountFragment fragment;

    @Override
	public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        return BaseUserAccountFragment.handlePasswordEditorAction(this.fragment, textView, i, keyEvent);
    }

    public BaseUserAccountEditorActionListener(BaseUserAccountFragment fragment) {
        this.fragment = fragment;
    }
}

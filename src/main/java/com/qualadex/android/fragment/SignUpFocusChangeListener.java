/*
 * Forwards focus changes to the instance method SignUpFragment.handleFirstNameFocus with the
 * TextInputLayout bound at construction, the view, and whether that view now has focus.
 */
package com.qualadex.android.fragment;

import android.view.View;

import com.google.android.material.textfield.TextInputLayout;

public final class SignUpFocusChangeListener implements View.OnFocusChangeListener {
    public final SignUpFragment fragment;

    public final TextInputLayout inputLayout;

    public SignUpFocusChangeListener(SignUpFragment fragment, TextInputLayout inputLayout) {
        this.fragment = fragment;
        this.inputLayout = inputLayout;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        fragment.handleFirstNameFocus(inputLayout, view, z);
    }
}

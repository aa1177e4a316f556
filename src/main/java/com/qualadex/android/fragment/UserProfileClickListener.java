/*
 * Forwards view clicks to the static UserProfileFragment.onSignOutClicked, passing the fragment
 * stored at construction and the clicked view.
 */
package com.qualadex.android.fragment;

import android.view.View;

public final class UserProfileClickListener implements View.OnClickListener {
    public final UserProfileFragment fragment;

    @Override
	public final void onClick(View view) {
        UserProfileFragment.onSignOutClicked(this.fragment, view);
    }

    public UserProfileClickListener(UserProfileFragment fragment) {
        this.fragment = fragment;
    }
}

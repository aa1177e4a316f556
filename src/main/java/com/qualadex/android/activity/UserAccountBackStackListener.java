/*
 * Calls UserAccountActivity.updateHomeAsUp with the held activity each time the fragment back
 * stack changes, so that state is re-evaluated after every push or pop.
 */
package com.qualadex.android.activity;

import androidx.fragment.app.FragmentManager;

public final class UserAccountBackStackListener implements FragmentManager.OnBackStackChangedListener {

    public final UserAccountActivity activity;

    public UserAccountBackStackListener(UserAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onBackStackChanged() {
        UserAccountActivity.updateHomeAsUp(activity);
    }
}

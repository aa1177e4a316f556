/*
 * Click handler that passes the captured item notification and the clicked view to
 * ProfileSectionItem.handleInfoSelected; it holds no other state.
 */
package com.qualadex.android.ui;

import android.view.View;

public final class ProfileItemNotificationClickListener implements View.OnClickListener {
    public final ProfileSectionItem.ItemNotification itemNotification;

    public ProfileItemNotificationClickListener(ProfileSectionItem.ItemNotification itemNotification) {
        this.itemNotification = itemNotification;
    }

    @Override
    public final void onClick(View view) {
        ProfileSectionItem.handleInfoSelected(this.itemNotification, view);
    }
}

/*
 * Checked-change listener that passes each switch change, with the button and the framework's
 * checked flag, to ProfileSectionItem.handleSwitchSelected for the captured item notification.
 */
package com.qualadex.android.ui;

import android.widget.CompoundButton;

public final class ProfileItemNotificationCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final ProfileSectionItem.ItemNotification itemNotification;

    public ProfileItemNotificationCheckListener(ProfileSectionItem.ItemNotification itemNotification) {
        this.itemNotification = itemNotification;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        ProfileSectionItem.handleSwitchSelected(this.itemNotification, compoundButton, z);
    }
}

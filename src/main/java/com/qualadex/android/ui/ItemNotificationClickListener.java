/*
 * Sends clicks on a view to ProfileSectionItem.invokeItemSelected, passing the notification
 * captured at construction together with the clicked view.
 */
package com.qualadex.android.ui;

import android.view.View;

public final class ItemNotificationClickListener implements View.OnClickListener {
    public final ProfileSectionItem.ItemNotification itemNotification;

    public ItemNotificationClickListener(ProfileSectionItem.ItemNotification itemNotification) {
        this.itemNotification = itemNotification;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ProfileSectionItem.invokeItemSelected(this.itemNotification, view);
    }
}

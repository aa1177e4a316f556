/*
 * Edits a date entry of the user profile through a date picker. Tapping the row opens the picker
 * on the stored date. Submitting writes the picked date back in the entry's API format, marks the
 * entry unsynced and saves it. It then requests an upload of the profile states and tracks an
 * analytics event with the date and the key in camel case. Info and switch events are only logged.
 */
package com.qualadex.android.fragment;

import android.content.DialogInterface;

import androidx.annotation.NonNull;

import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.Utils;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.dialog.DatePickerDialog;
import com.qualadex.android.model.UserProfileStateEntry;
import com.qualadex.android.sync.SyncUtils;
import com.qualadex.android.ui.ProfileSectionItem;

import java.util.Calendar;
import java.util.HashMap;

class UserProfileDateRowHandler implements ProfileSectionItem.ItemNotification {
    final UserProfileStateEntry userProfileStateEntry;
    final UserProfileFragment fragment;

    UserProfileDateRowHandler(final UserProfileFragment fragment,
            final UserProfileStateEntry userProfileStateEntry) {
        this.fragment = fragment;
        this.userProfileStateEntry = userProfileStateEntry;
    }

    private void saveDate(final DatePickerDialog datePickerDialog,
            final UserProfileStateEntry userProfileStateEntry, final DialogInterface dialogInterface,
            final int n) {
        Debug.v();
        // The calendar starts at the current time, and only year, month and day are replaced, so
        // the hour and minutes stay those of the moment of saving.
        final Calendar instance = Calendar.getInstance();
        instance.set(datePickerDialog.getYear(), datePickerDialog.getMonth(), datePickerDialog.getDayOfMonth());
        // The entry itself chooses how the calendar is turned into the string that is stored and
        // sent.
        final String formattedDateForApi = userProfileStateEntry.getFormattedDateForApi(instance);
        Debug.v("apiDate: %s", formattedDateForApi);
        userProfileStateEntry.setValue(formattedDateForApi);
        // The entry is marked unsynced before it is saved and before the upload is requested, so
        // the saved state does not claim to be synced yet.
        userProfileStateEntry.setSynced(false);
        AssetHelper.saveState(this.fragment.mContext, userProfileStateEntry);
        SyncUtils.uploadUserProfileStates(this.fragment.mContext);
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put(this.fragment.getString(R.string.property_date), formattedDateForApi);
        // The entry key is split on '_' to name the date type in the event.
        hashMap.put(this.fragment.getString(R.string.property_date_type), Utils.convertToCamelcase(userProfileStateEntry.getKey(), '_'));
        Analytics.getInstance().trackEvent(R.string.event_updated_journey_date, hashMap);
    }

    @Override
    public void onInfoSelected() {
        Debug.v();
    }

    @Override
    public void onItemSelected(@NonNull final ProfileSectionItem profileSectionItem) {
        Debug.v();
        final DatePickerDialog datePickerDialog = new DatePickerDialog(this.fragment.mContext);
        // The picker opens on the value already stored in the entry.
        final Calendar valueAsCalendarDate = this.userProfileStateEntry.getValueAsCalendarDate();
        // MONTH is zero-based, e.g. 0 is January.
        datePickerDialog.updateDate(valueAsCalendarDate.get(Calendar.YEAR), valueAsCalendarDate.get(Calendar.MONTH),
                valueAsCalendarDate.get(Calendar.DAY_OF_MONTH));
        // The listener reads the picked values from this same picker instance, not from the dialog
        // passed to it.
        datePickerDialog.setOnSubmitListener((dialog, which) -> saveDate(datePickerDialog, userProfileStateEntry, dialog, which));
        datePickerDialog.show();
    }

    @Override
    public void onSwitchSelected(final boolean b) {
        Debug.v();
    }
}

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

/**
 * Date row handler, attached only to editable date entries of the current classification. It opens
 * a picker on the stored date and saves the chosen day.
 */
class UserProfileFragment$19 implements ProfileSectionItem.ItemNotification {
    final UserProfileStateEntry userProfileStateEntry;
    final UserProfileFragment this$0;

    UserProfileFragment$19(final UserProfileFragment this$0,
            final UserProfileStateEntry userProfileStateEntry) {
        this.this$0 = this$0;
        this.userProfileStateEntry = userProfileStateEntry;
    }

    private void saveDate(final DatePickerDialog datePickerDialog,
            final UserProfileStateEntry userProfileStateEntry, final DialogInterface dialogInterface,
            final int n) {
        Debug.v();
        // getInstance() starts from now, and only year, month and day are replaced, so the
        // time-of-day fields keep the current time.
        final Calendar instance = Calendar.getInstance();
        instance.set(datePickerDialog.getYear(), datePickerDialog.getMonth(), datePickerDialog.getDayOfMonth());
        final String formattedDateForApi = userProfileStateEntry.getFormattedDateForApi(instance);
        Debug.v("apiDate: %s", formattedDateForApi);
        userProfileStateEntry.setValue(formattedDateForApi);
        // Cleared before saving so the stored entry is marked as not yet uploaded when the upload
        // runs.
        userProfileStateEntry.setSynced(false);
        AssetHelper.saveState(this.this$0.mContext, userProfileStateEntry);
        // Saving changes the state entries table, so the fragment's observer rebuilds the screen
        // with the new date.
        SyncUtils.uploadUserProfileStates(this.this$0.mContext);
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put(this.this$0.getString(R.string.property_date), formattedDateForApi);
        hashMap.put(this.this$0.getString(R.string.property_date_type), Utils.convertToCamelcase(userProfileStateEntry.getKey(), '_'));
        Analytics.getInstance().trackEvent(R.string.event_updated_journey_date, hashMap);
    }

    @Override
    public void onInfoSelected() {
        Debug.v();
    }

    @Override
    public void onItemSelected(@NonNull final ProfileSectionItem profileSectionItem) {
        Debug.v();
        final DatePickerDialog datePickerDialog = new DatePickerDialog(this.this$0.mContext);
        final Calendar valueAsCalenderDate = this.userProfileStateEntry.getValueAsCalenderDate();
        // Fields 1, 2 and 5 are Calendar.YEAR, MONTH and DAY_OF_MONTH. MONTH is zero-based, e.g. 0
        // is January.
        datePickerDialog.updateDate(valueAsCalenderDate.get(1), valueAsCalenderDate.get(2), valueAsCalenderDate.get(5));
        final UserProfileStateEntry entry = this.userProfileStateEntry;
        datePickerDialog.setOnSubmitListener((dialog, which) -> saveDate(datePickerDialog, entry, dialog, which));
        datePickerDialog.show();
    }

    @Override
    public void onSwitchSelected(final boolean b) {
        Debug.v();
    }
}

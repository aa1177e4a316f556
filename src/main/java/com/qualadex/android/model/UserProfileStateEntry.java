package com.qualadex.android.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.qualadex.android.annotation.Api;
import com.qualadex.android.provider.DatabaseContract;

import org.apache.commons.text.WordUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * One value of the user's profile, stored under the key of its UserProfileConfigurationAsset. The
 * label, value type and classification are the configuration's, read from a joined cursor. Dates
 * travel as "yyyy-MM-dd".
 */
@Api(path = "user_profile_states")
public class UserProfileStateEntry extends BaseState {

    private static final String API_DATE_FORMAT = "yyyy-MM-dd";

    @Expose
    private String key;

    @Expose
    private String value;

    private String displayName;

    private String valueType;

    private String classificationName;

    public UserProfileStateEntry() {
    }

    public UserProfileStateEntry(Cursor cursor) {
        super(cursor);
        key = getString(cursor, "key");
        value = getString(cursor, "value");
        displayName = getString(cursor, "display_name");
        valueType = getString(cursor, "value_type");
        classificationName = getString(cursor, "classification_name");
    }

    public String getClassificationName() {
        return classificationName;
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues values = super.getContentValues();
        values.put("key", key);
        values.put("value", value);
        return values;
    }

    @Override
    public Uri getDatabaseUri() {
        return DatabaseContract.UserProfileStateEntries.CONTENT_URI;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * @return The day of the calendar as the API writes dates, e.g. "2025-03-09".
     */
    public String getFormattedDateForApi(@NonNull Calendar calendar) {
        return new SimpleDateFormat(API_DATE_FORMAT, Locale.US).format(calendar.getTime());
    }

    /**
     * @return The date in the device's medium style, e.g. "Mar 9, 2025", or null when no date is
     * set.
     */
    @Nullable
    public String getFormattedDateValueForUserDisplay() {
        Date date = getValueAsDate();
        return date == null ? null : DateFormat.getDateInstance(DateFormat.MEDIUM).format(date);
    }

    /**
     * @return The status as a label, e.g. "not_started" gives "Not Started", as the profile writes
     * its other keys; an empty status gives "". Editable and read-only rows get the same text.
     */
    @NonNull
    public String getFormattedStatusValueForUserDisplay(@NonNull Context context, boolean enabled) {
        return TextUtils.isEmpty(value) ? "" : WordUtils.capitalize(value.replace('_', ' '));
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    /**
     * @return The date of the value, or today when the value holds no date, so a date picker has a
     * day to start from.
     */
    @NonNull
    public Calendar getValueAsCalendarDate() {
        Calendar calendar = Calendar.getInstance();
        Date date = getValueAsDate();
        if (date != null) {
            calendar.setTime(date);
        }
        return calendar;
    }

    /**
     * @return The value read as a "yyyy-MM-dd" date at local midnight, or null when it is empty or
     * not such a date.
     */
    @Nullable
    public Date getValueAsDate() {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            return new SimpleDateFormat(API_DATE_FORMAT, Locale.US).parse(value);
        } catch (ParseException e) {
            return null;
        }
    }

    public boolean isValueDate() {
        return "date".equals(valueType);
    }

    public boolean isValueStatus() {
        return "status".equals(valueType);
    }

    public void setValue(String value) {
        this.value = value;
    }
}

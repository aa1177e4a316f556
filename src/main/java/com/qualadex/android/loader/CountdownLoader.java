/*
 * Builds the countdown text for a dashboard widget whose JSON config names a user profile
 * configuration. The loader follows a chain of lookups: widget config, then profile configuration,
 * then the user's stored profile entry, then that entry's date. It returns a formatted string only
 * when the date is still in the future. A missing or failed link anywhere in the chain produces
 * null.
 */
package com.qualadex.android.loader;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.content.AsyncTaskLoader;

import com.qualadex.android.AssetFactory;
import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.model.DashboardWidgetAsset;
import com.qualadex.android.model.UserProfileConfigurationAsset;
import com.qualadex.android.model.UserProfileStateEntry;
import com.qualadex.android.model.WidgetCountdownConfig;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class CountdownLoader extends AsyncTaskLoader<String> {

    /**
     * Stays null when no args were given or the parcelable is absent; the load then returns null
     * without parsing anything.
     */
    private DashboardWidgetAsset mDashboardWidgetAsset;

    public CountdownLoader(@NonNull Context context, @Nullable Bundle args) {
        super(context);

        Debug.v("args: %s", args);

        if (args != null) {
            mDashboardWidgetAsset = args.getParcelable("args_dashboard_widget");
        }
    }

    @Override
    protected void onStartLoading() {
        super.onStartLoading();

        Debug.v();

        // Every start forces a new load, because nothing is cached, so the countdown is recomputed
        // against the current time.
        forceLoad();
    }

    @Override
    public String loadInBackground() {
        Debug.v();

        String string = null;
        Context context = getContext();

        if ((mDashboardWidgetAsset != null) && !TextUtils.isEmpty(mDashboardWidgetAsset.getConfig())) {
            // Parse the configuration.
            int userProfileConfigId;

            // A malformed config or a null parse result both become id 0, and id 0 stops the chain
            // below.
            try {
                WidgetCountdownConfig widgetCountdownConfig = AssetFactory.createAssetFromResponse(WidgetCountdownConfig.class, mDashboardWidgetAsset.getConfig());

                userProfileConfigId = (widgetCountdownConfig != null) ? widgetCountdownConfig.user_profile_config : 0;
            } catch (Exception e) {
                userProfileConfigId = 0;
            }

            Debug.v("userProfileConfigId: %d", userProfileConfigId);

            // Only a positive id is looked up.
            if (userProfileConfigId > 0) {
                // Load the profile configuration asset and look for the profile state entry.
                UserProfileConfigurationAsset userProfileConfigurationAsset = AssetHelper.loadUserProfileConfigurationAsset(context, userProfileConfigId);

                Debug.v("userProfileConfigurationAsset: %s", userProfileConfigurationAsset);

                if (userProfileConfigurationAsset != null) {
                    // The profile configuration is used only for its column name, which selects
                    // the user's stored entry.
                    UserProfileStateEntry userProfileStateEntry = AssetHelper.loadUserProfileStateEntry(context, userProfileConfigurationAsset.getUserProfileColumnName());

                    Debug.v("userProfileStateEntry: %s", userProfileStateEntry);

                    if (userProfileStateEntry != null) {
                        Date testDate = userProfileStateEntry.getValueAsDate();

                        if (testDate != null) {
                            Date today = new Date();
                            boolean isTestDateUpcoming;

                            today.setTime(System.currentTimeMillis());
                            // The comparison is strict, so a date equal to now or in the past
                            // produces no string.
                            isTestDateUpcoming = today.before(testDate);

                            Debug.v("isTestDateUpcoming: %b", isTestDateUpcoming);

                            if (isTestDateUpcoming) {
                                // Construct the output string.
                                String dateString = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault()).format(testDate);
                                long differenceMilliSeconds = testDate.getTime() - today.getTime();
                                // Whole days are truncated and then 1 is added. For example, 36
                                // hours ahead gives 1 + 1 = 2 days, and 5 hours ahead gives 0 + 1
                                // = 1 day, which picks the singular resource.
                                long days = TimeUnit.DAYS.convert(differenceMilliSeconds, TimeUnit.MILLISECONDS) + 1;

                                Debug.v("days: %s, dateString: %s", days, dateString);

                                // The format arguments are, in order: the widget name, the
                                // MM/dd/yyyy date in the default locale, the day count, and the
                                // singular or plural word.
                                string = context.getString(R.string.addon_widget_test_date, mDashboardWidgetAsset.getName(), dateString, days, context.getString((days == 1) ? R.string.day : R.string.days));
                            }
                        }
                    }
                }
            }
        }

        Debug.v("string: %s", string);

        // Null whenever the config, the profile configuration, the entry or the date is missing,
        // or the date is not upcoming.
        return string;
    }
}

package com.qualadex.android;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.apptimize.Apptimize;

import java.util.Map;

/**
 * The app's A/B test flags. A flag takes the variant name of the running Apptimize experiment
 * named after it; with no such experiment (the Apptimize stand-in runs none) it takes the product
 * var of that name, and without one its control value: off, 0 or no config, which leaves the app
 * as it is without the test.
 */
public final class ApptimizeHelper {

    private ApptimizeHelper() {
    }

    /**
     * @return The flag's value, or null when neither an experiment nor a product var sets it.
     */
    @Nullable
    private static String getValue(@NonNull Context context, @NonNull String name) {
        Map<Long, Map<String, Object>> variants = Apptimize.getVariants();
        if (variants != null) {
            for (Map<String, Object> variant : variants.values()) {
                if (name.equals(variant.get("experimentName")) && variant.get("variantName") != null) {
                    return String.valueOf(variant.get("variantName"));
                }
            }
        }
        String value = AssetHelper.loadProductVar(context, name, (String) null);
        Debug.v("name: %s, value: %s", name, value);
        return TextUtils.isEmpty(value) ? null : value;
    }

    private static boolean getBoolean(@NonNull Context context, @NonNull String name) {
        String value = getValue(context, name);
        return "true".equalsIgnoreCase(value) || "1".equals(value);
    }

    private static int getInt(@NonNull Context context, @NonNull String name) {
        try {
            String value = getValue(context, name);
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean areLessonsEnabled(@NonNull Context context) {
        return getBoolean(context, "lessons_enabled");
    }

    /**
     * Whether the home screen starts the "today" quick start questions at once.
     */
    public static boolean autoStartQuestions(@NonNull Context context) {
        return getBoolean(context, "auto_start_questions");
    }

    public static boolean enableDashboardTabsConfiguration(@NonNull Context context) {
        return getBoolean(context, "enable_dashboard_tabs_configuration");
    }

    public static boolean enableShareFreeTrial(@NonNull Context context) {
        return getBoolean(context, "enable_share_free_trial");
    }

    /**
     * @return The id of the navigation group that replaces the dashboard navigation, or 0.
     */
    public static int getAlternateDashboardNav(@NonNull Context context) {
        return getInt(context, "alternate_dashboard_nav");
    }

    /**
     * @return The id of the dashboard that replaces the home tab's, or 0.
     */
    public static int getAlternateHomeDashboardId(@NonNull Context context) {
        return getInt(context, "alternate_home_dashboard_id");
    }

    /**
     * @return The PreferredPOConfig JSON of the upgrade screen under test, or null.
     */
    @Nullable
    public static String getAlternatePreferredPOConfig(@NonNull Context context) {
        return getValue(context, "alternate_preferred_po_config");
    }

    /**
     * @return The challenge's config JSON, or null when no challenge runs.
     */
    @Nullable
    public static String getChallengeConfig(@NonNull Context context) {
        return getValue(context, "challenge_config");
    }

    /**
     * @return The classification given to new users instead of the onboarding questionnaire, or
     * null.
     */
    @Nullable
    public static String getDefaultClassification(@NonNull Context context) {
        return getValue(context, "default_classification");
    }

    @Nullable
    public static String getItemDeliveryConfig(@NonNull Context context) {
        return getValue(context, "item_delivery_config");
    }

    /**
     * @return The id of the to-do list the home screen opens first, or 0.
     */
    public static int getPriorityTodoListId(@NonNull Context context) {
        return getInt(context, "priority_todo_list_id");
    }

    @Nullable
    public static String getWelcomeOfferUpgradeScreenConfig(@NonNull Context context) {
        return getValue(context, "welcome_offer_upgrade_screen_config");
    }

    public static boolean isSocialLobbyEnabled(@NonNull Context context) {
        return getBoolean(context, "social_lobby_enabled");
    }

    public static boolean showMiraWidget(@NonNull Context context) {
        return getBoolean(context, "show_mira_widget");
    }

    public static boolean showRationaleRatingView(@NonNull Context context) {
        return getBoolean(context, "show_rationale_rating_view");
    }

    public static boolean skipOnboardingUpgrade(@NonNull Context context) {
        return getBoolean(context, "skip_onboarding_upgrade");
    }

    public static boolean useNewCounterDesign(@NonNull Context context) {
        return getBoolean(context, "use_new_counter_design");
    }
}

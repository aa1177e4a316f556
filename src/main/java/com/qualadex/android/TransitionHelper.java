package com.qualadex.android;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.qualadex.android.activity.BaseQuestionnaireActivity;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.UserAsset;
import com.qualadex.android.model.UserProfileStateEntry;
import com.qualadex.android.model.transitions.Banner;
import com.qualadex.android.model.transitions.Transition;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

/**
 * The user's transitions from one classification to the next (e.g. from student to licensee):
 * the questionnaire that makes one, and the dashboard it leads to. Each classification's
 * transition comes from the product var "transitions", a JSON array of {@link Config}.
 */
public final class TransitionHelper {

    private static final String PRODUCT_VAR_TRANSITIONS = "transitions";
    // The classification the user had at the last check, and the transition messages shown, per user.
    private static final String PREFS_TRANSITION_CLASSIFICATION = "prefs_transition_classification_%d";
    private static final String PREFS_TRANSITION_MESSAGE_SHOWN = "prefs_transition_message_shown_%d_%d";

    private static TransitionHelper sInstance;

    private final Context mContext;

    /**
     * A classification's transition: the journey fields (profile keys) the user may edit while in
     * it, the transition that leads on from it and the dashboard banner that offers it.
     */
    private static class Config {
        String classification;
        ArrayList<String> editable_fields;
        Transition transition;
        Banner banner;
    }

    private TransitionHelper(@NonNull Context context) {
        mContext = context;
    }

    @NonNull
    public static synchronized TransitionHelper getInstance(@NonNull Context context) {
        if (sInstance == null) {
            Debug.v(context);
            sInstance = new TransitionHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * Opens the home screen on the dashboard a completed transition leads to.
     */
    public void openDashboard(@NonNull Activity activity, int dashboardId) {
        Debug.v("dashboardId: %d", dashboardId);
        CatalogHelper.openDashboard(activity, dashboardId);
    }

    /**
     * Shows the message of the user's transition once, and notes the user's classification.
     *
     * @return Whether the classification changed since the last check (a transition was made), so
     * the navigation, which depends on it, must be reloaded.
     */
    public boolean checkForMessage(@NonNull Activity activity) {
        UserAsset user = getUser();
        if (user == null) {
            return false;
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        String key = String.format(Locale.US, PREFS_TRANSITION_CLASSIFICATION, user.getId());
        String previous = preferences.getString(key, null);
        preferences.edit().putString(key, user.getClassification()).apply();
        boolean reload = previous != null && !Objects.equals(previous, user.getClassification());

        Config config = getConfig(user.getClassification());
        Transition transition = config == null ? null : config.transition;
        if (transition != null && !TextUtils.isEmpty(transition.message)) {
            String shownKey = String.format(Locale.US, PREFS_TRANSITION_MESSAGE_SHOWN, user.getId(), transition.id);
            if (!preferences.getBoolean(shownKey, false)) {
                preferences.edit().putBoolean(shownKey, true).apply();
                NavigationItemAsset navigationItemAsset = new NavigationItemAsset();
                navigationItemAsset.setName(transition.title);
                navigationItemAsset.setNavigationDestination("internal_transitions_message");
                navigationItemAsset.getExtraBundle().putParcelable(FragmentFactory.KEY_EXTRA_BUNDLE_ASSET, transition);
                FragmentFactory.setFragment(activity, navigationItemAsset);
            }
        }
        Debug.v("previous: %s, reload: %b", previous, reload);
        return reload;
    }

    /**
     * @return Whether the dashboard offers the user's transition in a banner.
     */
    public boolean checkForTransitionBanner() {
        return getTransitionBanner() != null;
    }

    /**
     * @return The banner offering the user's transition, or null when there is none.
     */
    @Nullable
    public Banner getTransitionBanner() {
        UserAsset user = getUser();
        Config config = user == null ? null : getConfig(user.getClassification());
        if (config == null || config.banner == null || (config.banner.transition == null && config.transition == null)) {
            return null;
        }
        if (config.banner.transition == null) {
            config.banner.transition = config.transition;
        }
        return config.banner;
    }

    /**
     * @param valueType "date" or "status".
     * @return Whether the user may edit the journey field in the classification. A status is
     * edited by making the transition, so it also needs the transition's questionnaire.
     */
    public boolean isFieldEnabled(@NonNull UserProfileStateEntry entry, @NonNull String valueType, @Nullable String classification) {
        Config config = getConfig(classification);
        boolean enabled = config != null && config.editable_fields != null && config.editable_fields.contains(entry.getKey());
        if (enabled && "status".equals(valueType)) {
            enabled = config.transition != null && config.transition.questionnaire_id > 0;
        }
        return enabled;
    }

    /**
     * Starts the questionnaire of the user's transition; once it is done, the transition's
     * dashboard opens.
     */
    public void startQuestionnaire(@NonNull Activity activity) {
        UserAsset user = getUser();
        Config config = user == null ? null : getConfig(user.getClassification());
        Debug.v("config transition: %s", config == null ? null : config.transition);
        if (config == null || config.transition == null || config.transition.questionnaire_id <= 0) {
            return;
        }
        NavigationItemAsset navigationItemAsset = new NavigationItemAsset();
        navigationItemAsset.setName(config.transition.title);
        navigationItemAsset.setNavigationDestination("questionnaire");
        navigationItemAsset.setResourceId(config.transition.questionnaire_id);
        navigationItemAsset.getExtraBundle().putString(BaseQuestionnaireActivity.KEY_TYPE, BaseQuestionnaireActivity.Type.TRANSITION);
        navigationItemAsset.getExtraBundle().putParcelable(FragmentFactory.KEY_EXTRA_BUNDLE_ASSET, config.transition);
        FragmentFactory.startOnboardingQuestionnaireForResults(activity, navigationItemAsset, null);
    }

    @Nullable
    private UserAsset getUser() {
        return AssetHelper.loadUser(mContext, UserHelper.getActiveUser(mContext));
    }

    @Nullable
    private Config getConfig(@Nullable String classification) {
        String json = AssetHelper.loadProductVar(mContext, PRODUCT_VAR_TRANSITIONS, null);
        if (TextUtils.isEmpty(classification) || json == null) {
            return null;
        }
        try {
            Config[] configs = new Gson().fromJson(json, Config[].class);
            for (Config config : configs == null ? new Config[0] : configs) {
                if (classification.equals(config.classification)) {
                    return config;
                }
            }
        } catch (JsonParseException e) {
            Debug.w(e);
        }
        return null;
    }
}

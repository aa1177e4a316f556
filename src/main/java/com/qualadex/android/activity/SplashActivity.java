/*
 * Shows a splash screen, optionally dressed with product artwork and a randomly chosen review,
 * while a loader gathers startup data, then sends the user on to the next screen. onCreate sets up
 * the views, records the first launch in the default shared preferences and starts loader 0 with
 * the intent's extras. onLoadFinished stores the results in mLoaderResults and calls
 * launchActivity. launchActivity stops while an update is in progress, sends users without an
 * authentication token to the account screen, and otherwise calls launchHomeActivity. Activity
 * results come back through onActivityResult, which either restarts the loader with the result
 * code or runs launchActivity again.
 */
package com.qualadex.android.activity;

import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.preference.PreferenceManager;

import com.apptimize.Apptimize;
import com.qualadex.android.AppUpdateService;
import com.qualadex.android.AssetFactory;
import com.qualadex.android.AssetHelper;
import com.qualadex.android.ChecklistHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.FragmentFactory;
import com.qualadex.android.R;
import com.qualadex.android.SplashLoaderResults;
import com.qualadex.android.UserHelper;
import com.qualadex.android.Utils;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.loader.SplashActivityLoader;
import com.qualadex.android.model.PurchaseOrderAsset;
import com.qualadex.android.model.SplashScreenTextAsset;
import com.qualadex.android.model.UserAsset;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Random;

/**
 * The activity is its own callback for loader id 0, so every initLoader and restartLoader call
 * below ends in onLoadFinished.
 */
public class SplashActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<SplashLoaderResults> {

    /**
     * The key for a PreferenceManager value specifying whether the app has been opened before.
     */
    public static final String KEY_HAS_OPENED_APP = "HasOpenedApp";

    /**
     * The A/B test reviews intent extra key.
     */
    public static final String ARGS_AB_TEST_REVIEWS = "args_ab_test_reviews";

    /**
     * Set only when an app_icon drawable exists. setupExitAnimations checks it for null to decide
     * whether to play the scale-up and fade-out exit.
     */
    private ImageView mAnimatedIcon;
    /**
     * Stays null until onLoadFinished first runs, which is why launchHomeActivity and the 79
     * result path both check it before use.
     */
    private SplashLoaderResults mLoaderResults;

    @Override
    public int getContentView() {
        return R.layout.activity_splash;
    }

    @SuppressLint("ApplySharedPref")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        Debug.v("requestCode: %d, resultCode: %d", requestCode, resultCode);

        // Only the six account result codes under 71 and RESULT_OK under 79 cause any action here.
        // A non-OK result under 79 finishes the activity, and every other pair leaves the screen
        // as it is.
        switch (requestCode) {
            case 71:
                switch (resultCode) {
                    case UserAccountActivity.RESULT_USER_LOGGED_IN:
                    case UserAccountActivity.RESULT_USER_SIGNED_UP:
                    case UserAccountActivity.RESULT_USER_LOGGED_IN_FACEBOOK:
                    case UserAccountActivity.RESULT_USER_SIGNED_UP_FACEBOOK:
                    case UserAccountActivity.RESULT_USER_LOGGED_IN_GOOGLE:
                    case UserAccountActivity.RESULT_USER_SIGNED_UP_GOOGLE: {

                        // Load all user information
                        Bundle args = new Bundle();
                        // launchHomeActivity later starts onboarding when userAccountResultCode is
                        // one of the RESULT_USER_SIGNED_UP codes.
                        args.putInt(getString(R.string.property_result_code), resultCode);
                        // restartLoader, unlike initLoader, rebuilds loader 0 with the new args
                        // instead of handing back the earlier result. The new delivery then
                        // reaches onLoadFinished and launchActivity again.
                        mLoaderManager.restartLoader(0, args, this);
                        break;
                    }
                }
                break;
            case 79:
                if (RESULT_OK == resultCode) {
                    // Questionnaire result has been handled, clear it.
                    if (mLoaderResults != null) {
                        // Without this, launchHomeActivity would see the same item on the relaunch
                        // below and open the questionnaire again.
                        mLoaderResults.questionnaireNavigationItem = null;
                    }
                    // Relaunch the activity to trigger a new result if necessary.
                    launchActivity();
                } else {
                    // Questionnaire not completed, exit out.
                    finish();
                }
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Debug.v();

        // Each block below that uses one of these ids runs only when the id is non-zero.
        final int appIconResourceId;
        final int appNameResourceId;
        final int backgroundResourceId;
        final int companyLogoResourceId;

        Intent intent = getIntent();

        // App icon
        appIconResourceId = Utils.getResourceDrawableFromString(mContext, "app_icon");

        // App name
        appNameResourceId = Utils.getResourceDrawableFromString(mContext, "app_name");

        // Background
        backgroundResourceId = Utils.getResourceDrawableFromString(mContext, "background");

        // Company Logo
        companyLogoResourceId = Utils.getResourceDrawableFromString(mContext, "company_logo");

        // The default splash image stays visible unless an app icon or an app name drawable is
        // found; either one hides it.
        final View splashView = findViewById(R.id.splash_image);

        // Animated App Icon
        if (appIconResourceId != 0) {
            mAnimatedIcon = findViewById(R.id.animated_icon);
            mAnimatedIcon.setImageResource(appIconResourceId);

            // Hide default splash image.
            splashView.setVisibility(View.INVISIBLE);
        }

        // App Name
        if (appNameResourceId != 0) {
            ImageView appName = findViewById(R.id.app_name_image);
            appName.setImageResource(appNameResourceId);

            // Hide default splash image.
            splashView.setVisibility(View.INVISIBLE);
        }

        // Background
        if (backgroundResourceId != 0) {
            ImageView background = findViewById(R.id.background);
            background.setImageResource(backgroundResourceId);
        }

        // Company Logo
        if (companyLogoResourceId != 0) {
            ImageView companyLogo = findViewById(R.id.company_logo);
            companyLogo.setImageResource(companyLogoResourceId);
        }

        // A/B testing reviews.
        final SplashScreenTextAsset splashScreenTextAsset = getSplashScreenTextAsset();
        if (splashScreenTextAsset != null) {
            // putExtra changes the activity's own intent, so the flag is part of the extras handed
            // to the loader below. It is also in the intent later passed to FragmentFactory.
            intent.putExtra(ARGS_AB_TEST_REVIEWS, true);

            findViewById(R.id.review).setVisibility(View.VISIBLE);

            // Each review field appears only when it has content, or for the rating only when it
            // is above zero, so an asset may show any subset of the five fields.
            if (!TextUtils.isEmpty(splashScreenTextAsset.title)) {
                TextView title = findViewById(R.id.title);
                title.setVisibility(View.VISIBLE);
                title.setText(splashScreenTextAsset.title);
            }

            if (splashScreenTextAsset.rating > 0f) {
                RatingBar rating = findViewById(R.id.rating);
                rating.setVisibility(View.VISIBLE);
                rating.setRating(splashScreenTextAsset.rating);
            }

            if (!TextUtils.isEmpty(splashScreenTextAsset.text)) {
                TextView text = findViewById(R.id.text);
                text.setVisibility(View.VISIBLE);
                text.setText(splashScreenTextAsset.text);
            }

            if (!TextUtils.isEmpty(splashScreenTextAsset.author)) {
                TextView author = findViewById(R.id.author);
                author.setVisibility(View.VISIBLE);
                author.setText(splashScreenTextAsset.author);
            }

            if (!TextUtils.isEmpty(splashScreenTextAsset.date)) {
                TextView date = findViewById(R.id.date);
                date.setVisibility(View.VISIBLE);
                date.setText(splashScreenTextAsset.date);
            }
        }

        // Remember that the app has been opened.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        // getBoolean falls back to false, so the flag is written only on the first launch, and
        // apply saves it asynchronously.
        boolean hasOpenedAppBefore = preferences.getBoolean(KEY_HAS_OPENED_APP, false);
        Debug.v("hasOpenedAppBefore: %b", hasOpenedAppBefore);
        if (!hasOpenedAppBefore) {
            preferences.edit().putBoolean(KEY_HAS_OPENED_APP, true).apply();
        }

        // User data will be loaded, load all information then launch the next activity
        mLoaderManager.initLoader(0, intent.getExtras(), this);

        // Handle app opened from app widget analytics.
        final Serializable analyticsData = intent.getSerializableExtra("bundle_extras_analytics_resume_app_widget_click");
        if (analyticsData != null) {
            // When the extra is present, it is cast to HashMap and passed to trackEvent as the
            // event's data.
            Analytics.getInstance().trackEvent(R.string.event_opened_app_from_widget, (HashMap) analyticsData);
        }

        // Handle app opened from notification click.
        if ("com.qualadex.realestate.app_update_push_notification".equals(intent.getAction())) {
            // Only intents carrying the app-update push notification action are passed on to
            // AppUpdateService.
            AppUpdateService.notificationClicked(mContext, intent);
        }
    }

    /**
     * Reads the JSON product var named by R.string.splash_screen_text and parses it into assets.
     * It keeps the assets that have no segment or whose segment matches the user's, and returns
     * one picked at random. It returns null when the var is absent or no asset matches, and also
     * when anything throws, because exceptions are only logged. Example: given assets with
     * segments null, "paid" and "free" and a signed-in paid user, the first two remain, each with
     * chance 1/2.
     */
    private @Nullable SplashScreenTextAsset getSplashScreenTextAsset() {

        Debug.v();

        SplashScreenTextAsset splashScreenTextAsset = null;

        try {
            String splashScreenTextJsonString = AssetHelper.loadProductVar(mContext, mContext.getString(R.string.splash_screen_text), null);

            Debug.v("splashScreenTextJsonString: %s", splashScreenTextJsonString);

            if (splashScreenTextJsonString != null) {
                List<SplashScreenTextAsset> allSplashScreenTextAssets = AssetFactory.createAssetsFromResponse(SplashScreenTextAsset.class, splashScreenTextJsonString).assets;

                Debug.v("all assets: %s", allSplashScreenTextAssets);

                int userId = UserHelper.getActiveUser(mContext);
                Debug.v("userId: %d", userId);

                String segment = null;
                // With no active user, meaning an id of 0 or below, segment stays null.
                // Objects.equals(null, "paid") is false, so only unsegmented assets qualify.
                if (userId > 0) {
                    boolean isPaidUser;
                    UserHelper.UpgradeStatus upgradeStatus = UserHelper.getUpgradeStatus(mContext);

                    Debug.v("upgradeStatus: %s", upgradeStatus.status);

                    // A user counts as paid when no upgrade is available or the app is not
                    // upgradeable; any other status counts as free.
                    if (UserHelper.UpgradeStatus.Status.NO_UPGRADE_AVAILABLE.equals(upgradeStatus.status) ||
                            UserHelper.UpgradeStatus.Status.NOT_UPGRADEABLE_APP.equals(upgradeStatus.status)) {
                        isPaidUser = true;
                    } else {
                        isPaidUser = false;
                    }

                    segment = isPaidUser ? "paid" : "free";
                }

                Debug.v("segment: %s", segment);

                List<SplashScreenTextAsset> segmentedAssets = new ArrayList<>();

                for (SplashScreenTextAsset asset : allSplashScreenTextAssets) {
                    if (asset.segment == null || Objects.equals(segment, asset.segment)) {
                        segmentedAssets.add(asset);
                    }
                }

                Debug.v("segmented assets: %s", segmentedAssets);

                if (segmentedAssets.size() > 0) {
                    // nextInt(n) returns a value from 0 to n-1, so the index is always in range;
                    // the size check above avoids nextInt(0), which throws.
                    int randomAsset = new Random().nextInt(segmentedAssets.size());

                    splashScreenTextAsset = segmentedAssets.get(randomAsset);
                }
            }
        } catch (Exception e) {
            Debug.v(e);
        }

        Debug.v("splashScreenTextAsset: %s", splashScreenTextAsset);

        return splashScreenTextAsset;
    }

    @NonNull
    @Override
    public Loader<SplashLoaderResults> onCreateLoader(int id, Bundle args) {
        Debug.v();
        // The loader receives whatever args initLoader or restartLoader passed, so a restart from
        // onActivityResult carries the account result code.
        return new SplashActivityLoader(mContext, args);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<SplashLoaderResults> loader, SplashLoaderResults loaderResults) {
        Debug.v();

        // Save the loader results.
        mLoaderResults = loaderResults;

        // Launch the intent based on these results.
        launchActivity();
    }

    @Override
    public void onLoaderReset(@NonNull Loader<SplashLoaderResults> loader) {
        Debug.v();
    }

    /**
     * Called from onLoadFinished and after a successful 79 result. A null user or a missing token
     * leads to the account screen, after the free purchase order name, when one is stored, and
     * trial=false are set as Apptimize user attributes. Any other user goes to launchHomeActivity.
     */
    private void launchActivity() {

        Debug.v();

        // When an app update check is in progress, we want to prevent the user from launching
        // any other activity.
        checkForSyncUpgradeDialogStatus();

        if (isUpdateInProgress()) {
            Debug.v("Update in progress. Ignoring start.");
            // Returning leaves the splash screen up. Only a later loader delivery or a 79 result
            // calls launchActivity again.
            return;
        }

        UserAsset user = AssetHelper.loadUser(this, UserHelper.getActiveUser(this));

        Debug.v("user: %s", user);

        if (user == null || user.getAuthenticationToken() == null) {

            PurchaseOrderAsset purchaseFree = AssetHelper.loadPurchaseOrderFree(this.getContentResolver());
            if (purchaseFree != null) {
                Apptimize.setUserAttribute(getString(R.string.property_subscription_purchase_order), purchaseFree.getName());
            }

            Apptimize.setUserAttribute(getString(R.string.trial), false);

            // Admin login deep links use their own request code.
            int requestCode = 105;
            // Request code 105 is used unless the launch data is an admin login deep link.
            if (Utils.isAdminLoginDeeplinkUri(getIntent().getData())) {
                requestCode = 107;
            }

            ActivityOptions options = setupExitAnimations();
            // options is null when there is no animated icon, so the account screen then opens
            // with the default transition.
            FragmentFactory.startUserAccountActivityForResults(this, getIntent(), options, null, requestCode);
        } else {
            launchHomeActivity();
        }
    }

    /**
     * Starts the icon's scale-up animation and returns options with no enter animation and a
     * fade-out exit. Returns null, with no animation started, when onCreate set no animated icon.
     */
    private ActivityOptions setupExitAnimations() {

        ActivityOptions options = null;

        if (mAnimatedIcon != null) {
            Animation scaleUpAnimation = AnimationUtils.loadAnimation(mContext, R.anim.splash_scale_up);
            mAnimatedIcon.startAnimation(scaleUpAnimation);
            options = ActivityOptions.makeCustomAnimation(this, 0, R.anim.fade_out);
        }

        return options;
    }

    /**
     * A pending questionnaire takes priority and returns early. Otherwise a sign-up result adds an
     * Onboarding checklist state, an AddOn state is always created, and home opens with the loader
     * results. Example: RESULT_USER_SIGNED_UP_GOOGLE creates both states, while
     * RESULT_USER_LOGGED_IN creates only AddOn.
     */
    private void launchHomeActivity() {
        boolean startAddOnsOnboarding = false;

        // Create the activity transition animations.
        ActivityOptions options = setupExitAnimations();

        // Launch the questionnaire if it is available.
        if (mLoaderResults != null && mLoaderResults.questionnaireNavigationItem != null) {
            FragmentFactory.startOnboardingQuestionnaireForResults(
                    this,
                    mLoaderResults.questionnaireNavigationItem,
                    options
            );
            // Returning skips checklist setup and the home launch; these run on a later pass, once
            // questionnaireNavigationItem has been cleared.
            return;
        }

        // Check if onboarding is required.
        if (mLoaderResults != null) {
            // When mLoaderResults is null this switch is skipped, so only the AddOn state is
            // created.
            switch (mLoaderResults.userAccountResultCode) {
                case UserAccountActivity.RESULT_USER_SIGNED_UP:
                case UserAccountActivity.RESULT_USER_SIGNED_UP_FACEBOOK:
                case UserAccountActivity.RESULT_USER_SIGNED_UP_GOOGLE:
                    startAddOnsOnboarding = true;
                    break;
            }
        }

        // Start onboarding if required.
        if (startAddOnsOnboarding) {
            ChecklistHelper.createNewClassificationChecklistState(mContext, "Onboarding");
        }

        ChecklistHelper.createNewClassificationChecklistState(mContext, "AddOn");

        // Launch HomeActivity.
        FragmentFactory.startHomeActivity(this, getIntent(), mLoaderResults, options);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Debug.v();

        // Stop the loader.
        Loader loader = mLoaderManager.getLoader(0);
        if (loader != null) {
            loader.cancelLoad();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Debug.v();
        // Tags the screen on every resume, not only on first creation.
        Analytics.getInstance().tagScreen(getString(R.string.screen_tag_splash_screen));
    }
}

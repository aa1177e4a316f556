/*
 * Runs the app's startup work off the main thread and gathers the outcome into a
 * SplashLoaderResults for the splash screen. loadInBackground rebuilds the App and FlashcardStatus
 * instances and loads the active user. For a signed-in user it then syncs states and sends
 * analytics identity. It then queries Play Billing to acknowledge purchases while blocking on a
 * latch, and settles either the classification or the questionnaire step. Finally it pads the run
 * to a minimum display time, decides whether to show the upgrade screen, and caches the results so
 * a later start does not repeat the work. Flags for the run come from the Bundle given to the
 * constructor.
 */
package com.qualadex.android.loader;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.content.AsyncTaskLoader;
import androidx.preference.PreferenceManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.apptimize.Apptimize;
import com.qualadex.android.ApptimizeHelper;
import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.HKHelper;
import com.qualadex.android.PurchaseHelper;
import com.qualadex.android.PurchaseOrderHelper;
import com.qualadex.android.QuestionnaireHelper;
import com.qualadex.android.R;
import com.qualadex.android.SplashLoaderResults;
import com.qualadex.android.StudyGoalHelper;
import com.qualadex.android.SubscriptionHelper;
import com.qualadex.android.TodoListHelper;
import com.qualadex.android.UserHelper;
import com.qualadex.android.UserUtils;
import com.qualadex.android.WelcomeOfferUpgradeScreenHelper;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.model.App;
import com.qualadex.android.model.FlashcardStatus;
import com.qualadex.android.model.PurchaseOrderAsset;
import com.qualadex.android.model.UserAsset;
import com.qualadex.android.sync.SyncUtils;

import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class SplashActivityLoader extends AsyncTaskLoader<SplashLoaderResults> {
    @Override
    protected void onStartLoading() {
        // Loads only when nothing is cached. A canceled run returns before mSplashLoaderResults is
        // set, so the next start loads again.
        if (mSplashLoaderResults == null) {
            forceLoad();
        }
    }

    @Override
    public SplashLoaderResults loadInBackground() {
        Debug.v();

        final long time = System.currentTimeMillis();
        final SplashLoaderResults results = new SplashLoaderResults();
        final Context context = getContext();

        // Each of these shared instances is destroyed and then re-created, so every load starts
        // from an instance built during this run.
        App.destroy();
        App.getInstance(context);

        FlashcardStatus.destroy();
        FlashcardStatus.getInstance(context);

        // Load the persisted active user.
        UserAsset user = AssetHelper.loadUser(context, UserHelper.getActiveUser(context));

        SyncUtils.setupSyncAccount(context);

        PurchaseOrderHelper purchaseOrderHelper = PurchaseOrderHelper.getInstance(context);
        purchaseOrderHelper.recreateNow();

        UserUtils.restoreUserForAppReset(context);

        // mArgs may be null, so each read of args below is guarded.
        final Bundle args = mArgs;

        if (user != null) {
            boolean bPushNotificationTrigger = false;
            boolean bForceSync = false;

            if (args != null) {
                bPushNotificationTrigger = args.getBoolean("args_fentetec_notification");
                bForceSync = args.getBoolean("args_force_sync");
            }

            Debug.v("pushNotificationTrigger: %b; forceSync: %b", bPushNotificationTrigger, bForceSync);

            // When the app is opened through a push notification, the sync actions are skipped unless a sync is forced.
            if (!bPushNotificationTrigger || bForceSync) {
                // Full content sync is limited to testers and previewers, while every user on this
                // path still gets the states upload and download.
                boolean bShouldSyncOnStartup = user.isTester() || user.isPreviewer();

                Debug.v("shouldSyncOnStartup: %b", bShouldSyncOnStartup);

                if (bShouldSyncOnStartup) {
                    Debug.v("Starting sync");
                    SyncUtils.syncContent();
                }

                Debug.v("States upload started");

                // The upload runs before the download, so states changed locally reach the server
                // before the server copy is fetched.
                SyncUtils.uploadStatesNetworkRequest(context, user);

                Debug.v("States upload completed");
                Debug.v("States download started");

                SyncUtils.downloadStatesNetworkRequest(context, user);

                Debug.v("States download completed");

                SyncUtils.updateSyncLogic(context, user);
            }

            // Reload the user in case it changed.
            user = AssetHelper.loadUser(context, UserHelper.getActiveUser(context));
            if (user != null) {
                HashMap<String, String> properties = new HashMap<>();

                // Track the user account retrieval result code.
                if (args != null) {
                    final String propertyResultCode = context.getString(R.string.property_result_code);
                    // Bundle.getInt returns 0 for a missing key, so a Bundle without this property
                    // yields code 0, which matches none of the cases in the switch below.
                    results.userAccountResultCode = args.getInt(propertyResultCode);
                    properties.put(propertyResultCode, String.valueOf(results.userAccountResultCode));
                }

                properties.put(context.getString(R.string.first_name), user.getFirstName());
                Analytics.getInstance().identify(properties);

                // Disable Apptimize if the user is opting out of all Apptimize tests.
                if (user.isABTestOptOut()) {
                    Apptimize.disable();
                }

                // Automatically set a default study goal if the user has not yet set one.
                int userStudyGoal = StudyGoalHelper.getUserStudyGoal(context);
                // A goal of zero or less counts as unset and gets the default of 10.
                if (userStudyGoal <= 0) {
                    StudyGoalHelper.setUserStudyGoal(context, 10, false);
                }

                // Start/restart the study reminder push notification.
                StudyGoalHelper.schedulePushNotification(context);

                switch (results.userAccountResultCode) {
                    case 202:
                    case 205:
                    case 207:
                        TodoListHelper.generateTodoList(context, "main", true);
                        break;
                }
            }

            /*
             * Determine if the user needs to acknowledge a purchase.
             */
            String appType = App.getInstance(context).getPurchaseOrderTypeName();

            Debug.v("appType: %s", appType);

            // Acknowledge preexisting purchases.
            Debug.v("Acknowledge purchases");

            try {
                // A null appType fails this comparison and is handled as a non-subscription app.
                boolean isSubscription = "Subscription".equals(appType);

                // Each asynchronous billing callback counts the latch down once. A subscription
                // app waits for three callbacks: owned subscriptions, trial product details and
                // in-app purchases. Any other app waits only for in-app purchases.
                int latchCount = isSubscription ? 3 : 1; //in-app purchase, subs purchase, trial period check
                final CountDownLatch billingClientLatch = new CountDownLatch(latchCount);

                Debug.v("Starting billing client");
                // The purchase-update listener does nothing, so this client is used only to query
                // and process purchases that already exist.
                BillingClient billingClient = BillingClient.newBuilder(context)
                        .enablePendingPurchases()
                        .setListener((billingResult, purchases) -> {
                        })
                        .build();

                final BillingClientStateListener billingClientStateListener = new BillingClientStateListener() {
                    // Counts the latch down count times and ends the billing connection just
                    // before the final count. For example, with a latch of 3 and three callbacks
                    // each releasing 1, the counts go 3 to 2, 2 to 1, and on the third call
                    // getCount is 1, so the connection ends and the count reaches 0. Counting down
                    // at 0 has no effect, so extra releases are harmless.
                    private void releaseLatch(int count) {
                        for (int i = 0; i <count; i++) {
                            if (billingClientLatch.getCount() == 1) {
                                billingClient.endConnection();
                            }
                            billingClientLatch.countDown();
                        }
                    }

                    @Override
                    public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                        // Any other response goes to the else branch, which releases every
                        // outstanding count at once.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            if (isSubscription) {
                                Debug.v("Acknowledge owned subscriptions");

                                QueryPurchasesParams queryPurchasesParams = PurchaseHelper.buildQueryPurchasesParamsWithProductType(BillingClient.ProductType.SUBS);
                                billingClient.queryPurchasesAsync(queryPurchasesParams, (purchasesResult, purchases) -> {
                                    if (purchasesResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                        for (Purchase purchase : purchases) {
                                            PurchaseHelper.processPurchase(context, billingClient, purchase, null, true);
                                        }
                                        if (!purchases.isEmpty()) {
                                            TodoListHelper.updateTodoListItemStatesForTodoItemType(context, "start_free_trial");
                                        }
                                    }
                                    releaseLatch(1);
                                });

                                Debug.v("Check if user has any trial available");

                                QueryProductDetailsParams queryProductDetailsParams = PurchaseHelper.buildQueryProductDetailsParams(
                                        AssetHelper.loadAllPurchaseOrders(context.getContentResolver(), "Subscription"), "Subscription");
                                // With no query parameters there is no details callback, so the
                                // latch is released here to keep the count balanced.
                                if (queryProductDetailsParams != null) {
                                    billingClient.queryProductDetailsAsync(queryProductDetailsParams, (detailsResult, productDetailsList) -> {
                                        if (detailsResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                            // Use the longest trial period of all subscriptions.
                                            int trialPeriod = 0;
                                            for (ProductDetails productDetails : productDetailsList) {
                                                ProductDetails.PricingPhase trialPricingPhase = new SubscriptionHelper.Details(productDetails).trialPricingPhase;
                                                if (trialPricingPhase != null) {
                                                    int trialDays = SubscriptionHelper.getTrialDays(trialPricingPhase);
                                                    if (trialPeriod < trialDays) {
                                                        trialPeriod = trialDays;
                                                    }
                                                }
                                            }
                                            Debug.v("Trial Period %s", trialPeriod);
                                            App.getInstance(context).setSubscriptionTrialPeriod(trialPeriod);
                                        }
                                        releaseLatch(1);
                                    });
                                } else {
                                    releaseLatch(1);
                                }
                            }
                            Debug.v("Acknowledge owned in-app purchases");

                            QueryPurchasesParams queryPurchasesParams = PurchaseHelper.buildQueryPurchasesParamsWithProductType(BillingClient.ProductType.INAPP);
                            // The in-app query runs for every app type, which is why the latch
                            // count is never below 1.
                            billingClient.queryPurchasesAsync(queryPurchasesParams, (purchasesResult, purchases) -> {
                                if (purchasesResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                    for (Purchase purchase : purchases) {
                                        PurchaseHelper.processPurchase(context, billingClient, purchase, null, true);
                                    }
                                }
                                releaseLatch(1);
                            });
                        } else {
                            // if setup fails, stop waiting for the listener
                            releaseLatch(latchCount);
                        }
                    }

                    @Override
                    public void onBillingServiceDisconnected() {
                        // if disconnected, stop waiting for the listener
                        releaseLatch(latchCount);
                    }
                };

                // Connection and query callbacks arrive asynchronously while this thread blocks on
                // the latch below.
                billingClient.startConnection(billingClientStateListener);

                Debug.v("Waiting for billing client. Timeout 10 seconds");

                // The await result is ignored. After the 10-second timeout, startup continues with
                // whatever callbacks have finished by then.
                billingClientLatch.await(10, TimeUnit.SECONDS);

            } catch (Exception e) {
                // Any exception here, including interruption while waiting, is logged and startup
                // continues.
                Debug.v("BillingClient Error: %s", e);
            }

            /*
             * Check if user has onboarding questionnaire pending.
             */

            Debug.v("Checking onboarding questionnaire");

            if (user != null) {
                // Check whether Apptimize provides a default classification.
                String apptimizeDefaultClassification = ApptimizeHelper.getDefaultClassification(context);

                Debug.v("apptimizeDefaultClassification: %s", apptimizeDefaultClassification);

                // A null or empty default classification sends the user to the questionnaire
                // check. A non-empty default that differs from the user's classification replaces
                // it. A matching default leaves the user unchanged and sets no questionnaire item.
                if (!TextUtils.isEmpty(apptimizeDefaultClassification)) {
                    String userClassification = user.getClassification();

                    Debug.v("userClassification: %s", userClassification);

                    // Override user's classification since apptimize default classification value does not equal user's classification
                    if (!Objects.equals(userClassification, apptimizeDefaultClassification)) {
                        updateUserClassificationAndCreateReceipts(context, user, apptimizeDefaultClassification);
                    }
                } else {
                    results.questionnaireNavigationItem = QuestionnaireHelper.getQuestionnaireNavigationItem(context, user);
                }
            }
        }

        // This setup runs on every load, with or without a user.
        HKHelper.getInstance().setup(context);

        /**
         * Guarantee a minimum splash screen display time when the AB test reviews flag is set.
         */
        long remainingMillis = 0;
        // The minimum time is measured from the start of loadInBackground. For example, with the
        // flag set and 1500 ms already spent, it sleeps 2500 ms; after 5000 ms the remainder is
        // -1000 and there is no sleep. Without the flag the remainder is always negative, so there
        // is never a sleep.
        if (args != null) {
            if (args.getBoolean("args_ab_test_reviews")) {
                remainingMillis += 4000; // 4 sec
            }
        }
        long elapsedMillis = System.currentTimeMillis() - time;
        remainingMillis -= elapsedMillis;
        if (remainingMillis > 0) {
            try {
                Thread.sleep(remainingMillis);
            } catch (InterruptedException e) {
                // An interrupted sleep is logged and loading continues.
                Debug.v(e);
            }
        }
        // If loading in background was canceled prior to completion, return immediately.
        if (isLoadInBackgroundCanceled()) {
            Debug.v("loading canceled");
            // Returning here leaves mSplashLoaderResults null, so onStartLoading will force a new
            // load.
            return null;
        }

        if (user != null) {
            // Check the upgrade status.
            UserHelper.UpgradeStatus upgradeStatus = UserHelper.getUpgradeStatus(context);
            Debug.v("upgradeStatus: %s", upgradeStatus.status);

            // If the user can't be upgraded don't attempt to show the upgrade screen.
            if (!UserHelper.UpgradeStatus.Status.NO_UPGRADE_AVAILABLE.equals(upgradeStatus.status)
                    && !UserHelper.UpgradeStatus.Status.NOT_UPGRADEABLE_APP.equals(upgradeStatus.status)) {

                // If the user is not upgraded check the following rules to see if the upgrade screen should be shown.
                Debug.v("User is free, checking for upgrade pop up requirements");

                // getCreatedAt is multiplied by 1000 before being compared with currentTimeMillis,
                // so it is treated as seconds. For example, 1,000,000 s becomes 1,000,000,000 ms,
                // and adding 86,400,000 ms gives the cutoff.
                long oneDayAfterSignUp = (user.getCreatedAt() * 1000) + TimeUnit.HOURS.toMillis(24);
                if (oneDayAfterSignUp > System.currentTimeMillis()) {
                    // Within the first 24 hours after sign up the upgrade screen is always shown on launch.
                    Debug.v("User is in the first 24 hour period. Display upgrade screen");
                    results.showUpgrade = true;
                } else {

                    // Show the upgrade screen every n-th session.
                    int displayUpgradeSessionInterval = AssetHelper.loadProductVar(context, context.getString(R.string.display_upgrade_session_interval), 3);

                    Debug.v("displayUpgradeSessionInterval: %d", displayUpgradeSessionInterval);

                    // An interval of zero or less turns off the every-n-th-session rule.
                    if (displayUpgradeSessionInterval > 0) {

                        int sessionCount = Analytics.getInstance().getLocalyticsDimensionAsInt(9);

                        Debug.v("sessionCount: %d", sessionCount);

                        // With an interval of 3, sessions 3, 6, 9 and so on show the screen; a
                        // count of 0 also matches, because 0 % 3 is 0.
                        if (sessionCount % displayUpgradeSessionInterval == 0) {

                            Debug.v("Display upgrade screen");

                            results.showUpgrade = true;
                        }
                    }
                }

                // Check if there is any expired subscription to suggest this dialog from.
                Debug.v("checking for lapsed trial/subscription");

                // Only the first expired subscription is needed. The per-user preference is set
                // once and the loop stops.
                for (PurchaseOrderAsset purchaseOrderAsset : PurchaseOrderHelper.getInstance(context).getPurchaseData().expiredPurchaseOrderAssets) {
                    if ("Subscription".equals(purchaseOrderAsset.getPurchaseOrderTypeName())) {
                        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                        sharedPreferences.edit()
                                .putBoolean(String.format("pref_show_preferred_po_interested_user_config_%1$s", user.getId()), true)
                                .apply();
                        break;
                    }
                }
            }

            /**
             * Upon user sign up show the upgrade screen.
             */
            Debug.v("checking for user sign up");
            // For these sign-up result codes the upgrade screen is shown whatever the checks above
            // decided. The welcome offer start time is recorded only when a welcome offer config
            // exists.
            switch (results.userAccountResultCode) {
                case 202:
                case 205:
                case 207:
                    Debug.v("checking for welcome offer");

                    if (WelcomeOfferUpgradeScreenHelper.getConfig(context) != null) {
                        WelcomeOfferUpgradeScreenHelper.setWelcomeOfferStartTime(context, System.currentTimeMillis());
                    }

                    results.showUpgrade = true;
                    break;
            }
        }

        // Check the upgrade disabled flag to see if we should disable the upgrade screen pop up.
        // This disabled flag can be set externally by a pop up or survey but shouldn't interfere
        // with the previous upgrade screen logic.
        Debug.v("Checking for upgrade screen disabled flag");

        boolean isUpgradePopupDisabled = UserHelper.isUpgradeScreenPopupDisabled(context);
        // The disabled flag overrides every earlier decision, including the sign-up case.
        if (isUpgradePopupDisabled) {
            results.showUpgrade = false;
        }

        Debug.v("showUpgrade: %b", results.showUpgrade);
        Debug.v("time: %dms", (System.currentTimeMillis() - time));

        // The results are cached only after a run that was not canceled.
        mSplashLoaderResults = results;

        return results;
    }

    /**
     * Kept from the constructor and may be null.
     */
    private final Bundle mArgs;
    private SplashLoaderResults mSplashLoaderResults;

    public SplashActivityLoader(@NonNull Context context, @Nullable Bundle args) {
        super(context);

        mArgs = args;
    }

    /**
     * Runs only when the Apptimize default classification differs from the user's current one. It
     * saves the new classification first, then downloads the user's related data and creates the
     * free classification purchase receipt, and finally sends an analytics identify call.
     */
    private void updateUserClassificationAndCreateReceipts(@NonNull Context context, @NonNull UserAsset user, @NonNull String classification){
        Debug.v("Updating user classification and creating free purchase receipt");

        // Save classification value, download initial data and user progress, and create free classification purchase receipt.
        QuestionnaireHelper.updateUserClassification(context, user, classification);
        QuestionnaireHelper.downloadUserRelatedData(context, user);
        QuestionnaireHelper.createFreeClassificationPurchaseReceipt(context, user);

        // Track classification
        HashMap<String, String> properties = new HashMap<>();
        Analytics.getInstance().identify(properties);
    }
}

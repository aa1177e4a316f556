/*
 * Runs an optional timed question challenge whose settings come from a JSON string supplied by
 * `ApptimizeHelper` and are parsed into `Config`. `checkForChallengeStart` offers the challenge in
 * a start dialog at most twice. Accepting records a start time and opens the flashcard quickstart
 * screen, flagged with `KEY_CHALLENGE`. `finishChallenge` raises a flag that
 * `checkForFinishedPopUp` later turns into a success or failure dialog. Success buttons open a
 * ten-minute promo window, which `displayOfferBanner` reports. All progress, reminder and offer
 * state lives in the default `SharedPreferences` under the keys below, and most writes use
 * `commit()` so later reads in the same flow see them.
 */
package com.qualadex.android;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.PreferenceManager;

import com.google.gson.Gson;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.dialog.CustomDialogFragment;
import com.qualadex.android.model.BaseAsset;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.PurchaseReceiptAsset;
import com.qualadex.android.model.UserAsset;
import com.qualadex.android.sync.SyncUtils;

import java.util.concurrent.TimeUnit;

public class ChallengeHelper {

    /**
     * Bundle key set to true by `startChallengeQuestions` on the navigation item it opens and read
     * back by `isChallengeQuestion`.
     */
    public static final String KEY_CHALLENGE = "key_challenge";

    /**
     * Gson fills these fields by name from the configuration JSON. Absent ints stay 0 and absent
     * strings stay null, and `getChallengeConfig` rejects both.
     */
    public static class Config {
        public int purchase_order_id;
        public int category_type_id;
        public int questions;
        public int minutes;
        /**
         * The three strings are only inserted into dialog texts as given; no arithmetic is done on
         * them.
         */
        public String offerPercentage;
        public String regularPrice;
        public String promoPrice;

        @NonNull
        @Override
        public String toString() {
            return "Config{" +
                    "purchase_order_id=" + purchase_order_id +
                    ", category_type_id=" + category_type_id +
                    ", questions=" + questions +
                    ", minutes=" + minutes +
                    ", offerPercentage='" + offerPercentage + '\'' +
                    ", regularPrice='" + regularPrice + '\'' +
                    ", promoPrice='" + promoPrice + '\'' +
                    '}';
        }
    }

    /**
     * Times, in epoch milliseconds, at which the first and second start dialogs were answered; 0
     * (the default) means that dialog has not been answered yet.
     */
    private static final String SHARED_PREFS_CHALLENGE_LAST_POPUP_1 = "shared_prefs_challenge_last_popup_1";
    private static final String SHARED_PREFS_CHALLENGE_LAST_POPUP_2 = "shared_prefs_challenge_last_popup_2";
    /**
     * Set when the second reminder is rejected and whenever a finished dialog is shown; once true,
     * `checkForChallengeStart` offers nothing more.
     */
    private static final String SHARED_PREFS_CHALLENGE_DISABLED = "shared_prefs_challenge_disabled";
    /**
     * Written when the challenge is accepted and removed by `showChallengeFinished`.
     */
    private static final String SHARED_PREFS_CHALLENGE_START_TIME = "shared_prefs_challenge_start_time";
    /**
     * Running count of correct answers, advanced through `getCurrentCorrectCount(context, true)`
     * and removed when the result dialog is shown.
     */
    private static final String SHARED_PREFS_CHALLENGE_CORRECT_COUNT = "shared_prefs_challenge_correct_count";
    /**
     * End of the promo window in epoch milliseconds; 0 until `setOfferEndTime` runs, which keeps
     * the banner hidden.
     */
    private static final String SHARED_PREFS_OFFER_END_TIME = "shared_prefs_challenge_offer_end_time";
    /**
     * Set by `finishChallenge` and cleared by `checkForFinishedPopUp` after it shows the result,
     * so each finished run produces one result dialog.
     */
    private static final String SHARED_PREFS_DISPLAY_FINISHED_POP_UP = "shared_prefs_challenge_display_finished_popup";

    /**
     * Shows a start dialog only when all of these hold: the config is valid, an upgrade is
     * available, the challenge is not disabled, an active user asset exists, and the user's state
     * synced more than a minute ago. Only the reminder timestamps then choose between the first
     * and second dialog.
     */
    public static void checkForChallengeStart(@NonNull Context context, @NonNull UserHelper.UpgradeStatus upgradeStatus) {
        Debug.v("upgradeStatus: %s", upgradeStatus);

        Config config = getChallengeConfig(context);
        if (config != null) {
            if (UserHelper.UpgradeStatus.Status.UPGRADE_AVAILABLE.equals(upgradeStatus.status)) {
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                boolean challengeDisabled = sharedPreferences.getBoolean(SHARED_PREFS_CHALLENGE_DISABLED, false);
                Debug.v("challengeDisabled: %b", challengeDisabled);
                if (!challengeDisabled) {
                    UserAsset userAsset = AssetHelper.loadUser(context, UserHelper.getActiveUser(context));
                    if (userAsset != null) {
                        // The sync timestamp is stored in seconds; for example, 100 s becomes
                        // 100,000 ms, so the dialog becomes eligible once the clock passes 160,000
                        // ms.
                        long timeProductMetadataSynced = SyncUtils.getLastUpdateAtForUserStates(context, userAsset, UserAsset.class);
                        timeProductMetadataSynced = timeProductMetadataSynced * 1000L;// convert to milliseconds
                        long timeToShow = timeProductMetadataSynced + TimeUnit.MINUTES.toMillis(1);
                        if (timeToShow < System.currentTimeMillis()) {
                            Debug.v("App has been running for at least 1 min");
                            long currentTime = System.currentTimeMillis();
                            long reminderTime1 = sharedPreferences.getLong(SHARED_PREFS_CHALLENGE_LAST_POPUP_1, 0);
                            Debug.v("reminderTime1: %s", reminderTime1);
                            // The first dialog is shown on every qualifying call until one of its
                            // buttons stamps `SHARED_PREFS_CHALLENGE_LAST_POPUP_1`.
                            if (reminderTime1 == 0) {
                                displayChallengeStartDialog(context, config, false);
                            } else {
                                long reminderTime2 = sharedPreferences.getLong(SHARED_PREFS_CHALLENGE_LAST_POPUP_2, 0);
                                Debug.v("reminderTime2: %s", reminderTime2);
                                // The second reminder needs the second slot to be still empty and
                                // more than three days since the first answer. Once both slots are
                                // stamped, no branch shows a dialog again.
                                if (reminderTime2 == 0) {
                                    if (reminderTime1 + TimeUnit.DAYS.toMillis(3) < currentTime) {
                                        displayChallengeStartDialog(context, config, true);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Must be called after `finishChallenge` has set the flag. Success means the stored correct
     * count is at least the configured question count.
     */
    public static void checkForFinishedPopUp(@NonNull Context context, @NonNull Callback callback) {
        Debug.v();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        boolean display = sharedPreferences.getBoolean(SHARED_PREFS_DISPLAY_FINISHED_POP_UP, false);
        Debug.v("display: %b", display);
        if (display) {
            // This must run before `showChallengeFinished`, which deletes the counter. If the
            // config is no longer valid, the question count is 0 and any count passes, but
            // `showChallengeFinished` then shows no dialog.
            boolean successful = getCurrentCorrectCount(context, false) >= getChallengeQuestionsCount(context);
            showChallengeFinished(context, successful, callback);
            displayFinishedPopUp(context, false);
        }
    }

    /**
     * Not cancelable, so the user must pick a button. Both listeners carry `secondReminder` so
     * that the answer stamps the matching reminder slot.
     */
    private static void displayChallengeStartDialog(@NonNull Context context, @NonNull Config config, boolean secondReminder) {
        Debug.v();
        new CustomDialogFragment.Builder(context)
                .setCancelable(false)
                .setIcon(R.drawable.ic_waving_hand)
                .setIconHeight(R.dimen.button_height_large)
                .setTitle(R.string.challenge_start_title)
                .setSubTitle(context.getString(R.string.challenge_start_subtitle_questions_x_minutes_x, config.questions, config.minutes))
                .setPositiveButton(R.string.challenge_start_button_positive, new ChallengeConfigDialogListener(secondReminder, context, config))
                .setNegativeButton(R.string.challenge_start_button_negative, new ChallengeFlagDialogListener(secondReminder, context))
                .create()
                .show();
    }

    /**
     * Uses `commit()` so the flag is stored before the activity is finished in `finishChallenge`.
     */
    private static void displayFinishedPopUp(@NonNull Context context, boolean display) {
        Debug.v("display: %b", display);
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(SHARED_PREFS_DISPLAY_FINISHED_POP_UP, display)
                .commit();
    }

    /**
     * Returns true only when the config is valid, the stored offer end lies in the future, and no
     * active purchase receipt exists for the config's purchase order.
     */
    public static boolean displayOfferBanner(@NonNull Context context) {
        Debug.v();
        boolean display = false;
        Config config = getChallengeConfig(context);
        if (config != null) {
            long timeOfferEnds = PreferenceManager.getDefaultSharedPreferences(context).getLong(SHARED_PREFS_OFFER_END_TIME, 0);
            Debug.v("timeOfferEnds: %s", timeOfferEnds);
            if (timeOfferEnds > System.currentTimeMillis()) {
                // offer time has not expired
                PurchaseReceiptAsset purchaseReceiptAsset = AssetHelper.loadPurchaseReceiptActive(context, config.purchase_order_id);
                Debug.v("purchaseReceiptAsset: %s", purchaseReceiptAsset);
                if (purchaseReceiptAsset == null) {
                    display = true;
                }
            }
        }
        Debug.v("display: %s", display);
        return display;
    }

    @Nullable
    public static Config getChallengeConfig(@NonNull Context context) {
        Debug.v();

        Config config = null;
        // A null string means no challenge is configured, and the method returns null.
        String challengeConfigString = ApptimizeHelper.getChallengeConfig(context);
        if (challengeConfigString != null) {
            Gson gson = new Gson();
            Config challengeConfig = gson.fromJson(challengeConfigString, Config.class);
            // Every numeric field must be positive and every string non-empty. For example, JSON
            // lacking `"minutes"` leaves it at 0, and the whole config is discarded.
            if ((challengeConfig.category_type_id > 0)
                    && (challengeConfig.purchase_order_id > 0)
                    && (challengeConfig.questions > 0)
                    && (challengeConfig.minutes > 0)
                    && (!TextUtils.isEmpty(challengeConfig.offerPercentage))
                    && (!TextUtils.isEmpty(challengeConfig.regularPrice))
                    && (!TextUtils.isEmpty(challengeConfig.promoPrice))) {

                config = challengeConfig;
            }
        }

        Debug.v("config: %s", config);
        return config;
    }

    /**
     * Returns 0 when no valid config exists.
     */
    public static int getChallengeQuestionsCount(@NonNull Context context) {
        Config config = getChallengeConfig(context);
        int questionCount = 0;
        if (config != null) {
            questionCount = config.questions;
        }
        return questionCount;
    }

    /**
     * Converts configured minutes to milliseconds, for example 5 minutes to 300,000 ms; returns 0
     * without a valid config.
     */
    public static long getChallengeTimeInMillis(@NonNull Context context) {
        Config config = getChallengeConfig(context);
        long timeInMillis = 0;
        if (config != null) {
            timeInMillis = TimeUnit.MINUTES.toMillis(config.minutes);
        }
        return timeInMillis;
    }

    /**
     * With `increment` false it only reads the count, defaulting to 0. With true it stores and
     * returns the count plus one; for example, a stored 2 becomes 3.
     */
    public static int getCurrentCorrectCount(@NonNull Context context, boolean increment) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        int currentCorrect = sharedPreferences.getInt(SHARED_PREFS_CHALLENGE_CORRECT_COUNT, 0);
        if (increment) {
            currentCorrect++;
            sharedPreferences.edit()
                    .putInt(SHARED_PREFS_CHALLENGE_CORRECT_COUNT, currentCorrect)
                    .commit();
        }

        return currentCorrect;
    }

    public static long getOfferEndTime(@NonNull Context context) {
        Debug.v();
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(SHARED_PREFS_OFFER_END_TIME, 0);
    }

    /**
     * Falls back to the current time when no start is stored, so with no active challenge the
     * result equals the moment of the call.
     */
    public static long getTimeStarted(@NonNull Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        long timeStarted = sharedPreferences.getLong(SHARED_PREFS_CHALLENGE_START_TIME, System.currentTimeMillis());
        return timeStarted;
    }

    /**
     * True only for items that `startChallengeQuestions` flagged through `KEY_CHALLENGE`.
     */
    public static boolean isChallengeQuestion(@NonNull NavigationItemAsset navigationItemAsset) {
        return navigationItemAsset.getExtraBundle().getBoolean(KEY_CHALLENGE, false);
    }

    // Callbacks
    public static void onFinishedDeclineUpgradeClicked(Context context, Callback callback, DialogInterface dialog, int which) {
        // These public entry points run the same private handlers that the dialog listeners below
        // use.
        finishedDeclineUpgradeClicked(context, callback, dialog, which);
    }

    public static void onFinishedUpgradeClicked(Context context, Callback callback, DialogInterface dialog, int which) {
        finishedUpgradeClicked(context, callback, dialog, which);
    }

    public static void onFailedUpgradeClicked(Context context, DialogInterface dialog, int which) {
        failedUpgradeClicked(context, dialog, which);
    }

    public static void onFailedDeclineClicked(DialogInterface dialog, int which) {
        failedDeclineClicked(dialog, which);
    }

    public static void onStartAcceptClicked(boolean secondReminder, Context context, Config config, DialogInterface dialog, int which) {
        acceptChallengeStart(secondReminder, context, config, dialog, which);
    }

    public static void onStartRejectClicked(boolean secondReminder, Context context, DialogInterface dialog, int which) {
        rejectChallengeStart(secondReminder, context, dialog, which);
    }

    /**
     * Stamps the reminder slot that was shown, then navigates to the questions, then logs the
     * event and closes the dialog.
     */
    private static void acceptChallengeStart(boolean secondReminder, Context context, Config config, DialogInterface dialog, int which) {
        Debug.v();
        if (secondReminder) {
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putLong(SHARED_PREFS_CHALLENGE_LAST_POPUP_2, System.currentTimeMillis())
                    .commit();
        } else {
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putLong(SHARED_PREFS_CHALLENGE_LAST_POPUP_1, System.currentTimeMillis())
                    .commit();
        }
        startChallengeQuestions(context, config.category_type_id);
        Analytics.getInstance().trackEvent(R.string.event_challenge_challenge_accepted);
        dialog.dismiss();
    }

    /**
     * A first rejection only stamps slot 1, which makes the second reminder eligible three days
     * later. Rejecting the second reminder also disables the challenge for good.
     */
    private static void rejectChallengeStart(boolean secondReminder, Context context, DialogInterface dialog, int which) {
        Debug.v();
        if (secondReminder) {
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putLong(SHARED_PREFS_CHALLENGE_LAST_POPUP_2, System.currentTimeMillis())
                    .putBoolean(SHARED_PREFS_CHALLENGE_DISABLED, true)
                    .commit();
        } else {
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putLong(SHARED_PREFS_CHALLENGE_LAST_POPUP_1, System.currentTimeMillis())
                    .commit();
        }
        Analytics.getInstance().trackEvent(R.string.event_challenge_challenge_rejected);
        dialog.dismiss();
    }

    /**
     * Opens the upgrade screen for the promo purchase order, starts the ten-minute offer window
     * and reports completion through the callback.
     */
    private static void finishedUpgradeClicked(Context context, Callback callback, DialogInterface dialog, int which) {
        Debug.v();
        openUpgradeScreen(context, true);
        setOfferEndTime(context);
        callback.onCompleted(true);
        Analytics.getInstance().trackEvent(R.string.event_challenge_completed_success_upgrade_yes);
        dialog.dismiss();
    }

    /**
     * Declining still starts the offer window, so `displayOfferBanner` can show the promo
     * afterwards.
     */
    private static void finishedDeclineUpgradeClicked(Context context, Callback callback, DialogInterface dialog, int which) {
        Debug.v();
        setOfferEndTime(context);
        callback.onCompleted(true);
        Analytics.getInstance().trackEvent(R.string.event_challenge_completed_success_upgrade_no);
        dialog.dismiss();
    }

    /**
     * Passes `success` as false, so `openUpgradeScreen` skips the promo purchase order and shows
     * the general upgrade screen.
     */
    private static void failedUpgradeClicked(Context context, DialogInterface dialog, int which) {
        Debug.v();
        openUpgradeScreen(context, false);
        Analytics.getInstance().trackEvent(R.string.event_challenge_completed_failed_upgrade_yes);
        dialog.dismiss();
    }

    private static void failedDeclineClicked(DialogInterface dialog, int which) {
        Debug.v();
        Analytics.getInstance().trackEvent(R.string.event_challenge_completed_failed_upgrade_no);
        dialog.dismiss();
    }

    // Listeners
    private static class ChallengeConfigDialogListener implements DialogInterface.OnClickListener {

        /**
         * The values are captured when the start dialog is built and passed unchanged to
         * `acceptChallengeStart` on click.
         */
        private boolean mSecondReminder;
        private Context mContext;
        private Config mConfig;

        public ChallengeConfigDialogListener(boolean secondReminder, Context context, Config config) {
            mSecondReminder = secondReminder;
            mContext = context;
            mConfig = config;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            acceptChallengeStart(mSecondReminder, mContext, mConfig, dialog, which);
        }
    }

    /**
     * Used for the negative button of the start dialog.
     */
    private static class ChallengeFlagDialogListener implements DialogInterface.OnClickListener {

        private boolean mSecondReminder;
        private Context mContext;

        public ChallengeFlagDialogListener(boolean secondReminder, Context context) {
            mSecondReminder = secondReminder;
            mContext = context;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            rejectChallengeStart(mSecondReminder, mContext, dialog, which);
        }
    }

    /**
     * Positive button of the success dialog.
     */
    private static class ChallengeConfirmDialogListener implements DialogInterface.OnClickListener {

        private Context mContext;
        private Callback mCallback;

        public ChallengeConfirmDialogListener(Context context, Callback callback) {
            mContext = context;
            mCallback = callback;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            finishedUpgradeClicked(mContext, mCallback, dialog, which);
        }
    }

    /**
     * Neutral button of the success dialog.
     */
    private static class ChallengeCancelDialogListener implements DialogInterface.OnClickListener {

        private Context mContext;
        private Callback mCallback;

        public ChallengeCancelDialogListener(Context context, Callback callback) {
            mContext = context;
            mCallback = callback;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            finishedDeclineUpgradeClicked(mContext, mCallback, dialog, which);
        }
    }

    /**
     * Positive button of the failure dialog.
     */
    private static class ChallengeResetDialogListener implements DialogInterface.OnClickListener {

        private Context mContext;

        public ChallengeResetDialogListener(Context context) {
            mContext = context;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            failedUpgradeClicked(mContext, dialog, which);
        }
    }

    /**
     * Neutral button of the failure dialog; it needs no context because it only logs and
     * dismisses.
     */
    private static class ChallengeDismissDialogListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            failedDeclineClicked(dialog, which);
        }
    }

    /**
     * Stores the flag first, then finishes the activity if there is one. The result dialog appears
     * later through `checkForFinishedPopUp`, not here.
     */
    public static void finishChallenge(@NonNull Context context) {
        Debug.v();
        displayFinishedPopUp(context, true);
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * On success it looks up the config's purchase order, using id 0 when the config is invalid. A
     * found order opens the preferred subscription fragment with the asset in its bundle;
     * otherwise the general upgrade screen opens. The cast requires an `Activity` context on the
     * first path.
     */
    public static void openUpgradeScreen(Context context, boolean success) {
        Debug.v("success: %b", success);

        BaseAsset purchaseOrderAsset = null;
        if (success) {
            Config config = getChallengeConfig(context);
            int purchaseOrderId = config != null ? config.purchase_order_id : 0;
            Debug.v("purchaseOrderId: %d", purchaseOrderId);
            purchaseOrderAsset = AssetHelper.loadPurchaseOrder(context.getContentResolver(), purchaseOrderId);
        }

        Debug.v("purchaseOrderAsset: %s", purchaseOrderAsset);
        if (purchaseOrderAsset != null) {
            NavigationItemAsset navigationItemAsset = new NavigationItemAsset();
            navigationItemAsset.setResourceId(purchaseOrderAsset.getId());
            navigationItemAsset.setNavigationDestination("internal_upgrade_fragment_subs_preferred");
            navigationItemAsset.getExtraBundle().putParcelable("key_extra_bundle_asset", purchaseOrderAsset);
            FragmentFactory.setFragment((Activity) context, navigationItemAsset);
        } else {
            // need to display all purchase order options
            FragmentFactory.showUpgradeScreen(context);
        }
    }

    /**
     * For example, a call at time T stores T + 600,000 ms.
     */
    private static void setOfferEndTime(@NonNull Context context) {
        Debug.v();

        // set offer end time to 10 mins
        long timeEnd = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(10);
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putLong(SHARED_PREFS_OFFER_END_TIME, timeEnd)
                .commit();
    }

    /**
     * Clears the start time and count and disables the challenge before any dialog appears, so the
     * challenge is never offered again whichever button is chosen. The success dialog needs a
     * valid config for its texts; the failure dialog is always shown.
     */
    public static void showChallengeFinished(@NonNull Context context, boolean successful, @NonNull Callback callback) {
        Debug.v("successful: %b", successful);
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .remove(SHARED_PREFS_CHALLENGE_START_TIME)
                .remove(SHARED_PREFS_CHALLENGE_CORRECT_COUNT)
                .putBoolean(SHARED_PREFS_CHALLENGE_DISABLED, true)// disable the challenge offer
                .commit();
        if (successful) {
            Config config = getChallengeConfig(context);
            if (config != null) {
                new CustomDialogFragment.Builder(context)
                        .setCancelable(false)
                        .setIcon(R.drawable.ic_lock_open)
                        .setIconHeight(R.dimen.button_height_large)
                        .setTitle(context.getString(R.string.challenge_success_title_percentage_x, config.offerPercentage))
                        .setSubTitle(context.getString(R.string.challenge_success_subtitle_price_x_original_price_x, config.regularPrice, config.promoPrice))
                        .setPositiveButton(R.string.challenge_success_button_positive, new ChallengeConfirmDialogListener(context, callback))
                        .setNeutralButton(R.string.challenge_success_button_neutral, new ChallengeCancelDialogListener(context, callback))
                        .create()
                        .show();
            }
        } else {
            new CustomDialogFragment.Builder(context)
                    .setCancelable(false)
                    .setTitle(R.string.challenge_failed_title)
                    .setSubTitle(R.string.challenge_failed_subtitle)
                    .setPositiveButton(R.string.challenge_failed_button_positive, new ChallengeResetDialogListener(context))
                    .setNeutralButton(R.string.challenge_failed_button_neutral, new ChallengeDismissDialogListener())
                    .create()
                    .show();
        }
    }

    /**
     * The start time is stored before navigating so that it is in place when the question screen
     * opens. The context must be an `Activity`.
     */
    private static void startChallengeQuestions(@NonNull Context context, int categoryTypeId) {
        Debug.v();

        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putLong(SHARED_PREFS_CHALLENGE_START_TIME, System.currentTimeMillis())
                .commit();

        NavigationItemAsset navigationItemAsset = new NavigationItemAsset(categoryTypeId, "flashcard_quickstart");
        navigationItemAsset.getExtraBundle().putBoolean(KEY_CHALLENGE, true);
        FragmentFactory.setFragment((Activity) context, navigationItemAsset);
    }
}

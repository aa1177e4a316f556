package com.qualadex.android;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ShareCompat;
import androidx.preference.PreferenceManager;

import com.google.gson.Gson;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.dialog.CustomDialogFragment;
import com.qualadex.android.model.AttachmentAsset;
import com.qualadex.android.model.FlashcardShareData;
import com.qualadex.android.model.HomeShareData;
import com.qualadex.android.model.PurchaseOrderAsset;
import com.qualadex.android.model.UserAsset;
import com.qualadex.android.model.WidgetSocialProofConfig;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * Builds share links, decides when the home share dialog appears, and opens the system share
 * chooser. When the chooser completes, it reports back through a broadcast that carries the
 * analytics properties.
 */
public class ShareHelper {
    /**
     * SharedPreferences constants.
     */
    private static final String PREFS_HOME_SHARED_APP = "prefs_home_shared_app_";

    /**
     * Intent action and extra key constants.
     */
    public static final String ACTION_SHARE = "com.qualadex.realestate.action_share";
    /**
     * Written into the broadcast intent by startShareChooserIntent and read back by
     * onShareCompleted, so both sides must use this same key.
     */
    private static final String KEY_ANALYTICS_PROPERTIES = "key_analytics_properties";

    /**
     * Adds the flashcard id after the share code, e.g. url "<url>", share code "abc" and id 42
     * give "<url>?sc=abc&fid=42".
     */
    private static Uri buildFlashcardShareUri(@NonNull String url,
                                              @NonNull String shareCode, int flashcardId) {
        Uri shareUri = buildShareUri(url, shareCode);
        return shareUri.buildUpon()
                .appendQueryParameter("fid", String.valueOf(flashcardId))
                .build();
    }

    /**
     * The share code is appended as an encoded query value after any query the url already has.
     */
    private static Uri buildShareUri(@NonNull String url, @NonNull String shareCode) {
        Uri shareUri = Uri.parse(url);
        return shareUri.buildUpon()
                .appendQueryParameter("sc", shareCode)
                .build();
    }

    /**
     * Checks if we need to show the home share message.
     *
     * @param activity Reference to the {@link Activity}
     */
    public static void checkHomeShareMessage(@NonNull Activity activity) {
        // Check if the app has already been shared from the home share dialog.
        UserAsset userAsset = AssetHelper.loadUser(activity, UserHelper.getActiveUser(activity));
        // With no active user there is no id to key the per-user "already shared" flag on.
        if (userAsset == null) {
            return;
        }
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // The flag is keyed by user id, so another user on the same device can still be prompted.
        if (sharedPrefs.getBoolean(PREFS_HOME_SHARED_APP + userAsset.getId(), false)) {
            // App already shared from the home share message.
            return;
        }
        HomeShareData homeShareData = getHomeShareData(activity);
        if (homeShareData == null) {
            return;
        }
        // Zero means the dialog was never shown. Later values are stored in seconds (see
        // showHomeShareMessage).
        if (userAsset.getLastShownShareMessage() == 0) {
            // We've never shown the message, wait until the delay after the free purchase has passed
            PurchaseOrderAsset purchaseOrderAsset =
                    AssetHelper.loadPurchaseOrderFree(activity.getContentResolver());
            // The cast to long comes before multiplying so large delays don't overflow int. For
            // example, 25 days is 2,160,000,000 ms, which is above 2,147,483,647. A delay of 3
            // days is 259,200,000 ms. Without a free purchase receipt, the first showing never
            // happens.
            if (purchaseOrderAsset != null &&
                    purchaseOrderAsset.getPurchaseReceipt() != null &&
                    (System.currentTimeMillis() - purchaseOrderAsset.getPurchaseReceipt().getPurchasedAt()
                            > (long) homeShareData.message_delay * 24 * 60 * 60 * 1000)) {
                showHomeShareMessage(activity, homeShareData, userAsset);
            }
            // Returns whether or not the dialog was shown, so the interval rule below only applies
            // once it has been shown at least once.
            return;
        }
        // The stored time is in seconds and is converted to milliseconds before comparing. For
        // example, an interval of 7 days is 604,800,000 ms.
        if ((System.currentTimeMillis() - TimeUnit.SECONDS.toMillis(userAsset.getLastShownShareMessage()))
                > ((long)homeShareData.message_interval * 24 * 60 * 60 * 1000)) {
            showHomeShareMessage(activity, homeShareData, userAsset);
        }
    }

    /**
     * Gets the flashcard share data.
     *
     * @param context Reference to the {@link Context}.
     *
     * @return The flashcard share data or null if not found.
     */
    @Nullable
    public static FlashcardShareData getFlashcardShareData(@NonNull Context context) {
        String key = context.getString(R.string.flashcard_share_message);
        String value = AssetHelper.loadProductVar(context, key, null);
        // A missing or empty product variable means no flashcard sharing.
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        FlashcardShareData flashcardShareData = new Gson().fromJson(value, FlashcardShareData.class);
        // Only treated as absent when all three fields are empty. A single non-empty field is
        // enough to return the object.
        if (flashcardShareData != null && TextUtils.isEmpty(flashcardShareData.message_text) &&
                TextUtils.isEmpty(flashcardShareData.url) && TextUtils.isEmpty(flashcardShareData.sc)) {
            flashcardShareData = null;
        }
        return flashcardShareData;
    }

    /**
     * Gets the home share data.
     *
     * @param context Reference to the {@link Context}.
     *
     * @return The home share data or null if not found.
     */
    @Nullable
    private static HomeShareData getHomeShareData(@NonNull Context context) {
        String key = context.getString(R.string.home_share_message);
        String value = AssetHelper.loadProductVar(context, key, null);
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        HomeShareData homeShareData = new Gson().fromJson(value, HomeShareData.class);
        // Same rule as the flashcard data, across all six displayed and link fields.
        if (homeShareData != null && TextUtils.isEmpty(homeShareData.title) &&
                TextUtils.isEmpty(homeShareData.text) &&
                TextUtils.isEmpty(homeShareData.button_text) &&
                TextUtils.isEmpty(homeShareData.message_text) &&
                TextUtils.isEmpty(homeShareData.url) &&
                TextUtils.isEmpty(homeShareData.sc)) {
            homeShareData = null;
        }
        return homeShareData;
    }


    /**
     * Handles when the share home message has been confirmed by the user.
     *
     * @param homeShareData {@link HomeShareData}.
     * @param dialogInterface Interface for the dialog that was confirmed.
     * @param which The button in the dialog.
     */
    static void onHomeShareMessageConfirmed(HomeShareData homeShareData,
                                                    Activity activity,
                                                    UserAsset userAsset,
                                                    DialogInterface dialogInterface,
                                                    int which) {
        Uri shareUri = buildShareUri(homeShareData.url, homeShareData.sc);
        // This path joins the text and link with ":" and no space, e.g. "Try it:<uri>".
        String shareMessage = homeShareData.message_text + ":" + shareUri.toString();

        HashMap<String, String> analyticsProps = new HashMap<>();
        analyticsProps.put(activity.getString(R.string.property_source), activity.getString(R.string.value_refer_message));

        // The flag is set once the chooser is started, whether or not the user finishes a share.
        // After that, checkHomeShareMessage never shows the dialog to this user again.
        startShareChooserIntent(activity, shareMessage,
                activity.getString(R.string.share_this_app), analyticsProps);

        // We don't want to show this again
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // apply() writes asynchronously, but the in-memory value is visible to the next read right
        // away.
        sharedPrefs.edit().putBoolean(PREFS_HOME_SHARED_APP + userAsset.getId(), true).apply();
    }

    /**
     * Handles when the share dialog has been dismissed by the user.
     *
     * @param dialogInterface Interface for the dialog that was dismissed.
     * @param which The button in the dialog.
     */
    private static void onHomeShareMessageDismissed(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }

    /**
     * Handles when the share social proof message has been confirmed by the user.
     *
     * @param activity The parent {@link Activity}.
     * @param socialProofConfig {@link WidgetSocialProofConfig}.
     * @param dialogInterface Interface for the dialog that was confirmed.
     * @param which The button in the dialog.
     */
    private static void onSocialProofShareMessageConfirmed(Activity activity,
                                                           WidgetSocialProofConfig socialProofConfig,
                                                           DialogInterface dialogInterface,
                                                           int which) {
        HashMap<String, String> analyticsProps = new HashMap<>();
        analyticsProps.put(activity.getString(R.string.property_source), activity.getString(R.string.value_social_proof));

        Uri shareUri = buildShareUri(socialProofConfig.social_proof_share_url, socialProofConfig.social_proof_share_sc);
        String shareMessage = socialProofConfig.social_proof_share_description + " : " + shareUri.toString();

        startShareChooserIntent(activity, shareMessage,
                activity.getString(R.string.share_this_app), analyticsProps);
    }

    /**
     * Handles when the share social proof dialog has been dismissed by the user.
     *
     * @param dialogInterface Interface for the dialog that was dismissed.
     * @param which The button in the dialog.
     */
    private static void onSocialProofShareMessageDismissed(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }

    /**
     * Called when a share activity has been complete.
     *
     * @param context Reference to the {@link Context}.
     * @param intent {@link Intent} with extras for the analytics properties.
     */
    public static void onShareCompleted(@NonNull Context context, @NonNull Intent intent) {
        // Both extras may be missing. The event is still tracked, with a null share method if no
        // component was chosen.
        HashMap<String, String> analyticsProps = null;
        Bundle extras = intent.getExtras();
        String packageName = null;
        if (extras != null) {
            analyticsProps = (HashMap<String, String>) extras.getSerializable(KEY_ANALYTICS_PROPERTIES);
            // The system fills in this extra when it fires the IntentSender given to
            // createChooser.
            ComponentName componentName = (ComponentName) extras.get(Intent.EXTRA_CHOSEN_COMPONENT);
            if (componentName != null) {
                packageName = componentName.getPackageName();
            }
        }
        if (analyticsProps == null) {
            analyticsProps = new HashMap<>();
        }
        // Adds to the map read from the intent rather than to a copy made here.
        analyticsProps.put(context.getString(R.string.property_share_method), packageName);
        Analytics.getInstance().trackEvent(R.string.event_shared_asset, analyticsProps);
    }

    /**
     * Shares a flashcard.
     *
     * @param activity The parent {@link Activity}.
     * @param flashcardShareData The flashcard share data.
     * @param flashcardId The flashcard to share.
     */
    public static void shareFlashcard(@NonNull Activity activity,
                                      @NonNull FlashcardShareData flashcardShareData,
                                      int flashcardId,
                                      @NonNull HashMap<String, String> analyticsProps) {
        // Flashcard links carry both the share code and the flashcard id, joined to the message
        // with ": ".
        Uri shareUri = buildFlashcardShareUri(flashcardShareData.url,
                flashcardShareData.sc, flashcardId);
        String shareMessage = flashcardShareData.message_text + ": " +
                shareUri.toString();
        startShareChooserIntent(activity, shareMessage,
                activity.getString(R.string.share_flashcard), analyticsProps);
    }

    /**
     * Shows a dialog to potentially share the app.
     *
     * @param activity The parent {@link Activity}.
     * @param homeShareData {@link HomeShareData}.
     * @param userAsset {@link UserAsset}.
     */
    private static void showHomeShareMessage(@NonNull Activity activity, @NonNull HomeShareData homeShareData, @NonNull UserAsset userAsset) {
        Debug.v();

        // Load the attachment for the modal image if applicable.
        String imageUrl = null;
        // No attachment leaves imageUrl null, so the dialog has no icon.
        AttachmentAsset attachment = AssetHelper.loadAttachment(activity, homeShareData.attachment_id);
        if (attachment != null) {
            imageUrl = Utils.getImagePreviewUrl(activity, attachment, 1);
        }

        // Show modal.
        new CustomDialogFragment.Builder(activity)
                .setIconUrl(imageUrl)
                .setIconHeight(R.dimen.dialog_icon_size_large)
                .setTitle(homeShareData.title)
                .setTitleSize(R.dimen.dialog_title_size_large)
                .setSubTitle(homeShareData.text)
                .setPositiveButton(homeShareData.button_text, (dialogInterface, which) ->
                        onHomeShareMessageConfirmed(homeShareData, activity, userAsset, dialogInterface, which))
                .setNeutralButton(R.string.not_right_now, (dialogInterface, which) ->
                        onHomeShareMessageDismissed(dialogInterface, which))
                .create()
                .show();

        // Update timestamp for lastShown so we don't show this too often for the user.
        userAsset.setLastShownShareMessage(TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()));
        AssetHelper.saveUser(activity, userAsset);

        // Track the modal.
        HashMap<String, String> analyticsProps = new HashMap<>();
        analyticsProps.put(activity.getString(R.string.property_modal_title), homeShareData.title);
        analyticsProps.put(activity.getString(R.string.property_modal_text), homeShareData.text);
        analyticsProps.put(activity.getString(R.string.property_modal_type), activity.getString(R.string.value_share));
        Analytics.getInstance().trackEvent(R.string.event_viewed_modal, analyticsProps);
    }

    /**
     * Shows a dialog to potentially share the app as part of the social proof widget.
     *
     * @param activity The parent {@link Activity}.
     * @param socialProofConfig {@link WidgetSocialProofConfig}.
     */
    public static void showSocialProofShareMessage(@NonNull Activity activity, @NonNull WidgetSocialProofConfig socialProofConfig) {
        new CustomDialogFragment.Builder(activity)
                .setTitle(socialProofConfig.social_proof_share_title)
                .setTitleSize(R.dimen.dialog_title_size_large)
                .setPositiveButton(socialProofConfig.social_proof_share_text, (dialogInterface, which) ->
                        onSocialProofShareMessageConfirmed(activity, socialProofConfig, dialogInterface, which))
                .setNeutralButton(R.string.not_right_now, (dialogInterface, which) ->
                        onSocialProofShareMessageDismissed(dialogInterface, which))
                .create()
                .show();
    }

    /**
     * Starts a share chooser intent.
     *
     * @param activity The parent {@link Activity}.
     * @param shareText The text to share.
     * @param chooserTitle The share chooser title.
     * @param analyticsProps Analytics data to be decoded from {@link AppReceiver}.
     */
    private static void startShareChooserIntent(@NonNull Activity activity,
                                                @NonNull String shareText,
                                                @NonNull String chooserTitle,
                                                @NonNull HashMap<String, String> analyticsProps) {
        Intent sendIntent = new ShareCompat.IntentBuilder(activity)
                .setType("text/plain")
                .setText(shareText)
                .getIntent();
        // An explicit broadcast to AppReceiver. With request code 0 and FLAG_UPDATE_CURRENT, every
        // share reuses one PendingIntent, and its extras are replaced by the latest analytics
        // properties. FLAG_MUTABLE satisfies the mutability flag that newer Android versions
        // require and lets the system add the chosen component.
        Intent intent = new Intent(activity, AppReceiver.class);
        intent.setAction(ACTION_SHARE);
        intent.putExtra(KEY_ANALYTICS_PROPERTIES, analyticsProps);
        Intent chooserIntent = Intent.createChooser(
                sendIntent,
                chooserTitle,
                PendingIntent.getBroadcast(
                        activity,
                        0,
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE
                ).getIntentSender()
        );
        // Verify the original intent will resolve to at least one activity
        if (sendIntent.resolveActivity(activity.getPackageManager()) != null) {
            // The chooser only starts when some activity accepts text/plain. Otherwise nothing
            // happens and no share event is tracked.
            activity.startActivity(chooserIntent);
        }
    }
}

package com.qualadex.android;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.urbanairship.Airship;
import com.urbanairship.messagecenter.Message;
import com.urbanairship.messagecenter.MessageCenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Static helpers for the Airship Message Center: key checks, inbox loading, and key and value
 * normalizing for use with Airship.
 */
public class MessageHelper {

    /**
     * Airship Message Center Fetch Callback
     */
    public interface Callback {
        void onCompleted(ArrayList<Message> messages, boolean hasUnread);
    }

    /**
     * Airship default key
     */
    public static final String AIRSHIP_DEFAULT_KEY = "0000000000000000000000";

    /**
     * Airship key format pattern
     */
    public static final Pattern AIRSHIP_KEY_PATTERN = Pattern.compile("^[a-zA-Z0-9\\-_]{22}$");

    /**
     * Verifies key validity
     *
     * @param key Airship key to verify
     * @return True if key is valid, otherwise false
     */
    public static boolean isValidKey(String key) {
        // A null key is invalid. Otherwise the whole key must be exactly 22 letters, digits,
        // hyphens or underscores, so "abc" or a 23-character key fails.
        return (key != null) && AIRSHIP_KEY_PATTERN.matcher(key).matches();
    }

    /**
     * Notifies callback of new message list changes
     *
     * @param callback Airship message center fetch callback
     * @param activity Activity context
     * @param localMessages List of Airship message center objects
     */
    private static void notifyUnreadOnUiThread(Callback callback, Context activity, List localMessages) {

        // A null list ends here without calling back.
        if (localMessages != null) {
            Debug.v("messages: %d", localMessages.size());

            boolean hasUnread = false;

            // Each element is cast to Message, so any other element type throws
            // ClassCastException.
            for (Message message : (List<Message>) localMessages) {
                // Deleted and expired messages never set the unread flag, but they are still in
                // the list handed to the callback.
                if (message.isDeleted() || message.isExpired()) {
                    // Ignore invalid messages
                } else {
                    // Message appears valid
                    if (!message.isRead()) {
                        // Found unread message
                        hasUnread = true;
                    }
                }
            }

            // With a null callback the scan still runs but nothing is delivered. activity must be
            // an Activity or the cast throws.
            if (callback != null) {
                // Make final copy of unread message indicator for the UI thread callback
                final boolean finalHasUnread = hasUnread;
                // Run callback on UI thread
                ((Activity) activity).runOnUiThread(() -> callback.onCompleted(new ArrayList<Message>(localMessages), finalHasUnread));
            }
        }
    }

    /**
     * Handle Airship MessageCenter asynchronous fetch result
     *
     * @param callback Airship message center fetch callback
     * @param activity Context
     * @param success Whether the fetch succeeded
     */
    private static void handleFetchResult(Callback callback, Context activity, boolean success) {
        // success is only logged; the inbox messages are read and reported either way.
        Debug.v("Airship fetch messages success: %b", success);
        MessageCenter.shared().getInbox().getMessagesPendingResult().addResultCallback(
               // Notify with message center messages
               messages -> notifyUnreadOnUiThread(callback, activity, messages));
    }

    /**
     * Determines if User has Messages (read/unread)
     *
     * @param activity Context
     * @param callback Airship fetch callback
     */
    public static void loadMessages(final Context activity, final Callback callback) {
        Debug.v();

        // When Airship is not flying, nothing is fetched and the callback is never called.
        if (Airship.isFlying()) {
            // Fetch messages from Airship
            MessageCenter.shared().getInbox().fetchMessages(
               // Handle the fetch result
               success -> handleFetchResult(callback, activity, success));
        }
    }

    /**
     * Normalize the Airship Key
     *
     * @param key name
     * @return normalized value for use with Airship
     */
    public static String normalizeAirshipKey(String key) {
        // A null key throws. Lowercasing uses the device default locale. The dot is escaped
        // because replaceAll takes a regex. Example: "Study Mode-v1.2" becomes "study_mode_v1_2".
        return key
                .toLowerCase(Locale.getDefault())
                .replaceAll(" ", "_")
                .replaceAll("-", "_")
                .replaceAll("\\.", "_");
    }

    /**
     * Normalize the Airship Value (a non-empty string)
     *
     * @param value name
     * @return normalized value for use with Airship
     */
    public static String normalizeAirshipValue(String value) {
        // Use a space as the default/blank value
        return (TextUtils.isEmpty(value)) ? " " : value;
    }
}

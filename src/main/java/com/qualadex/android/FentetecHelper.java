package com.qualadex.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fentetec.mobile.sdk.MessageStream;
import com.fentetec.mobile.sdk.model.Message;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.model.NavigationItemAsset;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The in-app messages of the Fentetec SDK: loads those the app can show (with an id and a body),
 * newest first, opens one or the message stream, opens an unread important message by itself, and
 * tells the app when the read state of messages may have changed.
 */
public final class FentetecHelper {

    /**
     * Sent locally after the message stream was shown, since showing it may mark messages read.
     */
    public static final String ACTION_MESSAGE_STATUS_CHANGED = "com.qualadex.realestate.MESSAGE_STATUS_CHANGED";

    /**
     * Receives the loaded messages on the main thread.
     */
    public interface Callback {

        /**
         * @param messages             the supported messages, newest first
         * @param hasUnreadMessages    whether any supported message is unread
         * @param daysSinceLastMessage whole days since the newest supported message was created; 0 when none
         */
        void onCompleted(ArrayList<Message> messages, boolean hasUnreadMessages, long daysSinceLastMessage);
    }

    private FentetecHelper() {
    }

    /**
     * Loads the supported messages, all of them with includeRead, else only the unread ones.
     */
    public static void loadSupportedMessages(@NonNull Context context, boolean includeRead, @NonNull Callback callback) {
        Debug.v("includeRead: %b", includeRead);
        final MessageStream stream = new MessageStream();
        stream.getMessages(new MessageStream.MessageStreamHandler<List<Message>>() {
            @Override
            public void onFailure(Error error) {
                Debug.v("error: %s", error);
                runOnMainThread(() -> callback.onCompleted(new ArrayList<>(), false, 0L));
            }

            @Override
            public void onSuccess(List<Message> result) {
                ArrayList<Message> messages = new ArrayList<>();
                boolean hasUnreadMessages = false;
                long newest = 0L;
                for (Message message : result) {
                    if (TextUtils.isEmpty(message.getMessageID()) || TextUtils.isEmpty(message.getText())) {
                        continue;
                    }
                    newest = Math.max(newest, message.getCreatedAt());
                    boolean read = stream.isMessageRead(message);
                    hasUnreadMessages |= !read;
                    if (includeRead || !read) {
                        messages.add(message);
                    }
                }
                messages.sort(Comparator.comparingLong(Message::getCreatedAt).reversed());
                final long days = newest == 0L ? 0L : TimeUnit.MILLISECONDS.toDays(Math.max(0L, System.currentTimeMillis() - newest));
                final boolean unread = hasUnreadMessages;
                runOnMainThread(() -> callback.onCompleted(messages, unread, days));
            }
        });
    }

    /**
     * Opens the first unread message marked important, so the user sees it at once.
     */
    public static void checkImportantMessages(@NonNull Context context, @NonNull ArrayList<Message> messages) {
        MessageStream stream = new MessageStream();
        for (Message message : messages) {
            if (message.isImportant() && !stream.isMessageRead(message)) {
                Debug.v("important message: %s", message.getMessageID());
                openMessage(context, message, R.string.event_viewed_fentetec_message);
                return;
            }
        }
    }

    /**
     * Tracks eventResId with the message's id and title and opens the message.
     */
    public static void openMessage(@NonNull Context context, @NonNull Message message, @StringRes int eventResId) {
        HashMap<String, String> properties = new HashMap<>();
        properties.put(context.getString(R.string.property_message_id), message.getMessageID());
        properties.put(context.getString(R.string.property_message_title), message.getTitle());
        Analytics.getInstance().trackEvent(eventResId, properties);

        NavigationItemAsset navigationItemAsset = new NavigationItemAsset();
        navigationItemAsset.setNavigationDestination("internal_fentetec_message");
        navigationItemAsset.getExtraBundle().putString("key_message_id", message.getMessageID());
        setFragment(context, navigationItemAsset);
    }

    /**
     * Opens the message stream from startingIndex, e.g. past the messages a widget already shows.
     */
    public static void openMessages(@NonNull Context context, int startingIndex) {
        NavigationItemAsset navigationItemAsset = new NavigationItemAsset();
        navigationItemAsset.setNavigationDestination("messages");
        navigationItemAsset.getExtraBundle().putInt("key_starting_index", startingIndex);
        setFragment(context, navigationItemAsset);
    }

    public static void sendBroadcastForMessageStatusChanged(@NonNull Context context) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_MESSAGE_STATUS_CHANGED));
    }

    private static void setFragment(@NonNull Context context, @NonNull NavigationItemAsset navigationItemAsset) {
        Activity activity = Utils.getActivity(context);
        if (activity != null) {
            FragmentFactory.setFragment(activity, navigationItemAsset);
        }
    }

    private static void runOnMainThread(@NonNull Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}

package com.urbanairship.messagecenter;

import com.urbanairship.PendingResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Airship's Message Center inbox, which no registry serves here. The messages are
 * kept in memory; there is no server, so a fetch succeeds over the messages already held.
 */
public class Inbox {

    /**
     * Called when a fetch has finished.
     */
    public interface FetchMessagesCallback {

        void onFinished(boolean success);
    }

    private final List<Message> messages = new ArrayList<>();

    Inbox() {
    }

    public void fetchMessages(FetchMessagesCallback callback) {
        callback.onFinished(true);
    }

    /**
     * Returns a result holding a copy of the inbox's messages.
     */
    public PendingResult<List<Message>> getMessagesPendingResult() {
        PendingResult<List<Message>> pending = new PendingResult<>();
        pending.setResult(new ArrayList<>(messages));
        return pending;
    }
}

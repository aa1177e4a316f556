package com.urbanairship.messagecenter;

/**
 * Stand-in for Airship's Message Center, which no registry serves here. It owns one in-memory
 * {@link Inbox}.
 */
public class MessageCenter {

    private static MessageCenter shared;

    private final Inbox inbox = new Inbox();

    private MessageCenter() {
    }

    public static synchronized MessageCenter shared() {
        if (shared == null) {
            shared = new MessageCenter();
        }
        return shared;
    }

    public Inbox getInbox() {
        return inbox;
    }
}

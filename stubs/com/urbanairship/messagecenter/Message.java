package com.urbanairship.messagecenter;

/**
 * Stand-in for an Airship Message Center message, which no registry serves here: only its read,
 * deleted and expired state.
 */
public class Message {

    private final boolean read;
    private final boolean deleted;
    private final boolean expired;

    public Message(boolean read, boolean deleted, boolean expired) {
        this.read = read;
        this.deleted = deleted;
        this.expired = expired;
    }

    public boolean isRead() {
        return read;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public boolean isExpired() {
        return expired;
    }
}

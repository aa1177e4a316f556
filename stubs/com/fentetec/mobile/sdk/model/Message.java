package com.fentetec.mobile.sdk.model;

/**
 * Stand-in for a message of the Fentetec messaging SDK, which no registry serves: its id, title,
 * body text, image address, creation time (milliseconds) and whether it is marked important.
 */
public class Message {

    private final String messageID;
    private final String title;
    private final String text;
    private final String imageURL;
    private final long createdAt;
    private final boolean important;

    /**
     * A message created now, not marked important.
     */
    public Message(String messageID, String title, String text, String imageURL) {
        this(messageID, title, text, imageURL, System.currentTimeMillis(), false);
    }

    public Message(String messageID, String title, String text, String imageURL, long createdAt, boolean important) {
        this.messageID = messageID;
        this.title = title;
        this.text = text;
        this.imageURL = imageURL;
        this.createdAt = createdAt;
        this.important = important;
    }

    public String getMessageID() {
        return messageID;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getImageURL() {
        return imageURL;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public boolean isImportant() {
        return important;
    }
}

package com.fentetec.mobile.sdk.model;

/**
 * Stand-in for a message of the Fentetec messaging SDK, which no registry serves: its id, title,
 * body text and image address.
 */
public class Message {

    private final String messageID;
    private final String title;
    private final String text;
    private final String imageURL;

    public Message(String messageID, String title, String text, String imageURL) {
        this.messageID = messageID;
        this.title = title;
        this.text = text;
        this.imageURL = imageURL;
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
}

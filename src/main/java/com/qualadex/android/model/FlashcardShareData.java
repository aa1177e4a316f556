package com.qualadex.android.model;

/**
 * The "share this question" message of the flashcard back, read with Gson from the product var
 * flashcard_share_message; sc is the share code added to url.
 */
public class FlashcardShareData {

    public String message_text;

    public String url;

    public String sc;
}

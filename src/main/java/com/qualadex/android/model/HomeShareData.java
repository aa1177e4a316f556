package com.qualadex.android.model;

/**
 * The "share the app" message of the home screen, read with Gson from the product var
 * home_share_message. It is first shown message_delay days after sign-up, then every
 * message_interval days; sc is the share code added to url.
 */
public class HomeShareData {

    public String title;

    public String text;

    public String button_text;

    public String message_text;

    public String url;

    public String sc;

    public int attachment_id;

    public int message_delay;

    public int message_interval;
}

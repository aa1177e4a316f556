package com.qualadex.android.network;

/**
 * The outcome of one NetworkClient request: HTTP status (999 no host, 400 any other failure),
 * whether it counts as a success, the body, a message for the user and the server time in seconds.
 */
public class Response {

    public int status;

    public boolean successful;

    public String content;

    public String message;

    public long time;

    public Response() {
    }

    /**
     * A failed response that was never sent, carrying only the message to show.
     */
    public Response(String message) {
        this.message = message;
    }
}

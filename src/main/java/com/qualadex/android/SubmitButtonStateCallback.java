package com.qualadex.android;

/**
 * Told by a flashcard's answer views when the user's selection changes, so the host can enable or
 * disable its submit button.
 */
public interface SubmitButtonStateCallback {

    void updateSubmitButtonState();
}

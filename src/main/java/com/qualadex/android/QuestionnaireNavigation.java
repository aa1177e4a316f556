package com.qualadex.android;

import androidx.annotation.Nullable;

/**
 * A questionnaire screen told by its activity when the next question is loading, so it can block
 * its answers meanwhile.
 */
public interface QuestionnaireNavigation {

    void updateLoadingUi(boolean isLoading, @Nullable String message);
}

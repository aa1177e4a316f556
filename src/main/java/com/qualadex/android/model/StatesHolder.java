package com.qualadex.android.model;

import com.google.gson.annotations.Expose;

/**
 * The body of a request that creates a user quiz: {"user_quiz_asset": {..}}.
 */
public class StatesHolder {

    @Expose
    public UserQuizAsset user_quiz_asset;
}

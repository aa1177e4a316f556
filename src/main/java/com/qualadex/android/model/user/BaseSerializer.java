package com.qualadex.android.model.user;

import androidx.annotation.NonNull;

import com.google.gson.GsonBuilder;

/**
 * A request body for the account endpoints: toString() gives the JSON of the @Expose fields.
 */
public abstract class BaseSerializer {

    @NonNull
    @Override
    public String toString() {
        return new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(this);
    }
}

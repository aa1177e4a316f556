/*
 * Gson turns the three @Expose fields into the registration JSON through BaseSerializer.toString,
 * with "first_name" as the key for the first name.
 */
package com.qualadex.android.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of POST registrations.
 */
public class UserRegistration extends BaseSerializer {

    @Expose
    @SerializedName("first_name")
    private final String firstName;

    @Expose
    private final String email;

    @Expose
    private final String password;

    public UserRegistration(String firstName, String email, String password) {
        this.firstName = firstName;
        // Spaces around the email are cut, but not around the password. A null email stays null,
        // and Gson leaves it out of the body.
        this.email = email == null ? null : email.trim();
        this.password = password;
    }
}

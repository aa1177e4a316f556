package com.qualadex.android.model.user;

import com.google.gson.annotations.Expose;

/**
 * Body of the PUT that changes the user's phone number.
 */
public class UserPhone extends BaseSerializer {

    @Expose
    private final String phone;

    public UserPhone(String phone) {
        this.phone = phone;
    }
}

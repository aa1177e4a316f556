package com.qualadex.android.model.user;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.qualadex.android.model.UserAsset;

/**
 * Body of POST sessions: email and password, or one of the Facebook, Google or admin login
 * tokens. Credentials the user asset lacks (null) are left out of the JSON.
 */
public class UserLogin extends BaseSerializer {

    @Expose
    private final String email;

    @Expose
    private final String password;

    @Expose
    @SerializedName("facebook_authentication_token")
    private final String facebookAuthenticationToken;

    @Expose
    @SerializedName("google_authentication_token")
    private final String googleAuthenticationToken;

    @Expose
    @SerializedName("admin_login_token")
    private final String adminLoginToken;

    public UserLogin(@NonNull UserAsset userAsset) {
        email = userAsset.getEmail() == null ? null : userAsset.getEmail().trim();
        password = userAsset.getPassword();
        facebookAuthenticationToken = userAsset.getFacebookAuthenticationToken();
        googleAuthenticationToken = userAsset.getGoogleAuthenticationToken();
        adminLoginToken = userAsset.getAdminLoginToken();
    }
}

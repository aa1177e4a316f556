package com.qualadex.android.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the password reset calls: the email to send the reset mail to (POST send_reset_email),
 * or the reset token with the new password (PUT passwords).
 */
public class UserPasswordReset extends BaseSerializer {

    @Expose
    private String email;

    @Expose
    @SerializedName("reset_password_token")
    private String resetPasswordToken;

    @Expose
    private String password;

    public UserPasswordReset(String email) {
        this.email = email == null ? null : email.trim();
    }

    public UserPasswordReset(String resetPasswordToken, String password) {
        this.resetPasswordToken = resetPasswordToken;
        this.password = password;
    }
}

package com.qualadex.android.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.telephony.PhoneNumberUtils;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.qualadex.android.R;

/**
 * Asks for the account's phone number, filled in with the stored one. The listener runs on OK and
 * reads the number through {@link #getPhone()}.
 */
public class PhoneNumberDialog extends AlertDialog {

    private final EditText mPhone;

    public PhoneNumberDialog(@NonNull Context context, @Nullable DialogInterface.OnClickListener onClickListener, @Nullable String phone) {
        super(context);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_phone, null);
        mPhone = view.findViewById(R.id.phone);
        mPhone.setInputType(InputType.TYPE_CLASS_PHONE);
        mPhone.setText(phone);

        setTitle(R.string.user_profile_account_phone_dialog_title);
        setMessage(context.getString(R.string.user_profile_account_phone_dialog_message));
        setView(view);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), onClickListener);
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (OnClickListener) null);
    }

    /**
     * @return The number typed, or null when it is empty or not a phone number.
     */
    @Nullable
    public String getPhone() {
        String phone = mPhone.getText().toString().trim();
        return !TextUtils.isEmpty(phone) && PhoneNumberUtils.isGlobalPhoneNumber(phone.replaceAll("[\\s()-]", "")) ? phone : null;
    }
}

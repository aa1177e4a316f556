/*
 * Dialog click listener that passes the captured fragment, the dialog and the clicked button or
 * item value to the static UserProfileFragment.confirmPhoneNumber.
 */
package com.qualadex.android.fragment;

import android.content.DialogInterface;

public final class UserProfilePhoneNumberConfirmListener
  implements DialogInterface.OnClickListener
{
  public final UserProfileFragment fragment;
  
  public UserProfilePhoneNumberConfirmListener(UserProfileFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    UserProfileFragment.confirmPhoneNumber(this.fragment, dialog, which);
  }
}

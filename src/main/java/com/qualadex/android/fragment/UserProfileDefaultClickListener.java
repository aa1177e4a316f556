/*
 * Stateless dialog click listener that forwards the dialog and its which value to
 * UserProfileFragment.dismissResetDialog.
 */
package com.qualadex.android.fragment;

import android.content.DialogInterface;

public final class UserProfileDefaultClickListener
  implements DialogInterface.OnClickListener
{
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    UserProfileFragment.dismissResetDialog(dialog, which);
  }
}

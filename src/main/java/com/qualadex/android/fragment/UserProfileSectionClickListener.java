/*
 * Dialog click listener that forwards the captured fragment and profile section item, plus the
 * dialog and its which value, to the static UserProfileFragment.confirmResetProgress. The section
 * is fixed per listener instance.
 */
package com.qualadex.android.fragment;

import android.content.DialogInterface;

import com.qualadex.android.ui.ProfileSectionItem;

public final class UserProfileSectionClickListener
  implements DialogInterface.OnClickListener
{
  public final ProfileSectionItem section;
  public final UserProfileFragment fragment;
  
  public UserProfileSectionClickListener(UserProfileFragment fragment, ProfileSectionItem section)
  {
    this.fragment = fragment;
    this.section = section;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    UserProfileFragment.confirmResetProgress(this.fragment, this.section, dialog, which);
  }
}

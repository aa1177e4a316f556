/*
 * Dialog click listener that passes the dialog and the clicked button or item value, with the
 * captured fragment, to the static QuestionContainerFragment.onStartWidgetNegative.
 */
package com.qualadex.android.fragment;

import android.content.DialogInterface;

public final class QuestionContainerDialogClickListener
  implements DialogInterface.OnClickListener
{
  public final QuestionContainerFragment fragment;
  
  public QuestionContainerDialogClickListener(QuestionContainerFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    QuestionContainerFragment.onStartWidgetNegative(this.fragment, dialog, which);
  }
}

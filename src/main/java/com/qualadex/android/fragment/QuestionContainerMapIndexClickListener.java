/*
 * Dialog click listener that hands the captured fragment, map and index, together with the dialog
 * and its which value, to the static QuestionContainerFragment.onQotdModalDismissed.
 */
package com.qualadex.android.fragment;

import android.content.DialogInterface;

import java.util.HashMap;

public final class QuestionContainerMapIndexClickListener
  implements DialogInterface.OnClickListener
{
  /**
   * Set once at construction; it does not follow the which value of later clicks.
   */
  public final int index;
  public final HashMap ranges;
  public final QuestionContainerFragment fragment;
  
  public QuestionContainerMapIndexClickListener(QuestionContainerFragment fragment, HashMap ranges, int index)
  {
    this.fragment = fragment;
    this.ranges = ranges;
    this.index = index;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    QuestionContainerFragment.onQotdModalDismissed(this.fragment, this.ranges, this.index, dialog, which);
  }
}

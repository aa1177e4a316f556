/*
 * Dialog click listener that passes the captured fragment and map, the dialog and its which value
 * to the static QuestionContainerFragment.onPremessageAccepted. The map is the same instance on
 * every click.
 */
package com.qualadex.android.fragment;

import android.content.DialogInterface;

import java.util.HashMap;

public final class QuestionContainerMapDialogClickListener
  implements DialogInterface.OnClickListener
{
  public final HashMap ranges;
  public final QuestionContainerFragment fragment;
  
  public QuestionContainerMapDialogClickListener(QuestionContainerFragment fragment, HashMap ranges)
  {
    this.fragment = fragment;
    this.ranges = ranges;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    QuestionContainerFragment.onPremessageAccepted(this.fragment, this.ranges, dialog, which);
  }
}

/*
 * Dialog click listener that holds only a map and no fragment; each click passes that map, the
 * dialog and its which value to the static QuestionContainerFragment.onPremessageDismissed.
 */
package com.qualadex.android.fragment;

import android.content.DialogInterface;

import java.util.HashMap;

public final class QuestionContainerMapOnlyClickListener
  implements DialogInterface.OnClickListener
{
  public final HashMap ranges;
  
  public QuestionContainerMapOnlyClickListener(HashMap ranges)
  {
    this.ranges = ranges;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    QuestionContainerFragment.onPremessageDismissed(this.ranges, dialog, which);
  }
}

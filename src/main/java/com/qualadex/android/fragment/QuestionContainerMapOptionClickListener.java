/*
 * Dialog click listener that forwards the captured fragment and map, plus the dialog and its which
 * value, to the static QuestionContainerFragment.onQotdContinued; it keeps no other state.
 */
package com.qualadex.android.fragment;

import android.content.DialogInterface;

import java.util.HashMap;

public final class QuestionContainerMapOptionClickListener
  implements DialogInterface.OnClickListener
{
  public final HashMap ranges;
  public final QuestionContainerFragment fragment;
  
  public QuestionContainerMapOptionClickListener(QuestionContainerFragment fragment, HashMap ranges)
  {
    this.fragment = fragment;
    this.ranges = ranges;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    QuestionContainerFragment.onQotdContinued(this.fragment, this.ranges, dialog, which);
  }
}

/*
 * Dialog click listener that forwards the captured fragment, item list and index, plus the dialog
 * and its which value, to the static QuestionContainerFragment.onStartWidgetPositive.
 */
package com.qualadex.android.fragment;

import android.content.DialogInterface;

import java.util.ArrayList;

public final class QuestionContainerItemClickListener
  implements DialogInterface.OnClickListener
{
  public final ArrayList items;
  /**
   * Fixed at construction and separate from which, the value the dialog itself reports for the
   * click.
   */
  public final int index;
  public final QuestionContainerFragment fragment;
  
  public QuestionContainerItemClickListener(QuestionContainerFragment fragment, ArrayList items, int index)
  {
    this.fragment = fragment;
    this.items = items;
    this.index = index;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    QuestionContainerFragment.onStartWidgetPositive(this.fragment, this.items, this.index, dialog, which);
  }
}

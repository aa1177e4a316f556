/*
 * Dialog click listener that calls onLimitDialogConfirmed on the captured fragment with the
 * navigation item fixed at construction, the dialog and its which value.
 */
package com.qualadex.android.fragment;

import android.content.DialogInterface;

import com.qualadex.android.model.NavigationItemAsset;

public final class WidgetCustomQuizDialogClickListener
  implements DialogInterface.OnClickListener
{
  public final NavigationItemAsset item;
  public final WidgetCustomQuizFragment fragment;
  
  public WidgetCustomQuizDialogClickListener(WidgetCustomQuizFragment fragment, NavigationItemAsset item)
  {
    this.fragment = fragment;
    this.item = item;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    this.fragment.onLimitDialogConfirmed(this.item, dialog, which);
  }
}

package com.qualadex.android.fragment;

import android.view.View;

/**
 * Forwards countdown view clicks, with the clicked view, to the fragment's handler.
 */
public final class WidgetCountdownClickListener
  implements View.OnClickListener
{
  public final WidgetCountdownFragment fragment;
  
  public WidgetCountdownClickListener(WidgetCountdownFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void onClick(View source)
  {
    this.fragment.onViewClick(source);
  }
}

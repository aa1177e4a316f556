package com.qualadex.android.fragment;

import android.view.View;

/**
 * Forwards marquee header clicks, with the clicked view, to the fragment's handler.
 */
public final class WidgetMessagesMarqueeClickListener
  implements View.OnClickListener
{
  public final WidgetMessagesMarqueeFragment fragment;
  
  public WidgetMessagesMarqueeClickListener(WidgetMessagesMarqueeFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void onClick(View source)
  {
    this.fragment.onHeaderClick(source);
  }
}

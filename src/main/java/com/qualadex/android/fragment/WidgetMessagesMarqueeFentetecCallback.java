package com.qualadex.android.fragment;

import com.qualadex.android.FentetecHelper;

import java.util.ArrayList;

/**
 * Passes the helper's message list, request flag and widget id unchanged to the fragment's static
 * handler.
 */
public final class WidgetMessagesMarqueeFentetecCallback
  implements FentetecHelper.Callback
{
  public final WidgetMessagesMarqueeFragment fragment;
  
  public WidgetMessagesMarqueeFentetecCallback(WidgetMessagesMarqueeFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void onCompleted(ArrayList messages, boolean wasRequested, long widgetId)
  {
    WidgetMessagesMarqueeFragment.onMessagesLoaded(this.fragment, messages, wasRequested, widgetId);
  }
}

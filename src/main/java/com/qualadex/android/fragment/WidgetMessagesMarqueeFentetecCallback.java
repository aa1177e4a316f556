package com.qualadex.android.fragment;

import com.qualadex.android.FentetecHelper;

import java.util.ArrayList;

/**
 * Passes the helper's message list, unread flag and days since the last message unchanged to the
 * fragment's handler.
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
    this.fragment.onMessagesLoaded(messages, wasRequested, widgetId);
  }
}

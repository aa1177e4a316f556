package com.qualadex.android.fragment;

import android.view.View;

/**
 * Forwards header clicks, with the clicked view, to the fragment's handler.
 */
public final class WidgetCatalogClickListener
  implements View.OnClickListener
{
  public final WidgetCatalogFragment fragment;
  
  public WidgetCatalogClickListener(WidgetCatalogFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void onClick(View source)
  {
    this.fragment.onHeaderClick(source);
  }
}

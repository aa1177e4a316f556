/*
 * Click listener that calls onHeaderClick on the captured fragment with the navigation item fixed
 * at construction and the view that was clicked.
 */
package com.qualadex.android.fragment;

import android.view.View;

import com.qualadex.android.model.NavigationItemAsset;

public final class WidgetCarouselClickListener
  implements View.OnClickListener
{
  public final NavigationItemAsset item;
  public final WidgetCarouselFragment fragment;
  
  public WidgetCarouselClickListener(WidgetCarouselFragment fragment, NavigationItemAsset item)
  {
    this.fragment = fragment;
    this.item = item;
  }
  
  @Override
  public void onClick(View source)
  {
    this.fragment.onHeaderClick(this.item, source);
  }
}

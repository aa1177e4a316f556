/*
 * Click listener that calls onCreateQuizClick on the captured fragment with the index and
 * navigation item fixed at construction and the view that was clicked.
 */
package com.qualadex.android.fragment;

import android.view.View;

import com.qualadex.android.model.NavigationItemAsset;

public final class WidgetCustomQuizClickListener
  implements View.OnClickListener
{
  public final int index;
  public final NavigationItemAsset item;
  public final WidgetCustomQuizFragment fragment;
  
  public WidgetCustomQuizClickListener(WidgetCustomQuizFragment fragment, int index, NavigationItemAsset item)
  {
    this.fragment = fragment;
    this.index = index;
    this.item = item;
  }
  
  @Override
  public void onClick(View source)
  {
    this.fragment.onCreateQuizClick(this.index, this.item, source);
  }
}

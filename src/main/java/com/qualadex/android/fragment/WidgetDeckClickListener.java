/*
 * Click listener that calls onDeckHeaderClick on the captured fragment with the deck fixed at
 * construction and the view that was clicked.
 */
package com.qualadex.android.fragment;

import android.view.View;

import com.qualadex.android.model.DeckAsset;

public final class WidgetDeckClickListener
  implements View.OnClickListener
{
  public final DeckAsset deck;
  public final WidgetDeckFragment fragment;
  
  public WidgetDeckClickListener(WidgetDeckFragment fragment, DeckAsset deck)
  {
    this.fragment = fragment;
    this.deck = deck;
  }
  
  @Override
  public void onClick(View source)
  {
    this.fragment.onDeckHeaderClick(this.deck, source);
  }
}

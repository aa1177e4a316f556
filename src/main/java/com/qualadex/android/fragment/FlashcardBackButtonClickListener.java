/*
 * Click listener that forwards each click, with the clicked view, to the static
 * FlashcardBackFragment.onRationalesLockedClick for the captured fragment.
 */
package com.qualadex.android.fragment;

import android.view.View;

public final class FlashcardBackButtonClickListener
  implements View.OnClickListener
{
  public final FlashcardBackFragment fragment;
  
  public FlashcardBackButtonClickListener(FlashcardBackFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void onClick(View source)
  {
    FlashcardBackFragment.onRationalesLockedClick(this.fragment, source);
  }
}

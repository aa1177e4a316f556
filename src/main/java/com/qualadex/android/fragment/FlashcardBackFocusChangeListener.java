/*
 * Focus listener that calls FlashcardBackFragment.onCommentFocusChanged with the captured
 * fragment, the view captured at construction, the view whose focus changed and the new focus
 * state.
 */
package com.qualadex.android.fragment;

import android.view.View;

public final class FlashcardBackFocusChangeListener
  implements View.OnFocusChangeListener
{
  public final View view;
  public final FlashcardBackFragment fragment;
  
  public FlashcardBackFocusChangeListener(FlashcardBackFragment fragment, View view)
  {
    this.fragment = fragment;
    this.view = view;
  }
  
  @Override
  public void onFocusChange(View source, boolean focus)
  {
    FlashcardBackFragment.onCommentFocusChanged(this.fragment, this.view, source, focus);
  }
}

/*
 * Click listener that passes the captured fragment, discussion and boolean flag, together with the
 * clicked view, to the static FlashcardBackFragment.onSubmitCommentClick.
 */
package com.qualadex.android.fragment;

import android.view.View;

import com.qualadex.android.model.DiscussionAsset;

public final class FlashcardBackDiscussionClickListener
  implements View.OnClickListener
{
  public final DiscussionAsset discussion;
  public final FlashcardBackFragment fragment;
  /**
   * Fixed at construction, so every click on one listener instance sends the same value.
   */
  public final boolean flag;
  
  public FlashcardBackDiscussionClickListener(FlashcardBackFragment fragment, DiscussionAsset discussion, boolean flag)
  {
    this.fragment = fragment;
    this.discussion = discussion;
    this.flag = flag;
  }
  
  @Override
  public void onClick(View source)
  {
    FlashcardBackFragment.onSubmitCommentClick(this.fragment, this.discussion, this.flag, source);
  }
}

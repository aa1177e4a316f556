/*
 * Runnable that, when run, calls showTip on the fragment captured at construction.
 */
package com.qualadex.android.fragment;

public final class FlashcardContainerShowTipRunnable
  implements Runnable
{
  public final FlashcardContainerFragment fragment;
  
  public FlashcardContainerShowTipRunnable(FlashcardContainerFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void run()
  {
    this.fragment.showTip();
  }
}

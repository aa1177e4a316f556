/*
 * Runnable that, when run, calls hideTip on the fragment captured at construction.
 */
package com.qualadex.android.fragment;

public final class FlashcardContainerHideTipRunnable
  implements Runnable
{
  public final FlashcardContainerFragment fragment;
  
  public FlashcardContainerHideTipRunnable(FlashcardContainerFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void run()
  {
    this.fragment.hideTip();
  }
}

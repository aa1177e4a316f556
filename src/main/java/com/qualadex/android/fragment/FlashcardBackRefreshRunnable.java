package com.qualadex.android.fragment;

/**
 * Posted task that reports a failed stats load to its owner.
 */
public final class FlashcardBackRefreshRunnable
  implements Runnable
{
  public final FlashcardBackFragment$1 owner;
  
  public FlashcardBackRefreshRunnable(FlashcardBackFragment$1 owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void run()
  {
    FlashcardBackFragment$1.invokeStatsFailed(this.owner);
  }
}

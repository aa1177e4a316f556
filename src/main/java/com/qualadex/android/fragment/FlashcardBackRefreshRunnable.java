/*
 * Runnable that, when run, calls the static FlashcardBackStatsCallback.invokeStatsFailed with the
 * owner captured at construction.
 */
package com.qualadex.android.fragment;

public final class FlashcardBackRefreshRunnable
  implements Runnable
{
  public final FlashcardBackStatsCallback owner;
  
  public FlashcardBackRefreshRunnable(FlashcardBackStatsCallback owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void run()
  {
    FlashcardBackStatsCallback.invokeStatsFailed(this.owner);
  }
}

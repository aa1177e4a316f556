/*
 * Runnable that, when run, passes the owning FlashcardBackStatsCallback and the metadata captured
 * at construction to the static FlashcardBackStatsCallback.invokeStatsSuccess; the metadata is not
 * read here.
 */
package com.qualadex.android.fragment;

import com.qualadex.android.model.FlashcardMetaDataAsset;

public final class FlashcardBackLoadRunnable
  implements Runnable
{
  public final FlashcardMetaDataAsset metadata;
  public final FlashcardBackStatsCallback owner;
  
  public FlashcardBackLoadRunnable(FlashcardBackStatsCallback owner, FlashcardMetaDataAsset metadata)
  {
    this.owner = owner;
    this.metadata = metadata;
  }
  
  @Override
  public void run()
  {
    FlashcardBackStatsCallback.invokeStatsSuccess(this.owner, this.metadata);
  }
}

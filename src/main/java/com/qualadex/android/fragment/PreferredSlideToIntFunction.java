/*
 * Stateless ToIntFunction that maps each PreferredPOConfig.Slide to the int returned by
 * SubscriptionPreferredFragment.getSlideSortOrder, so slides can be compared by that value.
 */
package com.qualadex.android.fragment;

import com.qualadex.android.model.PreferredPOConfig;

import java.util.function.ToIntFunction;

public final class PreferredSlideToIntFunction
  implements ToIntFunction<PreferredPOConfig.Slide>
{
  public PreferredSlideToIntFunction() {}
  
  @Override
  public int applyAsInt(PreferredPOConfig.Slide slide)
  {
    return SubscriptionPreferredFragment.getSlideSortOrder(slide);
  }
}

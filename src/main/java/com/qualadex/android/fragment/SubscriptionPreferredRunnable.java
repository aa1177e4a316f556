/*
 * Runnable that, when run, calls the static
 * SubscriptionPreferredFragment.trackBenefitsModalAnalytics with the fragment captured at
 * construction.
 */
package com.qualadex.android.fragment;

public final class SubscriptionPreferredRunnable
  implements Runnable
{
  public final SubscriptionPreferredFragment fragment;
  
  public SubscriptionPreferredRunnable(SubscriptionPreferredFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void run()
  {
    SubscriptionPreferredFragment.trackBenefitsModalAnalytics(this.fragment);
  }
}

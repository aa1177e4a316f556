/*
 * Runnable that, when run, calls onPurchaseInfoReady on the fragment captured at construction; a
 * null fragment throws NullPointerException.
 */
package com.qualadex.android.fragment;

public final class BaseUpgradePurchaseInfoRunnable
  implements Runnable
{
  public final BaseUpgradeFragment fragment;
  
  public BaseUpgradePurchaseInfoRunnable(BaseUpgradeFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void run()
  {
    this.fragment.onPurchaseInfoReady();
  }
}

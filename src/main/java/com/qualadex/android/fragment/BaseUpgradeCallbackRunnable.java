/*
 * Runnable that, when run, passes the Callback fixed at construction to the static
 * BaseUpgradeFragment.onCallbackCompleted and does nothing else.
 */
package com.qualadex.android.fragment;

import com.qualadex.android.Callback;

public final class BaseUpgradeCallbackRunnable
  implements Runnable
{
  public final Callback callback;
  
  public BaseUpgradeCallbackRunnable(Callback callback)
  {
    this.callback = callback;
  }
  
  @Override
  public void run()
  {
    BaseUpgradeFragment.onCallbackCompleted(this.callback);
  }
}

/*
 * Callback that routes each completion flag to the static BaseUpgradeFragment.onPurchaseVerified,
 * together with the fragment and loading dialog captured at construction. Both captured references
 * are passed on as given, so null values reach that method unchanged.
 */
package com.qualadex.android.fragment;

import com.qualadex.android.Callback;
import com.qualadex.android.dialog.LoadingDialogFragment;

public final class BaseUpgradeCompletionCallback
  implements Callback
{
  public final BaseUpgradeFragment fragment;
  public final LoadingDialogFragment loader;
  
  public BaseUpgradeCompletionCallback(BaseUpgradeFragment fragment, LoadingDialogFragment loader)
  {
    this.fragment = fragment;
    this.loader = loader;
  }
  
  @Override
  public void onCompleted(boolean success)
  {
    BaseUpgradeFragment.onPurchaseVerified(this.fragment, this.loader, success);
  }
}

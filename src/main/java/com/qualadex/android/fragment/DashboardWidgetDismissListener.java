/*
 * Dismiss listener that hands the untyped result object reported by the dialog, with the captured
 * fragment, to the static DashboardWidgetFragment.handleCatalogBannerResult.
 */
package com.qualadex.android.fragment;

import com.qualadex.android.dialog.BaseDialogFragment;

public final class DashboardWidgetDismissListener
  implements BaseDialogFragment.OnDismissListener
{
  public final DashboardWidgetFragment fragment;
  
  public DashboardWidgetDismissListener(DashboardWidgetFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void onDismiss(Object result)
  {
    DashboardWidgetFragment.handleCatalogBannerResult(this.fragment, result);
  }
}

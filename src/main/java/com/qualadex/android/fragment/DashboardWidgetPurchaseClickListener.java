/*
 * Click listener that captures a fragment, a purchase receipt, a catalog page and a title at
 * construction and passes all four, plus the clicked view, to the static
 * DashboardWidgetFragment.handleCatalogBannerClick.
 */
package com.qualadex.android.fragment;

import android.view.View;

import com.qualadex.android.model.CatalogPageAsset;
import com.qualadex.android.model.PurchaseReceiptAsset;

public final class DashboardWidgetPurchaseClickListener
  implements View.OnClickListener
{
  /**
   * Kept as a CharSequence and passed on without conversion to String.
   */
  public final CharSequence title;
  public final CatalogPageAsset catalogPage;
  public final DashboardWidgetFragment fragment;
  public final PurchaseReceiptAsset receipt;
  
  public DashboardWidgetPurchaseClickListener(DashboardWidgetFragment fragment, PurchaseReceiptAsset receipt, CatalogPageAsset catalogPage, CharSequence title)
  {
    this.fragment = fragment;
    this.receipt = receipt;
    this.catalogPage = catalogPage;
    this.title = title;
  }
  
  @Override
  public void onClick(View source)
  {
    DashboardWidgetFragment.handleCatalogBannerClick(this.fragment, this.receipt, this.catalogPage, this.title, source);
  }
}

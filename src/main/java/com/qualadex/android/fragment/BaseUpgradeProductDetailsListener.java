/*
 * Google Play Billing product-details listener that forwards the BillingResult and the returned
 * product list, with the captured fragment, to the static
 * BaseUpgradeFragment.onProductInfosResult. The raw List is handed over directly, without being
 * read here.
 */
package com.qualadex.android.fragment;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetailsResponseListener;

import java.util.List;

public final class BaseUpgradeProductDetailsListener
  implements ProductDetailsResponseListener
{
  public final BaseUpgradeFragment fragment;
  
  public BaseUpgradeProductDetailsListener(BaseUpgradeFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void onProductDetailsResponse(BillingResult result, List data)
  {
    BaseUpgradeFragment.onProductInfosResult(this.fragment, result, data);
  }
}

/*
 * Google Play Billing purchases listener that forwards each BillingResult and purchase list, plus
 * the captured fragment and product map, to the static
 * BaseUpgradeFragment.onPurchasesUpdatedResult.
 */
package com.qualadex.android.fragment;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.HashMap;
import java.util.List;

public final class BaseUpgradePurchasesListener implements PurchasesResponseListener {
  public final BaseUpgradeFragment fragment;
  /**
   * The same map instance is passed on every response, so changes made to it elsewhere are visible
   * to the handler.
   */
  public final HashMap products;
  
  public BaseUpgradePurchasesListener(BaseUpgradeFragment fragment, HashMap products) {
    this.fragment = fragment;
    this.products = products;
  }
  
  @Override
  public final void onQueryPurchasesResponse(BillingResult result, List purchases) {
    BaseUpgradeFragment.onPurchasesUpdatedResult(this.fragment, this.products, result, purchases);
  }
}

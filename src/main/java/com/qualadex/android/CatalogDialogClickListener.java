/*
 * Dialog button handler holding a HashMap, a Context and a purchase receipt captured when the
 * dialog is built. On any click it forwards them, with the dialog and the clicked button index, to
 * CatalogHelper.onActivateConfirmed.
 */
package com.qualadex.android;

import android.content.Context;
import android.content.DialogInterface;

import com.qualadex.android.model.PurchaseReceiptAsset;

import java.util.HashMap;

public final class CatalogDialogClickListener implements DialogInterface.OnClickListener {
    public final Context context;
    public final HashMap map;
    public final PurchaseReceiptAsset purchaseReceipt;

    public CatalogDialogClickListener(HashMap hashMap, Context context, PurchaseReceiptAsset purchaseReceiptAsset) {
        this.map = hashMap;
        this.context = context;
        this.purchaseReceipt = purchaseReceiptAsset;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // No button index is filtered here, so every button of the dialog reaches the helper.
        CatalogHelper.onActivateConfirmed(this.map, this.context, this.purchaseReceipt, dialogInterface, i);
    }
}

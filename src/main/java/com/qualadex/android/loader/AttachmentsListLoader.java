/*
 * Builds the list of attachment rows for a navigation item on a background thread. When the item's
 * extra bundle holds category ids, every supported attachment of those categories is listed as
 * owned. Otherwise the attachments for the item's resource id are split into owned ones, whose id
 * is among the purchased attachment ids, and ones sold in an available purchase order, grouped per
 * order behind a header row that has only the order set. onStartLoading forces a load on every
 * start, so each start queries afresh.
 */
package com.qualadex.android.loader;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.loader.content.AsyncTaskLoader;

import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.MediaHelper;
import com.qualadex.android.PurchaseOrderHelper;
import com.qualadex.android.adapter.AttachmentsAdapter.AttachmentHolder;
import com.qualadex.android.model.AttachmentAsset;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.PurchaseOrderAsset;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.apache.commons.lang3.ArrayUtils;

public class AttachmentsListLoader extends AsyncTaskLoader<ArrayList<AttachmentHolder>> {
    /**
     * Key in the navigation item's extra bundle for an int array of category ids; whether it is
     * present and non-empty decides which load path runs.
     */
    public static final java.lang.String EXTRA_ATTACHMENTS_CATEGORY_IDS = "extra_attachments_category_ids";
    private final NavigationItemAsset mNavigationItemAsset;

    @Override
	protected void onStartLoading() {
        Debug.v();
        // Forces a new load on every start without checking for an earlier result, so each restart
        // queries assets and purchases again.
        forceLoad();
    }

    public AttachmentsListLoader(@NonNull Context context, @NonNull NavigationItemAsset navigationItemAsset) {
        super(context);
        Debug.v();
        mNavigationItemAsset = navigationItemAsset;
    }

    @Override
	public ArrayList<AttachmentHolder> loadInBackground() {
        ArrayList<AttachmentHolder> list;
        Debug.v();
        Context context = getContext();
        ArrayList<AttachmentHolder> result = new ArrayList();
        long startTime = System.currentTimeMillis();
        // A null or empty array selects the purchase-based path; any other array selects the
        // category path in the else branch.
        int[] categoryIds = mNavigationItemAsset.getExtraBundle().getIntArray(EXTRA_ATTACHMENTS_CATEGORY_IDS);
        if (categoryIds == null || categoryIds.length == 0) {
            // The purchase data supplies both the set of purchased attachment ids and the ordered
            // list of available purchase orders that become the sections.
            PurchaseOrderHelper.Data purchaseOrderData = PurchaseOrderHelper.getInstance(context).getPurchaseData();
            Debug.v("Loading purchase receipts time: %dms", Long.valueOf(System.currentTimeMillis() - startTime));
            startTime = System.currentTimeMillis();
            ArrayList<AttachmentAsset> attachmentAssets1 = AssetHelper.loadAttachmentsForCategoryTypeId(context, mNavigationItemAsset.getResourceId());
            Debug.v("Attachments: %s", attachmentAssets1);
            Debug.v("Loading attachment time: %dms", Long.valueOf(System.currentTimeMillis() - startTime));
            ArrayList<AttachmentHolder> purchasedItems = new ArrayList();
            int sections = purchaseOrderData.availableOrderAssets.size();
            // The logged value is sections plus one, while only sections buckets are created
            // below.
            Debug.v("sections: %d", Integer.valueOf(sections + 1));
            // One bucket per available order, indexed like availableOrderAssets, so bucket i
            // collects the attachments sold in order i.
            ArrayList[] categorizedItems = new ArrayList[sections];
            int i = 0;
            // The loop first fills every bucket with an empty list; once i reaches sections, the
            // else branch sorts all attachments and returns, so the loop never runs past that
            // point.
            while (true) {
                if (i < sections) {
                    categorizedItems[i] = new ArrayList();
                    i++;
                } else {
                    Iterator attachmentIterator = attachmentAssets1.iterator();
                    while (true) {
                        if (!attachmentIterator.hasNext()) {
                            break;
                        }
                        AttachmentAsset attachmentAsset = (AttachmentAsset) attachmentIterator.next();
                        Debug.v("attachment: %s", attachmentAsset.getName());
                        // Attachments whose content type is not supported for categories are
                        // dropped entirely and appear neither as owned nor under any order.
                        if (MediaHelper.isCategoriesSupportedMediaType(attachmentAsset.getContentContentType())) {
                            // Ownership is checked first, so a purchased attachment is listed as
                            // owned even when an available order also contains it.
                            if (purchaseOrderData.purchasedAttachmentsIds.contains(attachmentAsset.getId())) {
                                AttachmentHolder attachmentHolder = new AttachmentHolder();
                                attachmentHolder.attachmentAsset = attachmentAsset;
                                attachmentHolder.owned = true;
                                purchasedItems.add(attachmentHolder);
                                Debug.v("Attachment is purchased.");
                            } else {
                                // Scans the orders in list order and stops at the first one
                                // containing the attachment id, so an attachment in several orders
                                // appears only under the earliest, and one in no order is dropped.
                                // Example: with orders A=[5,7] and B=[7,9], attachment 7 goes
                                // under A only.
                                int i2 = 0;
                                while (true) {
                                    if (i2 >= sections) {
                                        break;
                                    }
                                    PurchaseOrderAsset pack = (PurchaseOrderAsset) purchaseOrderData.availableOrderAssets.get(i2);
                                    if (ArrayUtils.contains(pack.getAttachmentIds(), attachmentAsset.getId())) {
                                        AttachmentHolder attachmentHolder2 = new AttachmentHolder();
                                        attachmentHolder2.attachmentAsset = attachmentAsset;
                                        attachmentHolder2.purchaseOrderAsset = pack;
                                        attachmentHolder2.owned = false;
                                        ((ArrayList) categorizedItems[i2]).add(attachmentHolder2);
                                        Debug.v("Attachment belongs to %s", pack.getName());
                                        break;
                                    }
                                    i2++;
                                }
                            }
                        }
                    }
                    // Owned rows come first, in the order the attachments were loaded, with no
                    // header row.
                    result.addAll(purchasedItems);
                    int i3 = 0;
                    while (i3 < sections) {
                        // Empty sections are skipped, so an order with no matching attachments
                        // gets no header; the header row carries only purchaseOrderAsset and comes
                        // before its attachments. Example: owned [1], A empty, B=[3,4] gives [1,
                        // header B, 3, 4].
                        if (((ArrayList) categorizedItems[i3]).size() > 0) {
                            PurchaseOrderAsset pack2 = (PurchaseOrderAsset) purchaseOrderData.availableOrderAssets.get(i3);
                            AttachmentHolder attachmentHolder3 = new AttachmentHolder();
                            attachmentHolder3.purchaseOrderAsset = pack2;
                            result.add(attachmentHolder3);
                            result.addAll((Collection) categorizedItems[i3]);
                        }
                        i3++;
                    }
                    list = result;
                    return list;
                }
            }
        } else {
            // Category path: each supported attachment of the given categories becomes an owned
            // row in the order the helper returns them, and purchase data is not consulted.
            Iterator supportedIterator = AssetHelper.loadSupportedAttachmentsForCategories(context, categoryIds).iterator();
            while (supportedIterator.hasNext()) {
                AttachmentAsset attachmentAsset2 = (AttachmentAsset) supportedIterator.next();
                AttachmentHolder attachmentHolder4 = new AttachmentHolder();
                attachmentHolder4.attachmentAsset = attachmentAsset2;
                attachmentHolder4.owned = true;
                result.add(attachmentHolder4);
            }
            Debug.v("Loading attachments time: %dms", Long.valueOf(System.currentTimeMillis() - startTime));
            list = result;
            return list;
        }
    }
}

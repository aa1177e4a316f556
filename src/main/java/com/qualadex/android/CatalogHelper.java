/*
 * Reads catalog pages and purchase orders from the content provider, decides which action button a
 * catalog page shows, and runs the add, open, disable and activate flows behind that button. Each
 * page lookup builds a provider URI for one asset type, reads rows in the join table's sort_order
 * and keeps the first copy of each page. The button checks compare receipt expiry timestamps with
 * a time the caller passes in, where 0 means the receipt never expires. Click listener factories
 * capture the context, page and analytics map and hand off to dialog builders, whose positive
 * buttons start the questionnaire, expire the receipt, or activate a receipt over the network.
 * Several paths cast the Context to Activity, so callers must pass an Activity.
 */
package com.qualadex.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.text.Html;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualadex.android.activity.HomeWidgetActivity;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.dialog.BaseDialogFragment;
import com.qualadex.android.dialog.CustomDialogFragment;
import com.qualadex.android.model.BaseAsset;
import com.qualadex.android.model.CatalogPageAsset;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.PurchaseOrderAsset;
import com.qualadex.android.model.PurchaseReceiptAsset;
import com.qualadex.android.network.NetworkClient;
import com.qualadex.android.network.Response;
import com.qualadex.android.provider.DatabaseContract;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.text.StringSubstitutor;

/**
 * Holds only static helpers and one bundle key constant, so it keeps no state between calls.
 */
public class CatalogHelper {
    /**
     * Key under which openCatalogUpgradeScreen stores the tab index in the navigation item's extra
     * bundle; whatever reads the bundle must use this same key.
     */
    public static final String EXTRA_BUNDLE_ADD_ON_PURCHASE_TAB_INDEX = "extra_bundle_add_on_tab_index";

    /**
     * Delegates with section type 0. The result can be null because it comes straight from the
     * loader.
     */
    @Nullable
    public static CatalogPageAsset getCatalogPageForAssetTypePurchaseOrder(@NonNull Context context, @NonNull PurchaseOrderAsset purchaseOrder) {
        Debug.v();
        return getCatalogPageForAssetTypePurchaseOrder(context, purchaseOrder, 0);
    }

    /**
     * A child order resolves to its parent's catalog page. For example, parentId 12 and id 40
     * loads by 12, while parentId 0 and id 40 loads by 40.
     */
    @Nullable
    public static CatalogPageAsset getCatalogPageForAssetTypePurchaseOrder(@NonNull Context context, @NonNull PurchaseOrderAsset purchaseOrder, int sectionType) {
        Debug.v();
        return AssetHelper.loadCatalogPageAssetByPurchaseOrder(context, purchaseOrder.getParentId() > 0 ? purchaseOrder.getParentId() : purchaseOrder.getId(), sectionType);
    }

    /**
     * Never returns null: a null cursor gives an empty list. The sectionType picks the projection,
     * and rows come back sorted by the catalog_pages_catalog_sections sort_order column.
     */
    @NonNull
    public static ArrayList<CatalogPageAsset> getCatalogPagesForAssetTypeCategory(@NonNull Context context, int categoryId, int sectionType) {
        Debug.v();
        ArrayList<CatalogPageAsset> catalogPageAssets = new ArrayList();
        Cursor cursor = context.getContentResolver().query(DatabaseContract.CatalogPages.buildCatalogPagesAssetTypeCategoryUri(String.valueOf(categoryId)), CatalogPageAsset.getProjectionCatalogSection(sectionType), null, null, "catalog_pages_catalog_sections.sort_order");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                CatalogPageAsset asset = new CatalogPageAsset(cursor);
                // contains relies on CatalogPageAsset equality, so a page reached through several
                // joined rows is kept once, at its earliest sort position. Each check scans the
                // list, so the cost grows with the square of the row count.
                if (!catalogPageAssets.contains(asset)) {
                    catalogPageAssets.add(asset);
                }
            }
            // Closing here releases the cursor only after every row has been turned into an asset.
            cursor.close();
        }
        return catalogPageAssets;
    }

    /**
     * Follows the same query, order and de-duplication steps as the category lookup, keyed by a
     * navigation item id.
     */
    @NonNull
    public static ArrayList<CatalogPageAsset> getCatalogPagesForAssetTypeNavigationItem(@NonNull Context context, int navId, int sectionType) {
        Debug.v();
        ArrayList<CatalogPageAsset> catalogPageAssets = new ArrayList();
        Cursor cursor = context.getContentResolver().query(DatabaseContract.CatalogPages.buildCatalogPagesAssetTypeNavigationItemUri(String.valueOf(navId)), CatalogPageAsset.getProjectionCatalogSection(sectionType), null, null, "catalog_pages_catalog_sections.sort_order");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                CatalogPageAsset asset = new CatalogPageAsset(cursor);
                if (!catalogPageAssets.contains(asset)) {
                    catalogPageAssets.add(asset);
                }
            }
            cursor.close();
        }
        return catalogPageAssets;
    }

    /**
     * Same pattern as the other page lookups, keyed by a flashcard id through its own provider
     * URI.
     */
    @NonNull
    public static ArrayList<CatalogPageAsset> getCatalogPagesForAssetTypeFlashcard(@NonNull Context context, int flashcardId, int sectionType) {
        Debug.v();
        ArrayList<CatalogPageAsset> catalogPageAssets = new ArrayList();
        Cursor cursor = context.getContentResolver().query(DatabaseContract.CatalogPages.buildCatalogPagesAssetTypeFlashcardUri(String.valueOf(flashcardId)), CatalogPageAsset.getProjectionCatalogSection(sectionType), null, null, "catalog_pages_catalog_sections.sort_order");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                CatalogPageAsset asset = new CatalogPageAsset(cursor);
                if (!catalogPageAssets.contains(asset)) {
                    catalogPageAssets.add(asset);
                }
            }
            cursor.close();
        }
        return catalogPageAssets;
    }

    /**
     * Same pattern as the other page lookups, keyed by a learning module id.
     */
    @NonNull
    public static ArrayList<CatalogPageAsset> getCatalogPagesForAssetTypeLearningModule(@NonNull Context context, int moduleId, int sectionType) {
        Debug.v();
        ArrayList<CatalogPageAsset> catalogPageAssets = new ArrayList();
        Cursor cursor = context.getContentResolver().query(DatabaseContract.CatalogPages.buildCatalogPagesAssetTypeLearningModuleUri(String.valueOf(moduleId)), CatalogPageAsset.getProjectionCatalogSection(sectionType), null, null, "catalog_pages_catalog_sections.sort_order");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                CatalogPageAsset asset = new CatalogPageAsset(cursor);
                if (!catalogPageAssets.contains(asset)) {
                    catalogPageAssets.add(asset);
                }
            }
            cursor.close();
        }
        return catalogPageAssets;
    }

    /**
     * Same pattern as the other page lookups, keyed by a topic id.
     */
    @NonNull
    public static ArrayList<CatalogPageAsset> getCatalogPagesForAssetTypeTopic(@NonNull Context context, int id, int sectionType) {
        Debug.v();
        ArrayList<CatalogPageAsset> catalogPageAssets = new ArrayList();
        Cursor cursor = context.getContentResolver().query(DatabaseContract.CatalogPages.buildCatalogPagesAssetTypeTopicUri(String.valueOf(id)), CatalogPageAsset.getProjectionCatalogSection(sectionType), null, null, "catalog_pages_catalog_sections.sort_order");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                CatalogPageAsset asset = new CatalogPageAsset(cursor);
                if (!catalogPageAssets.contains(asset)) {
                    catalogPageAssets.add(asset);
                }
            }
            cursor.close();
        }
        return catalogPageAssets;
    }

    /**
     * Same pattern as the other page lookups, keyed by a media id through the attachment URI.
     */
    @NonNull
    public static ArrayList<CatalogPageAsset> getCatalogPagesForAssetTypeAttachment(@NonNull Context context, int mediaId, int sectionType) {
        Debug.v();
        ArrayList<CatalogPageAsset> catalogPageAssets = new ArrayList();
        Cursor cursor = context.getContentResolver().query(DatabaseContract.CatalogPages.buildCatalogPagesAssetTypeAttachmentUri(String.valueOf(mediaId)), CatalogPageAsset.getProjectionCatalogSection(sectionType), null, null, "catalog_pages_catalog_sections.sort_order");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                CatalogPageAsset asset = new CatalogPageAsset(cursor);
                if (!catalogPageAssets.contains(asset)) {
                    catalogPageAssets.add(asset);
                }
            }
            cursor.close();
        }
        return catalogPageAssets;
    }

    /**
     * Visibility depends only on the page's purchase flag; receipt state has no effect here and
     * only chooses how the button acts.
     */
    public static boolean displayActionButton(@NonNull CatalogPageAsset pageAsset) {
        Debug.v("purchaseEnabled: %b", Boolean.valueOf(pageAsset.getPurchaseEnabled()));
        boolean displayActionButton = pageAsset.getPurchaseEnabled();
        Debug.v("displayActionButton: %b", Boolean.valueOf(displayActionButton));
        return displayActionButton;
    }

    /**
     * Either receipt is enough, unlike isCatalogPurchased, which looks only at the paid one. With
     * timeNow 1000, free null and paid 0 gives true; free 500 and paid null gives false. The
     * comparison is strict, so an expiry equal to timeNow counts as expired.
     */
    public static boolean displayActionButtonAsOpenButton(@NonNull CatalogPageAsset pageAsset, long timeNow) {
        boolean displayActionButtonAsOpenButton;
        Debug.v("expiresAtFree: %s, expiresAtPaid: %s, timeNow: %s", pageAsset.getPurchaseReceiptExpiresAtFree(), pageAsset.getPurchaseReceiptExpiresAtPaid(), Long.valueOf(timeNow));
        // A free or a paid receipt that never expires (0) or has not yet expired
        if ((pageAsset.getPurchaseReceiptExpiresAtFree() != null && (pageAsset.getPurchaseReceiptExpiresAtFree().longValue() == 0 || pageAsset.getPurchaseReceiptExpiresAtFree().longValue() > timeNow))
                || (pageAsset.getPurchaseReceiptExpiresAtPaid() != null && (pageAsset.getPurchaseReceiptExpiresAtPaid().longValue() == 0 || pageAsset.getPurchaseReceiptExpiresAtPaid().longValue() > timeNow))) {
            displayActionButtonAsOpenButton = true;
        } else {
            displayActionButtonAsOpenButton = false;
        }
        Debug.v("displayActionButtonAsOpenButton: %b", Boolean.valueOf(displayActionButtonAsOpenButton));
        return displayActionButtonAsOpenButton;
    }

    /**
     * Returns true only when purchasing is enabled, no paid receipt is active and an active free
     * receipt exists. With timeNow 1000, paid null and free 0 gives true; paid 2000 gives false
     * because the page counts as purchased. For an active free receipt without a paid one,
     * displayActionButtonAsOpenButton also returns true, so both checks can be true at once.
     */
    public static boolean displayActionButtonAsDisableButton(@NonNull CatalogPageAsset pageAsset, long timeNow) {
        boolean displayActionButtonAsDisableButton;
        Debug.v("expiresAtFree: %s, expiresAtPaid: %s, timeNow: %s", pageAsset.getPurchaseReceiptExpiresAtFree(), pageAsset.getPurchaseReceiptExpiresAtPaid(), Long.valueOf(timeNow));
        // The purchased check runs first, so an active paid receipt rules out the disable button
        // even when a free receipt is also active.
        if (displayActionButton(pageAsset) && !isCatalogPurchased(pageAsset, timeNow)) {
            // A page with no free receipt falls through to the final false.
            if (pageAsset.getPurchaseReceiptExpiresAtFree() != null) {
                if (pageAsset.getPurchaseReceiptExpiresAtFree().longValue() == 0 || pageAsset.getPurchaseReceiptExpiresAtFree().longValue() > timeNow) {
                    displayActionButtonAsDisableButton = true;
                    Debug.v("displayActionButtonAsDisableButton: %b", Boolean.valueOf(displayActionButtonAsDisableButton));
                    return displayActionButtonAsDisableButton;
                }
                displayActionButtonAsDisableButton = false;
                Debug.v("displayActionButtonAsDisableButton: %b", Boolean.valueOf(displayActionButtonAsDisableButton));
                return displayActionButtonAsDisableButton;
            }
        }
        displayActionButtonAsDisableButton = false;
        Debug.v("displayActionButtonAsDisableButton: %b", Boolean.valueOf(displayActionButtonAsDisableButton));
        return displayActionButtonAsDisableButton;
    }

    /**
     * Only the paid receipt counts. A null value means not purchased, 0 means never expires, and
     * any other value must be strictly after timeNow. Paid 1500 with timeNow 1500 gives false.
     */
    public static boolean isCatalogPurchased(@NonNull CatalogPageAsset pageAsset, long timeNow) {
        Debug.v("expiresAtFree: %s, expiresAtPaid: %s, timeNow: %s", pageAsset.getPurchaseReceiptExpiresAtFree(), pageAsset.getPurchaseReceiptExpiresAtPaid(), Long.valueOf(timeNow));
        if (pageAsset.getPurchaseReceiptExpiresAtPaid() == null) {
            return false;
        }
        if (pageAsset.getPurchaseReceiptExpiresAtPaid().longValue() == 0 || pageAsset.getPurchaseReceiptExpiresAtPaid().longValue() > timeNow) {
            return true;
        }
        return false;
    }

    /**
     * The lambda captures the map by reference, so entries added to it before the click show up in
     * the events tracked by the add dialog and the questionnaire.
     */
    public static View.OnClickListener createActionButtonOnClickListenerAdd(@NonNull Context context, @NonNull CatalogPageAsset pageAsset, @NonNull HashMap<String, String> unRealizedProperties) {
        Debug.v();
        return view -> showAddDialog(context, pageAsset, unRealizedProperties, view);
    }

    /**
     * The click lands in openCatalogDashboard, which casts the context to Activity.
     */
    public static View.OnClickListener createActionButtonOnClickListenerOpen(@NonNull Context context, @NonNull CatalogPageAsset pageAsset, @NonNull HashMap<String, String> unRealizedProperties) {
        Debug.v();
        return view -> openCatalogDashboard(unRealizedProperties, context, pageAsset, view);
    }

    /**
     * The callback may be null; it is called only after a receipt has been found and expired.
     */
    public static View.OnClickListener createActionButtonOnClickListenerDisable(@NonNull Context context, @NonNull CatalogPageAsset pageAsset, @NonNull HashMap<String, String> unRealizedProperties, @Nullable Callback callback) {
        Debug.v();
        return view -> showDisableDialog(context, pageAsset, unRealizedProperties, callback, view);
    }

    /**
     * Adapter that drops the clicked view so the method reference fits View.OnClickListener.
     */
    private static void showAddDialog(Context context, CatalogPageAsset pageAsset, HashMap<String, String> unRealizedProperties, View view) {
        displayDialogAdd(context, pageAsset, unRealizedProperties);
    }

    /**
     * Adapter that drops the clicked view, like showAddDialog.
     */
    private static void showDisableDialog(Context context, CatalogPageAsset pageAsset, HashMap<String, String> unRealizedProperties, Callback callback, View view) {
        displayDialogDisable(context, pageAsset, unRealizedProperties, callback);
    }

    /**
     * Loads the purchase orders linked to the navigation item that match both the order type name
     * and the user classification, then reports whether any of them is among PurchaseOrderHelper's
     * available orders.
     */
    public static boolean isBasePlanAssetTypeNavigationItem(Context context, int navItemId, @NonNull String purchaseOrderTypeName, @NonNull String userClassification) {
        Debug.v("navigationItemId: %d, purchaseOrderTypeName: %s, userClassificationName: %s", Integer.valueOf(navItemId), purchaseOrderTypeName, userClassification);
        ArrayList<PurchaseOrderAsset> purchaseOrderAssets = new ArrayList();
        Cursor cursor = context.getContentResolver().query(DatabaseContract.PurchaseOrders.buildAssetTypeNavigationItemUri(String.valueOf(navItemId)), PurchaseOrderAsset.PROJECTION, "purchase_order_types.name=? AND purchase_orders.user_classification=?", new String[]{purchaseOrderTypeName, userClassification}, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                purchaseOrderAssets.add(new PurchaseOrderAsset(cursor));
            }
            cursor.close();
        }
        // disjoint compares by PurchaseOrderAsset equality. An empty or null cursor leaves the
        // list empty, disjoint returns true and the result is false.
        return !Collections.disjoint(PurchaseOrderHelper.getInstance(context).getPurchaseData().availableOrderAssets, purchaseOrderAssets);
    }

    /**
     * Same query and overlap test as the navigation item version, keyed by topic id.
     */
    public static boolean isBasePlanAssetTypeTopic(Context context, int topicId, @NonNull String purchaseOrderTypeName, @NonNull String userClassification) {
        Debug.v("topicId: %d, purchaseOrderTypeName: %s, userClassificationName: %s", Integer.valueOf(topicId), purchaseOrderTypeName, userClassification);
        ArrayList<PurchaseOrderAsset> purchaseOrderAssets = new ArrayList();
        Cursor cursor = context.getContentResolver().query(DatabaseContract.PurchaseOrders.buildAssetTypeTopicUri(String.valueOf(topicId)), PurchaseOrderAsset.PROJECTION, "purchase_order_types.name=? AND purchase_orders.user_classification=?", new String[]{purchaseOrderTypeName, userClassification}, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                purchaseOrderAssets.add(new PurchaseOrderAsset(cursor));
            }
            cursor.close();
        }
        return !Collections.disjoint(PurchaseOrderHelper.getInstance(context).getPurchaseData().availableOrderAssets, purchaseOrderAssets);
    }

    /**
     * Same query and overlap test, keyed by flashcard id.
     */
    public static boolean isBasePlanAssetTypeFlashcard(Context context, int flashcardId, @NonNull String purchaseOrderTypeName, @NonNull String userClassification) {
        Debug.v("flashcardId: %d, purchaseOrderTypeName: %s, userClassificationName: %s", Integer.valueOf(flashcardId), purchaseOrderTypeName, userClassification);
        ArrayList<PurchaseOrderAsset> purchaseOrderAssets = new ArrayList();
        Cursor cursor = context.getContentResolver().query(DatabaseContract.PurchaseOrders.buildAssetTypeFlashcardUri(String.valueOf(flashcardId)), PurchaseOrderAsset.PROJECTION, "purchase_order_types.name=? AND purchase_orders.user_classification=?", new String[]{purchaseOrderTypeName, userClassification}, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                purchaseOrderAssets.add(new PurchaseOrderAsset(cursor));
            }
            cursor.close();
        }
        return !Collections.disjoint(PurchaseOrderHelper.getInstance(context).getPurchaseData().availableOrderAssets, purchaseOrderAssets);
    }

    /**
     * Same query and overlap test, keyed by category id.
     */
    public static boolean isBasePlanAssetTypeCategory(Context context, int categoryId, @NonNull String purchaseOrderTypeName, @NonNull String userClassification) {
        Debug.v("categoryId: %d, purchaseOrderTypeName: %s, userClassificationName: %s", Integer.valueOf(categoryId), purchaseOrderTypeName, userClassification);
        ArrayList<PurchaseOrderAsset> purchaseOrderAssets = new ArrayList();
        Cursor cursor = context.getContentResolver().query(DatabaseContract.PurchaseOrders.buildAssetTypeCategoryUri(String.valueOf(categoryId)), PurchaseOrderAsset.PROJECTION, "purchase_order_types.name=? AND purchase_orders.user_classification=?", new String[]{purchaseOrderTypeName, userClassification}, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                purchaseOrderAssets.add(new PurchaseOrderAsset(cursor));
            }
            cursor.close();
        }
        return !Collections.disjoint(PurchaseOrderHelper.getInstance(context).getPurchaseData().availableOrderAssets, purchaseOrderAssets);
    }

    /**
     * Same query and overlap test, keyed by media id through the attachment URI.
     */
    public static boolean isBasePlanAssetTypeAttachment(Context context, int mediaId, @NonNull String purchaseOrderTypeName, @NonNull String userClassification) {
        Debug.v("attachmentId: %d, purchaseOrderTypeName: %s, userClassificationName: %s", Integer.valueOf(mediaId), purchaseOrderTypeName, userClassification);
        ArrayList<PurchaseOrderAsset> purchaseOrderAssets = new ArrayList();
        Cursor cursor = context.getContentResolver().query(DatabaseContract.PurchaseOrders.buildAssetTypeAttachmentUri(String.valueOf(mediaId)), PurchaseOrderAsset.PROJECTION, "purchase_order_types.name=? AND purchase_orders.user_classification=?", new String[]{purchaseOrderTypeName, userClassification}, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                purchaseOrderAssets.add(new PurchaseOrderAsset(cursor));
            }
            cursor.close();
        }
        return !Collections.disjoint(PurchaseOrderHelper.getInstance(context).getPurchaseData().availableOrderAssets, purchaseOrderAssets);
    }

    /**
     * Same query and overlap test, keyed by learning module id.
     */
    public static boolean isBasePlanAssetTypeLearningModule(Context context, int learningModuleId, @NonNull String purchaseOrderTypeName, @NonNull String userClassification) {
        Debug.v("learningModuleId: %d, purchaseOrderTypeName: %s, userClassificationName: %s", Integer.valueOf(learningModuleId), purchaseOrderTypeName, userClassification);
        ArrayList<PurchaseOrderAsset> purchaseOrderAssets = new ArrayList();
        Cursor cursor = context.getContentResolver().query(DatabaseContract.PurchaseOrders.buildAssetTypeLearningModuleUri(String.valueOf(learningModuleId)), PurchaseOrderAsset.PROJECTION, "purchase_order_types.name=? AND purchase_orders.user_classification=?", new String[]{purchaseOrderTypeName, userClassification}, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                purchaseOrderAssets.add(new PurchaseOrderAsset(cursor));
            }
            cursor.close();
        }
        return !Collections.disjoint(PurchaseOrderHelper.getInstance(context).getPurchaseData().availableOrderAssets, purchaseOrderAssets);
    }

    /**
     * The open event is tracked before the dashboard lookup, so it is recorded even when no
     * dashboard asset exists and nothing opens.
     */
    private static void openCatalogDashboard(HashMap<String, String> unRealizedProperties, Context context, CatalogPageAsset pageAsset, View view) {
        Debug.v();
        Analytics.getInstance().trackEvent(R.string.event_opened_add_on, unRealizedProperties);
        BaseAsset dashboardAsset = AssetHelper.loadCatalogAppDashboardAsset(context, pageAsset.getId());
        if (dashboardAsset != null) {
            // The cast throws ClassCastException if the listener was built with a non-Activity
            // context.
            openDashboard((Activity) context, dashboardAsset.getId());
        }
    }

    /**
     * Runs when the positive button is pressed. It locks the dialog, starts activation, and lets
     * the network callback close the dialog with true on success or false on failure.
     */
    private static void activatePurchaseReceiptFromDialog(HashMap<String, String> propertiesMap, Context context, PurchaseReceiptAsset purchaseReceipt, DialogInterface dialog, int which) {
        // The DialogInterface passed to the handler is the CustomDialogFragment itself, which
        // gives access to dismissWithResult and the inner Dialog's views.
        final CustomDialogFragment dialogFragment = (CustomDialogFragment) dialog;
        final Dialog dialogMain = dialogFragment.getDialog();
        // Lock the dialog while the activation request is running
        dialogMain.setCancelable(false);
        dialogMain.findViewById(R.id.button_positive).setEnabled(false);
        dialogMain.findViewById(R.id.button_neutral).setEnabled(false);
        // 0 is View.VISIBLE, which shows the loading indicator for as long as the request runs.
        dialogMain.findViewById(R.id.loading_indicator).setVisibility(0);
        // Copies used inside the anonymous callback below.
        final Context context2 = context;
        final HashMap<String, String> hashMap = propertiesMap;
        PurchaseHelper.activatePurchaseReceipt(context, purchaseReceipt, new NetworkClient.Callback() {
            @Override
            public void success(Response response) {
                Analytics.getInstance().trackEvent(R.string.event_activated_delayed_purchase, hashMap);
                // The success event is tracked before dismissing, and the true result tells the
                // dismiss listener that activation succeeded.
                dialogFragment.dismissWithResult(Boolean.valueOf(true));
            }

            @Override
            public void failed(Response response) {
                // The dialog closes first, then a Toast with duration 1 (Toast.LENGTH_LONG)
                // reports the failure through the captured context.
                dialogFragment.dismissWithResult(Boolean.valueOf(false));
                Toast.makeText(context2, R.string.catalog_failed_to_activate, 1).show();
            }
        });
    }

    /**
     * Auto-dismiss is turned off for this dialog, so this handler has to close it itself. It
     * reports false, the same result as a failed activation.
     */
    private static void dismissActivateDialogLater(HashMap<String, String> unRealizedProperties, DialogInterface dialog, int which) {
        Analytics.getInstance().trackEvent(R.string.event_selected_later_on_delayed_purchase, unRealizedProperties);
        ((CustomDialogFragment) dialog).dismissWithResult(Boolean.valueOf(false));
    }

    /**
     * The questionnaire starts before the prompt-viewed event is tracked. The context cast needs
     * an Activity.
     */
    private static void startAddQuestionnaire(Context context, CatalogPageAsset pageAsset, HashMap<String, String> unRealizedProperties, DialogInterface dialog, int which) {
        Debug.v();
        FragmentFactory.startCatalogQuestionnaireForResults((Activity) context, pageAsset, unRealizedProperties);
        Analytics.getInstance().trackEvent(R.string.event_viewed_add_on_prompt, unRealizedProperties);
    }

    /**
     * Disabling works by expiring the catalog's receipt, not by deleting it. The callback runs
     * only when a receipt was found, while the disabled event is tracked in every case.
     */
    private static void disableCatalogPurchase(Context context, CatalogPageAsset pageAsset, Callback callback, HashMap<String, String> unRealizedProperties, DialogInterface dialog, int which) {
        Debug.v();
        PurchaseReceiptAsset receiptAsset = AssetHelper.loadPurchaseReceiptCatalog(context, pageAsset.getPurchaseOrderId(), true);
        Debug.v("purchaseReceiptAsset: %s", receiptAsset);
        if (receiptAsset != null) {
            // One timestamp is used for both fields so they match. Because the expiry checks are
            // strict, a receipt set to expire at T already counts as inactive when checked at time
            // T.
            long now = System.currentTimeMillis();
            receiptAsset.setExpiresAt(now);
            receiptAsset.setMobileCreatedAt(now);
            // Saving the receipt is what makes the new expiry visible to later page queries and
            // button checks.
            AssetHelper.saveState(context, receiptAsset);
            if (callback != null) {
                callback.onCompleted(true);
            }
        }
        Analytics.getInstance().trackEvent(R.string.event_disabled_add_on, unRealizedProperties);
    }

    /**
     * If the purchase order can't be loaded, nothing happens: no event, no dialog, and the dismiss
     * listener is never called. Otherwise the caller's map gains the order id and name, and those
     * entries stay in it after this call.
     */
    public static void displayActivatePurchaseReceiptDialog(@NonNull Context context, @NonNull PurchaseReceiptAsset purchaseReceipt, @NonNull HashMap<String, String> unRealizedProperties, @Nullable BaseDialogFragment.OnDismissListener dismissListener) {
        Debug.v();
        PurchaseOrderAsset purchaseOrder = AssetHelper.loadPurchaseOrder(context.getContentResolver(), purchaseReceipt.getPurchaseOrderId());
        if (purchaseOrder != null) {
            unRealizedProperties.put(context.getString(R.string.property_unrealized_purchase_order_id), String.valueOf(purchaseOrder.getId()));
            unRealizedProperties.put(context.getString(R.string.property_unrealized_purchase_order_name), purchaseOrder.getName());
            Analytics.getInstance().trackEvent(R.string.event_viewed_delayed_purchase_modal, unRealizedProperties);
            // With auto-dismiss disabled, each button handler closes the dialog through
            // dismissWithResult. The subtitle gets the order's daysUntilExpiration as its format
            // argument.
            new CustomDialogFragment.Builder(context).setIcon(R.drawable.ic_calendar_countdown).setIconHeight(R.dimen.catalog_dialog_icon_size).setTitle(context.getString(R.string.catalog_is_it_go_time)).setTitleSize(R.dimen.text_size_26).setSubTitle(context.getString(R.string.catalog_activate_add_on, new Object[]{Integer.valueOf(purchaseOrder.getDaysUntilExpiration())})).setSubTitleLineHeightMultiplier(1.5f).setDisableAutoDismiss(true).setOnDismissListener(dismissListener).setPositiveButton(context.getString(R.string.catalog_ready_to_activate), true, R.color.nav_item_4, (dialog, which) -> activatePurchaseReceiptFromDialog(unRealizedProperties, context, purchaseReceipt, dialog, which)).setNeutralButton(R.string.catalog_not_yet, (dialog, which) -> dismissActivateDialogLater(unRealizedProperties, dialog, which)).create().show();
        }
    }

    /**
     * The selection event is tracked before the dialog is built, so it is recorded even if the
     * user then cancels.
     */
    public static void displayDialogAdd(@NonNull Context context, @NonNull CatalogPageAsset pageAsset, @NonNull HashMap<String, String> unRealizedProperties) {
        Debug.v();
        Analytics.getInstance().trackEvent(R.string.event_selected_add_on, unRealizedProperties);
        // A null description becomes an empty subtitle. The flag 0 is Html.FROM_HTML_MODE_LEGACY,
        // and the neutral button gets no listener of its own.
        new CustomDialogFragment.Builder(context).setIconUrl(pageAsset.getAddIconUrl()).setIconHeight(R.dimen.catalog_card_item_icon_size).setTitle(pageAsset.getAddTitle()).setTitleSize(R.dimen.text_size_26).setSubTitle(Html.fromHtml(pageAsset.getAddDescription() == null ? "" : pageAsset.getAddDescription(), 0)).setPositiveButton(pageAsset.getAddAffirmativeButtonText(), true, R.color.floater_two, (dialog, which) -> startAddQuestionnaire(context, pageAsset, unRealizedProperties, dialog, which)).setNeutralButton(pageAsset.getAddNegativeButtonText(), null).create().show();
    }

    /**
     * Mirrors the add dialog with the page's remove texts and icon. No event is tracked when it is
     * shown; the disabled event is tracked only after confirming.
     */
    public static void displayDialogDisable(@NonNull Context context, @NonNull CatalogPageAsset pageAsset, @NonNull HashMap<String, String> unRealizedProperties, @Nullable Callback callback) {
        Debug.v();
        new CustomDialogFragment.Builder(context).setIconUrl(pageAsset.getRemoveIconUrl()).setIconHeight(R.dimen.catalog_card_item_icon_size).setTitle(pageAsset.getRemoveTitle()).setTitleSize(R.dimen.text_size_26).setSubTitle(Html.fromHtml(pageAsset.getRemoveDescription() == null ? "" : pageAsset.getRemoveDescription(), 0)).setPositiveButton(pageAsset.getRemoveAffirmativeButtonText(), true, R.color.accent_two, (dialog, which) -> disableCatalogPurchase(context, pageAsset, callback, unRealizedProperties, dialog, which)).setNeutralButton(pageAsset.getRemoveNegativeButtonText(), null).create().show();
    }

    /**
     * Builds a purchase_order navigation item for the page's purchase order id, with the tab index
     * and the page itself in its extras, and hands it to FragmentFactory. The item is returned so
     * the caller can keep it; the context must be an Activity.
     */
    @NonNull
    public static NavigationItemAsset openCatalogUpgradeScreen(@NonNull Context context, @NonNull CatalogPageAsset catalogPageAsset, int tabIndex) {
        Debug.v();
        NavigationItemAsset navigationItem = new NavigationItemAsset();
        navigationItem.setNavigationDestination("purchase_order");
        navigationItem.setResourceId(catalogPageAsset.getPurchaseOrderId());
        navigationItem.getExtraBundle().putInt(EXTRA_BUNDLE_ADD_ON_PURCHASE_TAB_INDEX, tabIndex);
        // The literal key must match the one the destination screen reads the page from.
        navigationItem.getExtraBundle().putParcelable("key_extra_bundle_asset", catalogPageAsset);
        FragmentFactory.setFragment((Activity) context, navigationItem);
        return navigationItem;
    }

    /**
     * The dashboard destination is passed as a deep link URI in the intent data aimed at
     * HomeWidgetActivity, and not as extras.
     */
    public static void openDashboard(@NonNull Activity activity, int id) {
        Debug.v("dashboardId: %d", Integer.valueOf(id));
        NavigationItemAsset navigationItemAsset = new NavigationItemAsset();
        navigationItemAsset.setNavigationDestination("dashboard");
        navigationItemAsset.setResourceId(id);
        Intent intent = new Intent(activity, HomeWidgetActivity.class);
        intent.setData(Utils.createDeeplinkUri(navigationItemAsset));
        FragmentFactory.startHomeActivity(activity, intent, null, null);
    }

    /**
     * Replaces {{remain_time}} and {{product_name}} in the text, then parses the result as HTML.
     * For example, "<b>{{product_name}}</b> ends in {{remain_time}}" with title "Pro" and
     * remainTime "3 days" becomes a bold "Pro" followed by " ends in 3 days".
     */
    @NonNull
    public static CharSequence getCatalogSubstitutedString(@NonNull CatalogPageAsset pageAsset, @NonNull String text, @NonNull String remainTime) {
        Debug.v();
        Map<String, String> map = new HashMap();
        map.put("remain_time", remainTime);
        map.put("product_name", pageAsset.getTitle());
        // With these settings, "{{key|fallback}}" uses the fallback when the key has no value,
        // "${{key}}" is left unreplaced as "{{key}}", and unknown keys without a fallback remain
        // in the text as written.
        return Html.fromHtml(new StringSubstitutor(map, "{{", "}}", '$', "|").replace(text), 0);
    }
}

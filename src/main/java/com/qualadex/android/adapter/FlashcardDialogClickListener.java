/*
 * Answers a choice in a dialog by passing the captured adapter, item list, item map and question
 * holder, together with the dialog and the chosen index, to the front adapter's static
 * onClozeDropdownItemSelected.
 */
package com.qualadex.android.adapter;

import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.HashMap;

public final class FlashcardDialogClickListener implements DialogInterface.OnClickListener {
    public final FlashcardFrontAdapter adapter;
    public final ArrayList items;
    public final HashMap itemMap;
    public final FlashcardAdapter.QuestionHolder holder;

    public FlashcardDialogClickListener(FlashcardFrontAdapter adapter, ArrayList items, HashMap itemMap, FlashcardAdapter.QuestionHolder holder) {
        this.adapter = adapter;
        this.items = items;
        this.itemMap = itemMap;
        this.holder = holder;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int index) {
        FlashcardFrontAdapter.onClozeDropdownItemSelected(adapter, items, itemMap, holder, dialogInterface, index);
    }
}

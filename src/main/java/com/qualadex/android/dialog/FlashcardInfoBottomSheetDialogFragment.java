/*
 * Builds the question info sheet. newInstance packs the navigation item, the statistics as JSON,
 * the zero-based position and the total into the arguments. onViewCreated reads them back to fill
 * in the progress line and, when the statistics allow, a difficulty label. The difficulty group is
 * hidden when no statistics came along or their p value is not above zero.
 */
package com.qualadex.android.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.databinding.FragmentFlashcardInfoBinding;
import com.qualadex.android.model.FlashcardMetaDataAsset;
import com.qualadex.android.model.NavigationItemAsset;

/**
 * Bottom sheet about the question shown: where it stands in the set ("Question 3 of 20", or only
 * its number in an item delivery) and, when the answer statistics are known, how difficult users
 * found it.
 */
public class FlashcardInfoBottomSheetDialogFragment extends BaseBottomSheetDialogFragment<FragmentFlashcardInfoBinding> {

    private static final String KEY_META_DATA = "key_meta_data";
    private static final String KEY_POSITION = "key_position";
    private static final String KEY_TOTAL = "key_total";

    public FlashcardInfoBottomSheetDialogFragment() {
        super(FragmentFlashcardInfoBinding::inflate);
    }

    /**
     * @param position The zero-based position of the question among total.
     */
    public static FlashcardInfoBottomSheetDialogFragment newInstance(@NonNull NavigationItemAsset navigationItemAsset,
            @Nullable FlashcardMetaDataAsset metaData, int position, int total) {
        Bundle args = new Bundle();
        args.putParcelable("key_navigation_item", navigationItemAsset);
        // The statistics are a plain object; they travel as their JSON.
        args.putString(KEY_META_DATA, metaData == null ? null : new Gson().toJson(metaData));
        args.putInt(KEY_POSITION, position);
        args.putInt(KEY_TOTAL, total);
        FlashcardInfoBottomSheetDialogFragment fragment = new FlashcardInfoBottomSheetDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Context context = requireContext();
        Bundle args = requireArguments();
        int position = args.getInt(KEY_POSITION);
        String json = args.getString(KEY_META_DATA);
        // A missing string means no statistics were passed, so metaData stays null and the
        // difficulty group is hidden below.
        FlashcardMetaDataAsset metaData = json == null ? null : new Gson().fromJson(json, FlashcardMetaDataAsset.class);
        Debug.v("position: %d, metaData: %s", position, json);

        FragmentFlashcardInfoBinding binding = getBinding();
        NavigationItemAsset navigationItemAsset = getNavigationItemAsset();
        binding.title.setText(navigationItemAsset != null ? navigationItemAsset.getName() : null);
        // The question info view is hidden in every case; only the progress and difficulty rows
        // are filled.
        binding.questionInfoView.setVisibility(View.GONE);
        binding.progressTitle.setText(R.string.question);
        // When the key is absent from the extra bundle, getBoolean yields false, so the form with
        // the total is shown.
        boolean itemDelivery = navigationItemAsset != null && navigationItemAsset.getExtraBundle().getBoolean("extra_start_widget_item_delivery");
        // The stored position is zero-based, so one is added: position 2 with a total of 20 passes
        // 3 and 20 to the format, while an item delivery passes only 3.
        binding.progressText.setText(itemDelivery ? context.getString(R.string.flashcard_info_progress_x, position + 1)
                : context.getString(R.string.flashcard_info_progress_x_x, position + 1, args.getInt(KEY_TOTAL)));

        if (metaData != null && metaData.p > 0) {
            binding.difficultyTitle.setText(R.string.difficulty);
            // The thresholds are checked from the top and are strict: p = 0.9 gives easy, 0.75
            // medium and 0.6 hard, while 0.5 or anything below it gives challenge.
            binding.difficultyText.setText(metaData.p > 0.8 ? R.string.easy : metaData.p > 0.7 ? R.string.medium
                    : metaData.p > 0.5 ? R.string.hard : R.string.challenge);
            binding.difficultyGroup.setVisibility(View.VISIBLE);
        } else {
            binding.difficultyGroup.setVisibility(View.GONE);
        }
    }
}

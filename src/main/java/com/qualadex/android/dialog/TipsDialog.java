package com.qualadex.android.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import com.qualadex.android.databinding.TipsBinding;

/**
 * A tip (a picture and a line of text) that a screen places in its tip container and removes
 * again when the tip is no longer needed.
 */
public class TipsDialog extends Fragment {

    private static final String KEY_GRAPHIC = "key_graphic";
    private static final String KEY_TEXT = "key_text";

    public static TipsDialog newInstance(@DrawableRes int graphicId, @StringRes int textId) {
        TipsDialog fragment = new TipsDialog();
        Bundle args = new Bundle();
        args.putInt(KEY_GRAPHIC, graphicId);
        args.putInt(KEY_TEXT, textId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TipsBinding binding = TipsBinding.inflate(inflater, container, false);
        binding.tipGraphic.setImageResource(requireArguments().getInt(KEY_GRAPHIC));
        binding.tipText.setText(requireArguments().getInt(KEY_TEXT));
        return binding.getRoot();
    }
}

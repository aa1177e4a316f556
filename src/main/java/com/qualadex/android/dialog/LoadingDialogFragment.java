package com.qualadex.android.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.qualadex.android.Debug;
import com.qualadex.android.Utils;
import com.qualadex.android.databinding.DialogLoadingViewBinding;

/**
 * A progress indicator with a title and an optional subtitle, shown while work runs. The user
 * cannot dismiss it; the caller ends it with {@link #cancel()}.
 */
public class LoadingDialogFragment extends BaseDialogFragment {

    private static final String KEY_TITLE = "key_title";
    private static final String KEY_SUBTITLE = "key_subtitle";

    public static LoadingDialogFragment newInstance(@Nullable String title) {
        return newInstance(title, null);
    }

    public static LoadingDialogFragment newInstance(@Nullable String title, @Nullable String subtitle) {
        LoadingDialogFragment fragment = new LoadingDialogFragment();
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putString(KEY_SUBTITLE, subtitle);
        fragment.setArguments(args);
        fragment.setCancelable(false);
        return fragment;
    }

    /**
     * Shows the dialog in the activity behind the context.
     */
    public void show(@NonNull Context context) {
        show((FragmentActivity) Utils.getActivity(context));
    }

    /**
     * Ends the dialog, even after the host's state is saved.
     */
    public void cancel() {
        Debug.v();
        dismissAllowingStateLoss();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        DialogLoadingViewBinding binding = DialogLoadingViewBinding.inflate(inflater, container, false);
        Bundle args = requireArguments();
        binding.title.setText(args.getString(KEY_TITLE));
        String subtitle = args.getString(KEY_SUBTITLE);
        binding.subtitle.setText(subtitle);
        binding.subtitle.setVisibility(subtitle == null ? View.GONE : View.VISIBLE);
        mDialogLayout = binding.getRoot();
        return mDialogLayout;
    }
}

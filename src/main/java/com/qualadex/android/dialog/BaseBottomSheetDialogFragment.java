package com.qualadex.android.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.qualadex.android.Debug;
import com.qualadex.android.databinding.FragmentBottomSheetModalBinding;
import com.qualadex.android.model.NavigationItemAsset;

import kotlin.jvm.functions.Function3;

/**
 * Base of the modal bottom sheets. A subclass that passes its binding's inflate method shows that
 * layout as the sheet; one that passes none gets the plain modal frame (drag handle, close button
 * and an empty container for a child fragment). The navigation item is read from the
 * "key_navigation_item" argument.
 */
public abstract class BaseBottomSheetDialogFragment<VB extends ViewBinding> extends BottomSheetDialogFragment {

    @Nullable
    private final Function3<LayoutInflater, ViewGroup, Boolean, VB> mBindingInflater;
    private VB mBinding;
    private FragmentBottomSheetModalBinding mFragmentBottomSheetModalBinding;
    private NavigationItemAsset mNavigationItemAsset;

    public BaseBottomSheetDialogFragment() {
        this(null);
    }

    public BaseBottomSheetDialogFragment(@Nullable Function3<LayoutInflater, ViewGroup, Boolean, VB> bindingInflater) {
        mBindingInflater = bindingInflater;
    }

    /**
     * The subclass's own binding; null when it passed no inflate method.
     */
    public VB getBinding() {
        return mBinding;
    }

    /**
     * The modal frame; null when the subclass has its own binding.
     */
    public FragmentBottomSheetModalBinding getFragmentBottomSheetModalBinding() {
        return mFragmentBottomSheetModalBinding;
    }

    public NavigationItemAsset getNavigationItemAsset() {
        return mNavigationItemAsset;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            mNavigationItemAsset = args.getParcelable("key_navigation_item");
        }
        Debug.v("navigationItem: %s", mNavigationItemAsset);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the dialog attaches the returned view itself.
        if (mBindingInflater != null) {
            mBinding = mBindingInflater.invoke(inflater, container, false);
            return mBinding.getRoot();
        }
        mFragmentBottomSheetModalBinding = FragmentBottomSheetModalBinding.inflate(inflater, container, false);
        mFragmentBottomSheetModalBinding.btnClose.setOnClickListener(v -> dismiss());
        return mFragmentBottomSheetModalBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Open expanded; dragging down hides the sheet rather than stopping at the peek height.
        Dialog dialog = getDialog();
        if (dialog instanceof BottomSheetDialog) {
            BottomSheetBehavior<?> behavior = ((BottomSheetDialog) dialog).getBehavior();
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            behavior.setSkipCollapsed(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        mBinding = null;
        mFragmentBottomSheetModalBinding = null;
    }

    /**
     * Shows the sheet in the activity's fragment manager, tagged with the simple class name.
     */
    public void show(@NonNull FragmentActivity fragmentActivity) {
        show(fragmentActivity.getSupportFragmentManager(), getClass().getSimpleName());
    }
}

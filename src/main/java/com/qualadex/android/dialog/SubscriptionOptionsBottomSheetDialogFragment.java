package com.qualadex.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.qualadex.android.R;
import com.qualadex.android.fragment.SubscriptionOptionsFragment;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.PurchaseOrderAsset;

/**
 * A modal bottom sheet dialog fragment to display the {@link com.qualadex.android.fragment.SubscriptionOptionsFragment}.
 */
public class SubscriptionOptionsBottomSheetDialogFragment extends BottomSheetDialogFragment {
    private DialogInterface.OnDismissListener mOnDismissListener;
    private NavigationItemAsset mNavigationItemAsset;

    /**
     * Helper method to apply the appropriate UI changes when the dialog is shown.
     *
     * @param view   The view.
     * @param dialog The dialog.
     */
    public static void makeBackgroundTransparent(final View view, DialogInterface dialog) {
        // The dialog argument is never read; only the given view is changed. The parameter lets
        // the show listener pass its dialog through.
        view.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Factory constructor for the {@link SubscriptionOptionsBottomSheetDialogFragment}.
     *
     * @param navigationItemAsset The navigation item asset.
     * @return The created fragment instance.
     */
    public static SubscriptionOptionsBottomSheetDialogFragment newInstance(@NonNull NavigationItemAsset navigationItemAsset) {
        SubscriptionOptionsBottomSheetDialogFragment subscriptionOptionsBottomSheetDialogFragment = new SubscriptionOptionsBottomSheetDialogFragment();

        Bundle args = new Bundle();
        // The key must match the one read back in onCreate. Arguments are kept when the fragment
        // is recreated, so the asset survives that.
        args.putParcelable("key_navigation_item", navigationItemAsset);
        subscriptionOptionsBottomSheetDialogFragment.setArguments(args);

        return subscriptionOptionsBottomSheetDialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Determine if a dismiss listener is present.
        Context context = getContext();
        // The dismiss listener is taken from the host only when the host implements
        // OnDismissListener. Otherwise dismissal is not reported to anyone.
        if (context instanceof DialogInterface.OnDismissListener) {
            mOnDismissListener = (DialogInterface.OnDismissListener) context;
        }

        // Retrieve the arguments.
        Bundle args = getArguments();
        if (args != null) {
            // Save the navigation item asset.
            mNavigationItemAsset = args.getParcelable("key_navigation_item");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the dialog attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_bottom_sheet_modal, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Set the layout in expanded mode by default.
            View bottomSheetView = dialog.findViewById(R.id.design_bottom_sheet);
            // The sheet container is stretched to full height before it is expanded, so the
            // expanded state fills the screen instead of wrapping its content.
            bottomSheetView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetView);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            // Because the collapsed state is skipped, dragging the sheet down hides it rather than
            // stopping at the peek height.
            bottomSheetBehavior.setSkipCollapsed(true);

            // Make the bottom sheet background transparent once the dialog is shown.
            dialog.setOnShowListener(new SubscriptionOptionsShowListener(bottomSheetView));

            // Set the onDismiss listener to the dialog.
            if (mOnDismissListener != null) {
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        SubscriptionOptionsBottomSheetDialogFragment.this.onDismiss(dialogInterface);
                        mOnDismissListener.onDismiss(dialogInterface);
                    }
                });
            }
        }

        // The child manager ties the inner fragment to this dialog. The null check keeps a
        // restored instance from getting a second copy. mNavigationItemAsset must be non-null
        // here, and its extra bundle must hold a PurchaseOrderAsset under
        // "key_extra_bundle_asset".
        FragmentManager fragmentManager = getChildFragmentManager();

        // Lookup the fragment, creating it if necessary.
        if (fragmentManager.findFragmentById(R.id.fragment_container) == null) {
            // Create the subscription options fragment.
            SubscriptionOptionsFragment subscriptionOptionsFragment = SubscriptionOptionsFragment.newInstance(
                    mNavigationItemAsset,
                    (PurchaseOrderAsset) mNavigationItemAsset.getExtraBundle().getParcelable("key_extra_bundle_asset"));

            // Add the fragment to this dialog.
            fragmentManager.beginTransaction()
                    .add(R.id.fragment_container, subscriptionOptionsFragment)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Helper method to display the modal bottom sheet.
     *
     * @param fragmentActivity The activity.
     */
    public void show(@NonNull FragmentActivity fragmentActivity) {
        // The simple class name is used as the fragment tag.
        show(fragmentActivity.getSupportFragmentManager(), getClass().getSimpleName());
    }
}

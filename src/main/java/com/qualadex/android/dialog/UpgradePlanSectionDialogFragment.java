/*
 * Builds an alert dialog that lists upgrade choices in sections and reports the user's pick.
 * newInstance stores the catalog pages and a base-plan flag in the arguments, and onCreate reads
 * them back. onCreateDialog inflates a base-plan section, only when the flag is set, followed by a
 * profile section with one row per catalog page. Every row's click goes through onItemClick to
 * notifyItemSelected, which informs the listener set by setOnItemSelectedNotification and then
 * dismisses, while the close button dismisses without notifying.
 */
package com.qualadex.android.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.model.CatalogPageAsset;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class UpgradePlanSectionDialogFragment extends BaseDialogFragment
        implements View.OnClickListener {
    /**
     * Bundle keys shared by newInstance and onCreate; renaming one side alone makes onCreate read
     * null or false.
     */
    private static final String ARGS_CATALOG_PAGES = "args_catalog_pages";
    private static final String ARGS_BASE_PLAN = "args_base_plan";
    /**
     * Stays false when arguments are absent, which hides the base-plan section.
     */
    private boolean mBasePlan;
    /**
     * onCreateDialog iterates this without a null check, so arguments carrying the list must be
     * present before the dialog is built.
     */
    private ArrayList<CatalogPageAsset> mCatalogPageAssets;

    /**
     * Receiver of the chosen asset; while null, a row click only closes the dialog.
     */
    private ItemSelectedNotification mItemSelectedNotification;

    public static UpgradePlanSectionDialogFragment newInstance(
            @NonNull ArrayList<CatalogPageAsset> assets,
            boolean showBasePlanSection) {
        Debug.v();

        Bundle args = new Bundle();
        args.putParcelableArrayList(ARGS_CATALOG_PAGES, assets);
        args.putBoolean(ARGS_BASE_PLAN, showBasePlanSection);
        UpgradePlanSectionDialogFragment fragment = new UpgradePlanSectionDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mCatalogPageAssets = args.getParcelableArrayList(ARGS_CATALOG_PAGES);
            mBasePlan = args.getBoolean(ARGS_BASE_PLAN);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Debug.v();

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        // Inflate the given layout into the dialog.
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        // Inflated without a parent because the AlertDialog supplies the container through setView
        // below; mDialogLayout is inherited from BaseDialogFragment.
        mDialogLayout = layoutInflater.inflate(R.layout.dialog_upgrade_plan_selection, null);
        View closeButton = mDialogLayout.findViewById(R.id.btn_close);
        // This fragment's onClick dismisses only when the clicked id is btn_close.
        closeButton.setOnClickListener(this);
        ViewGroup optionsHolder = mDialogLayout.findViewById(R.id.upgrade_options_holder);
        if (mBasePlan) {
            // The parent is passed only for layout params, with attachToRoot false, so the section
            // is added explicitly after its row is filled.
            ViewGroup basePlan = (ViewGroup) layoutInflater.inflate(R.layout.dialog_upgrade_plan_section, optionsHolder, false);
            TextView title = basePlan.findViewById(R.id.section_title);
            title.setText(R.string.catalog_plan_selection_base_plan);
            LinearLayout optionsSection = basePlan.findViewById(R.id.section_holder);
            // This row uses the launcher icon and the app name and carries no asset, so picking it
            // notifies the listener with null.
            createItem(mContext, optionsSection, R.mipmap.ic_launcher, getString(R.string.app_name));
            optionsHolder.addView(basePlan);
        }

        ViewGroup profileOption = (ViewGroup) layoutInflater.inflate(R.layout.dialog_upgrade_plan_section, optionsHolder, false);
        TextView profileTitle = profileOption.findViewById(R.id.section_title);
        profileTitle.setText(R.string.catalog_user_profile);
        LinearLayout optionsSection = profileOption.findViewById(R.id.section_holder);
        // Each asset gets its own row in list order; an empty list leaves a titled profile section
        // with no rows.
        for (CatalogPageAsset catalogPageAsset : mCatalogPageAssets) {
            createItem(mContext, optionsSection, catalogPageAsset.getIconUrl(),
                    catalogPageAsset.getTitle(),
                    catalogPageAsset.getShortDescription(),
                    catalogPageAsset);
        }
        optionsHolder.addView(profileOption);

        // Set content view.
        builder.setView(mDialogLayout);

        // Return custom dialog.
        return builder.create();
    }

    /**
     * Can be set after the dialog is built, since rows read the field only at click time.
     */
    public void setOnItemSelectedNotification(@NonNull ItemSelectedNotification notification) {
        Debug.v();
        mItemSelectedNotification = notification;
    }

    /**
     * Overload for a bundled drawable icon; it passes null description and asset, so the row has
     * empty description text.
     */
    private void createItem(@NonNull Context context, @NonNull ViewGroup container,
                            @DrawableRes int iconRes,
                            @Nullable String title) {
        Debug.v();
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemHolder = inflater.inflate(R.layout.dialog_upgrade_plan_item, container, false);
        ImageView itemIcon = itemHolder.findViewById(R.id.icon);
        itemIcon.setImageResource(iconRes);
        setupItem(container, itemHolder, title, null, null);
    }

    private void createItem(@NonNull Context context, @NonNull ViewGroup container,
                            @Nullable String iconUrl,
                            @Nullable String title,
                            @Nullable String description,
                            @NonNull CatalogPageAsset asset) {
        Debug.v();
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemHolder = inflater.inflate(R.layout.dialog_upgrade_plan_item, container, false);
        ImageView itemIcon = itemHolder.findViewById(R.id.icon);
        // A null or empty URL skips Picasso and leaves the icon as the layout defines it.
        if (!TextUtils.isEmpty(iconUrl)) {
            Picasso.get().load(iconUrl).into(itemIcon);
        }
        setupItem(container, itemHolder, title, description, asset);
    }

    private void setupItem(@NonNull ViewGroup container, @NonNull View itemHolder,
                           @Nullable String title,
                           @Nullable String description, @Nullable CatalogPageAsset asset) {
        Debug.v();
        TextView textTitle = itemHolder.findViewById(R.id.title);
        textTitle.setText(title);
        TextView tvDescription = itemHolder.findViewById(R.id.description);
        // A null description becomes empty text; otherwise its HTML tags are rendered in legacy
        // mode.
        tvDescription.setText(Html.fromHtml(description != null ? description : "", Html.FROM_HTML_MODE_LEGACY));
        // A new listener per row captures that row's asset, which may be null.
        itemHolder.setOnClickListener(new UpgradePlanItemClickListener(this, asset));
        container.addView(itemHolder);
    }

    /**
     * Static bridge that lets UpgradePlanItemClickListener reach the private notifyItemSelected.
     */
    public static void onItemClick(UpgradePlanSectionDialogFragment upgradePlanSectionDialogFragment, CatalogPageAsset asset, View v) {
        upgradePlanSectionDialogFragment.notifyItemSelected(asset, v);
    }

    private void notifyItemSelected(CatalogPageAsset asset, View v) {
        Debug.v();
        // With no listener set, the selection is dropped but the dialog still closes below.
        if (mItemSelectedNotification != null) {
            mItemSelectedNotification.onItemSelected(asset);
        }
        // Closing after notifying lets the listener act before dismissal is requested.
        close();
    }

    @Override
    public void onClick(View v) {
        Debug.v();
        switch (v.getId()) {
            case R.id.btn_close:
                close();
                break;

            default:
                break;
        }

    }

    private void close() {
        Debug.v();
        // The state-loss variant lets close run after the state is saved without throwing.
        dismissAllowingStateLoss();
    }

    /**
     * Callback for a row choice; it receives null when the base-plan row is picked.
     */
    public interface ItemSelectedNotification {
        void onItemSelected(@Nullable CatalogPageAsset asset);
    }

}

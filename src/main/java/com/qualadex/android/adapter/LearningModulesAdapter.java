/*
 * Shows a list of learning modules as rows with a title, a progress status and a lock icon, and
 * sends taps either into the module or to the upgrade screen. updateData swaps in a whole new
 * list. RecyclerView then inflates rows through onCreateViewHolder and binds them through
 * onBindViewHolder, which hands off to ItemViewHolder.bind. bind reads the shared
 * mLearningModuleAssets at the holder's own adapter position. The context given to the constructor
 * is used both to inflate rows and to navigate, and owned modules can only be opened when that
 * context is an Activity.
 */
package com.qualadex.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qualadex.android.FragmentFactory;
import com.qualadex.android.R;
import com.qualadex.android.model.LearningModuleAsset;
import com.qualadex.android.model.NavigationItemAsset;

import java.util.ArrayList;

public class LearningModulesAdapter extends RecyclerView.Adapter {

    /**
     * Row holder whose constructor sets the title size and makes the status label visible once per
     * inflated view, so bind only has to update content.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder implements ViewHolderBinder {

        TextView title;
        TextView status;
        ImageView lock;

        ItemViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.content);
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, view.getContext().getResources().getDimensionPixelSize(R.dimen.text_size_16));
            status = view.findViewById(R.id.status);
            status.setVisibility(View.VISIBLE);
            lock = view.findViewById(R.id.lock_icon);
        }

        @Override
        public void bind() {
            // Reads the module at the holder's current adapter position in the shared list, so it
            // relies on updateData having set the same list that getItemCount counted.
            LearningModuleAsset learningModuleAsset = mLearningModuleAssets.get(getBindingAdapterPosition());
            title.setText(Html.fromHtml(learningModuleAsset.getTitle(), Html.FROM_HTML_MODE_LEGACY));
            status.setText(getStatusText(itemView.getContext(), learningModuleAsset.getViewedItems(), learningModuleAsset.getTotalItems()));
            // Keeps the current typeface family and changes only the weight: modules with no
            // viewed items are normal, and started or finished ones are bold.
            status.setTypeface(status.getTypeface(), learningModuleAsset.getViewedItems() == 0 ? Typeface.NORMAL : Typeface.BOLD);
            // Modules that are not owned show the lock, and tapping them leads to the upgrade
            // screen in openItem.
            lock.setVisibility(learningModuleAsset.isOwned() ? View.GONE : View.VISIBLE);

            itemView.setOnClickListener(view -> openItem(learningModuleAsset, view));
        }

        /**
         * Picks one of three labels: zero viewed is not started, viewed equal to total is
         * completed, and anything else shows a rounded percentage. For example, 3 viewed of 8
         * gives 300 / 8 = 37.5, which rounds to 38.
         */
        private String getStatusText(@NonNull Context context, int viewedItems, int totalItems) {
            if (viewedItems == 0) {
                return context.getString(R.string.not_started);
            } else if (viewedItems == totalItems) {
                return context.getString(R.string.completed);
            } else {
                return context.getString(R.string.in_progress_x_completed,
                        Math.round(((float) viewedItems * 100f) / (float) totalItems));
            }
        }

        void openItem(LearningModuleAsset item, View view) {
            if (item.isOwned()) {
                // Open learning module
                NavigationItemAsset navigationItemAsset = new NavigationItemAsset();
                navigationItemAsset.setResourceId(item.getId());
                navigationItemAsset.setNavigationDestination("learning_module");
                // Casts the adapter's context to Activity, so the adapter must be built with an
                // Activity context for owned modules to open.
                FragmentFactory.setFragment((Activity) mContext, navigationItemAsset);
            } else {
                // Open upgrade screen
                FragmentFactory.showUpgradeScreen(mContext);
            }
        }
    }

    private Context mContext;
    private ArrayList<LearningModuleAsset> mLearningModuleAssets = new ArrayList<>();

    public LearningModulesAdapter(@NonNull Context context) {
        mContext = context;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.simple_list_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolderBinder viewHolderBinder = (ViewHolderBinder) holder;
        viewHolderBinder.bind();
    }

    @Override
    public int getItemCount() {
        return mLearningModuleAssets.size();
    }

    /**
     * Stores the caller's list reference as given and redraws every row, since any item may have
     * changed.
     */
    public void updateData(@NonNull ArrayList<LearningModuleAsset> learningModules) {
        mLearningModuleAssets = learningModules;
        notifyDataSetChanged();
    }
}

/*
 * Pairs a SocialProofViewModel with an optional config parsed from the dashboard widget asset.
 * onCreate parses the config, then creates the view model in the fragment's own store and observes
 * it. onResume reloads the counts, and each emitted SocialProofAsset passes through
 * showSocialProof, which shows or hides the card. onViewCreated attaches a
 * SocialProofClickListener and replays the current value. The static onSocialProofClicked builds a
 * navigation item to the details destination and adds the parsed config when there is one.
 */
package com.qualadex.android.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.qualadex.android.AssetFactory;
import com.qualadex.android.Debug;
import com.qualadex.android.FragmentFactory;
import com.qualadex.android.Utils;
import com.qualadex.android.databinding.FragmentWidgetSocialProofBinding;
import com.qualadex.android.model.DashboardWidgetAsset;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.SocialProofAsset;
import com.qualadex.android.model.WidgetSocialProofConfig;
import com.qualadex.android.viewmodel.SocialProofViewModel;

/**
 * Social proof widget: how many members study with the app (in all and in the last hour) and how
 * many questions they answered (in all and today), as the server counts them. A tap opens the
 * details, with the widget's share config; the widget is hidden until the counts arrive.
 */
public class WidgetSocialProofFragment extends WidgetBaseFragment<FragmentWidgetSocialProofBinding> {

    /**
     * Created in onCreate, before any view callback or onResume uses it.
     */
    private SocialProofViewModel mSocialProofViewModel;
    /**
     * Stays null when parsing the widget config throws; the details screen then gets no config
     * extra.
     */
    @Nullable
    private WidgetSocialProofConfig mConfig;

    public WidgetSocialProofFragment() {
        super(FragmentWidgetSocialProofBinding::inflate);
    }

    public static WidgetSocialProofFragment newInstance(@NonNull NavigationItemAsset navigationItemAsset,
                                                        @NonNull DashboardWidgetAsset dashboardWidgetAsset) {
        Debug.v("dashboardWidgetAsset: %s", dashboardWidgetAsset);

        WidgetSocialProofFragment fragment = new WidgetSocialProofFragment();
        setArguments(fragment, navigationItemAsset, dashboardWidgetAsset);
        return fragment;
    }

    /**
     * Opens the social proof details, named after the widget.
     */
    public static void onSocialProofClicked(@NonNull WidgetSocialProofFragment fragment, @NonNull View view) {
        Debug.v();

        // The navigation item is built on the spot, named after the widget and pointed at the
        // details destination; FragmentFactory then opens it in the hosting Activity.
        NavigationItemAsset navigationItemAsset = new NavigationItemAsset();
        navigationItemAsset.setName(fragment.mDashboardWidgetAsset.getName());
        navigationItemAsset.setNavigationDestination("internal_social_proof_details");
        // The config is stored under KEY_EXTRA_BUNDLE_ASSET only when parsing succeeded.
        if (fragment.mConfig != null) {
            navigationItemAsset.getExtraBundle().putParcelable(FragmentFactory.KEY_EXTRA_BUNDLE_ASSET, fragment.mConfig);
        }
        FragmentFactory.setFragment((Activity) fragment.mContext, navigationItemAsset);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any exception while parsing is logged and swallowed, which leaves mConfig null, so a bad
        // config does not stop the counts from showing.
        try {
            mConfig = AssetFactory.createAssetFromResponse(WidgetSocialProofConfig.class, mDashboardWidgetAsset.getConfig());
        } catch (Exception e) {
            Debug.w("Error deserializing Social Proof widget config");
        }
        // The view model is scoped to this fragment's ViewModelStore and built by its factory with
        // a RepositoryImpl in the creation extras.
        mSocialProofViewModel = new ViewModelProvider(getViewModelStore(), SocialProofViewModel.Companion.getFactory(),
                SocialProofViewModel.Companion.creationExtras(new SocialProofViewModel.RepositoryImpl())).get(SocialProofViewModel.class);
        // Bound to the fragment's lifecycle, so values can arrive without a view; showSocialProof
        // checks the binding for that case.
        mSocialProofViewModel.getData().observe(this, this::showSocialProof);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        setupView();
        getBinding().cardView.setOnClickListener(new SocialProofClickListener(this));
        // Replays any counts loaded before this view existed.
        showSocialProof(mSocialProofViewModel.getData().getValue());
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloaded on every resume so the counts are fresh when the user comes back.
        mSocialProofViewModel.loadData(mContext);
    }

    private void showSocialProof(@Nullable SocialProofAsset socialProofAsset) {
        FragmentWidgetSocialProofBinding binding = getBinding();
        if (binding == null) {
            return;
        }
        // A null asset, meaning nothing has loaded yet, hides the card. Each of the four counts is
        // then formatted by Utils.formatLongWithSuffix.
        binding.getRoot().setVisibility(socialProofAsset == null ? View.GONE : View.VISIBLE);
        if (socialProofAsset != null) {
            binding.members.setText(Utils.formatLongWithSuffix(socialProofAsset.total_active_users));
            binding.membersStudying.setText(Utils.formatLongWithSuffix(socialProofAsset.total_active_users_1h));
            binding.answers.setText(Utils.formatLongWithSuffix(socialProofAsset.total_questions_answered));
            binding.today.setText(Utils.formatLongWithSuffix(socialProofAsset.total_questions_answered_24h));
        }
    }
}

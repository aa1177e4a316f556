/*
 * Fills a view-binding layout from product vars, with resource fallbacks, and sends the two main
 * buttons to a new navigation item that carries a user action code. onCreateView inflates the
 * binding, onViewCreated fills it, and onDestroyView drops it, so mBinding is non-null only
 * between those calls. Log in and sign up share onClick, which builds the next navigation item
 * from the current one. The terms and privacy links and the two images are each hidden when their
 * product var gives nothing to show.
 */
package com.qualadex.android.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.bumptech.glide.Glide;
import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.databinding.FragmentWelcomeBinding;
import com.qualadex.android.model.AttachmentAsset;
import com.qualadex.android.model.NavigationItemAsset;

/**
 * The first screen a new user sees (user action 105): the product's title, subtitle, background and
 * logo, with buttons to sign up (action 101) or log in (action 100) and the terms and privacy
 * links. The product vars welcome_screen_* configure it.
 */
public class WelcomeFragment extends BaseUserAccountFragment {

    /**
     * Non-null only from onCreateView until onDestroyView.
     */
    private FragmentWelcomeBinding mBinding;

    public static WelcomeFragment newInstance(@NonNull NavigationItemAsset navigationItemAsset) {
        Debug.v();
        WelcomeFragment fragment = new WelcomeFragment();
        Bundle args = new Bundle();
        args.putParcelable("key_navigation_item_asset", navigationItemAsset);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void enableAllButtons(boolean enabled) {
        // The base class handles its own buttons first; the null check keeps this harmless when no
        // view exists.
        super.enableAllButtons(enabled);
        if (mBinding != null) {
            mBinding.logIn.setEnabled(enabled);
            mBinding.signUp.setEnabled(enabled);
        }
    }

    @Override
    public void onClick(View v) {
        Debug.v();
        super.onClick(v);

        // Tapping log_in stores 100 and sign_up stores 101; any other id only reaches
        // super.onClick.
        int id = v.getId();
        if (id == R.id.log_in || id == R.id.sign_up) {
            // A new NavigationItemAsset is built from the current one, and the action code goes
            // into its extra bundle before setFragment navigates to it.
            NavigationItemAsset navigationItemAsset = new NavigationItemAsset(mNavigationItemAsset);
            navigationItemAsset.getExtraBundle().putInt("key_user_action", id == R.id.log_in ? 100 : 101);
            setFragment(navigationItemAsset);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = FragmentWelcomeBinding.inflate(inflater, container, false);
        mView = mBinding.getRoot();
        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so the fragment holds no destroyed views while it stays alive, for example on
        // the back stack.
        mBinding = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The app name is passed as the fallback for the title var, and a fixed string resource as
        // the fallback for the subtitle.
        mBinding.title.setText(AssetHelper.loadProductVar(mContext, "welcome_screen_title", getString(R.string.app_name)));
        mBinding.subtitle.setText(AssetHelper.loadProductVar(mContext, "welcome_screen_subtitle",
                getString(R.string.create_your_free_account_to_get_started)));

        // The social proof line shows only when the product sets one.
        String socialText = AssetHelper.loadProductVar(mContext, "welcome_screen_social_text", null);
        // A null or empty text hides the whole group; the text is still set either way.
        mBinding.socialGroup.setVisibility(TextUtils.isEmpty(socialText) ? View.GONE : View.VISIBLE);
        mBinding.socialText.setText(socialText);

        // The splash screen has already warmed Glide's cache with these.
        loadAttachmentImage(mBinding.bgImage, R.string.welcome_screen_background_attachment_id);
        loadAttachmentImage(mBinding.logo, R.string.welcome_screen_logo_attachment_id);

        mBinding.signUp.setText(R.string.get_started);
        mBinding.signUp.setOnClickListener(this);
        mBinding.logIn.setText(R.string.log_in);
        mBinding.logIn.setOnClickListener(this);

        // The var name comes from a string resource, and only null hides the link, so an empty
        // value leaves it visible.
        String termsUrl = AssetHelper.loadProductVar(mContext, getString(R.string.terms_and_conditions), null);
        mBinding.termsOfUse.setText(R.string.terms_conditions);
        mBinding.termsOfUse.setVisibility(termsUrl == null ? View.GONE : View.VISIBLE);
        // The lambda captures the URL read here, so a later change to the var takes effect only
        // when the view is built again.
        mBinding.termsOfUse.setOnClickListener(v -> showTermsAndConditions(this, termsUrl, v));

        String privacyUrl = AssetHelper.loadProductVar(mContext, getString(R.string.privacy_policy), null);
        mBinding.privacyPolicy.setText(R.string.privacy_policy_title);
        mBinding.privacyPolicy.setVisibility(privacyUrl == null ? View.GONE : View.VISIBLE);
        mBinding.privacyPolicy.setOnClickListener(v -> showPrivacyPolicy(this, privacyUrl, v));
    }

    /**
     * Shows the large image of the attachment the product var names; an id of 0 (none) or an
     * attachment without an image hides the view.
     */
    private void loadAttachmentImage(@NonNull ImageView imageView, @StringRes int productVar) {
        // A default of 0 means no attachment, and 0 skips the lookup entirely.
        int attachmentId = AssetHelper.loadProductVar(mContext, getString(productVar), 0);
        AttachmentAsset attachmentAsset = attachmentId != 0 ? AssetHelper.loadAttachment(mContext, attachmentId) : null;
        String url = attachmentAsset != null ? attachmentAsset.getLargeContentUrl() : null;
        // Covers every missing case: id 0 gives a null attachment, then a null url, and the view
        // is hidden.
        if (TextUtils.isEmpty(url)) {
            imageView.setVisibility(View.GONE);
        } else {
            // Glide.with(this) ties the request to this fragment's lifecycle.
            Glide.with(this).load(url).into(imageView);
        }
    }
}

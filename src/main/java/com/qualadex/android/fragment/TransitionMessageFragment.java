/*
 * Reads a transition from the navigation item's extra bundle in onCreate and picks the screen
 * title: the transition's own title when it is non-empty, else the item's name. onCreateView fills
 * in the title, renders the message from HTML and sets the button text, falling back to "okay". A
 * tap builds a questionnaire navigation item that carries the transition, when the transition
 * names a questionnaire, and then finishes the host activity.
 */
package com.qualadex.android.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualadex.android.Debug;
import com.qualadex.android.FragmentFactory;
import com.qualadex.android.R;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.transitions.Transition;

/**
 * The message offering the user a {@link Transition} (passed in the navigation item's extra
 * bundle); its button starts the transition's questionnaire, which opens the transition's
 * dashboard when it is done.
 */
public class TransitionMessageFragment extends BaseFragment {

    @Nullable
    private Transition mTransition;

    public static TransitionMessageFragment newInstance(@NonNull NavigationItemAsset navigationItemAsset) {
        Debug.v();
        Bundle args = new Bundle();
        args.putParcelable("key_navigation_item_asset", navigationItemAsset);
        TransitionMessageFragment fragment = new TransitionMessageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object transition = mNavigationItemAsset.getExtraBundle().getParcelable(FragmentFactory.KEY_EXTRA_BUNDLE_ASSET);
        mTransition = transition instanceof Transition ? (Transition) transition : null;
        Debug.v("transition: %s", mTransition);
        // Example: a transition title of "" falls back to the navigation item's name, and so does
        // a missing transition.
        mTitle = mTransition != null && !TextUtils.isEmpty(mTransition.title) ? mTransition.title : mNavigationItemAsset.getName();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_transition_message, container, false);
        ((TextView) mView.findViewById(R.id.title)).setText(mTitle);
        TextView message = mView.findViewById(R.id.message);
        TextView button = mView.findViewById(R.id.button);
        if (mTransition != null) {
            // The message is parsed as HTML in compact mode, and a null message leaves the text
            // empty.
            message.setText(mTransition.message == null ? null : Html.fromHtml(mTransition.message, Html.FROM_HTML_MODE_COMPACT));
            // A null or empty button_text falls back to the okay string.
            button.setText(TextUtils.isEmpty(mTransition.button_text) ? getString(R.string.okay) : mTransition.button_text);
        } else {
            button.setText(R.string.okay);
        }
        button.setOnClickListener(this);
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(mTitle);
    }

    /**
     * Starts the transition's questionnaire, if it has one, and closes the message.
     */
    @Override
    public void onClick(View v) {
        Debug.v("transition: %s", mTransition);
        Activity activity = getActivity();
        // Without an activity the tap does nothing, since both starting the questionnaire and
        // finishing need one.
        if (activity == null) {
            return;
        }
        // A questionnaire_id of zero or below starts nothing, and the activity is only finished.
        if (mTransition != null && mTransition.questionnaire_id > 0) {
            // The questionnaire's navigation item is built from scratch: this screen's title, the
            // "questionnaire" destination, the questionnaire id as resource id, and the transition
            // in its extra bundle under type "Transition".
            NavigationItemAsset navigationItemAsset = new NavigationItemAsset();
            navigationItemAsset.setName(mTitle);
            navigationItemAsset.setNavigationDestination("questionnaire");
            navigationItemAsset.setResourceId(mTransition.questionnaire_id);
            navigationItemAsset.getExtraBundle().putString("key_type", "Transition");
            navigationItemAsset.getExtraBundle().putParcelable(FragmentFactory.KEY_EXTRA_BUNDLE_ASSET, mTransition);
            FragmentFactory.startOnboardingQuestionnaireForResults(activity, navigationItemAsset, null);
        }
        // Runs whether or not a questionnaire was started, so the message screen always closes
        // after a tap.
        activity.finish();
    }

    @Override
    public void updateView(int status) {
    }
}

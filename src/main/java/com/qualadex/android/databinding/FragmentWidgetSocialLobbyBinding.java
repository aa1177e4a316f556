/*
 * Binds the social lobby widget layout, whose root is a MaterialCardView rather than a
 * ConstraintLayout. inflate builds the tree and hands it to bind, which looks up the empty-state
 * block, friends label and list, invite button, included stats card, pending-invites list and
 * section, and title by ID. The root card fills both the private root and the public
 * socialLobbyWidget field. Any missing lookup ends in a logged NullPointerException naming the
 * view's resource, so a returned binding always has every field set.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class FragmentWidgetSocialLobbyBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final LinearLayout emptyState;

  @NonNull
  public final TextView friendsLabel;

  @NonNull
  public final RecyclerView friendsRecycler;

  @NonNull
  public final MaterialButton inviteButton;

  /**
   * Nested binding for the included stats card, so its inner views are read through
   * ItemMyStatsBinding rather than from this class.
   */
  @NonNull
  public final ItemMyStatsBinding myStatsCard;

  @NonNull
  public final RecyclerView pendingInvitesRecycler;

  /**
   * pendingInvitesRecycler and this section are found by separate lookups under the root; bind
   * does not check that the list sits inside the section.
   */
  @NonNull
  public final LinearLayout pendingInvitesSection;

  /**
   * Always the same object as rootView, since bind fills it by casting the root, not by an ID
   * lookup.
   */
  @NonNull
  public final MaterialCardView socialLobbyWidget;

  @NonNull
  public final TextView title;

  private FragmentWidgetSocialLobbyBinding(@NonNull MaterialCardView rootView,
      @NonNull LinearLayout emptyState, @NonNull TextView friendsLabel,
      @NonNull RecyclerView friendsRecycler, @NonNull MaterialButton inviteButton,
      @NonNull ItemMyStatsBinding myStatsCard, @NonNull RecyclerView pendingInvitesRecycler,
      @NonNull LinearLayout pendingInvitesSection,
      @NonNull MaterialCardView socialLobbyWidget, @NonNull TextView title) {
    this.rootView = rootView;
    this.emptyState = emptyState;
    this.friendsLabel = friendsLabel;
    this.friendsRecycler = friendsRecycler;
    this.inviteButton = inviteButton;
    this.myStatsCard = myStatsCard;
    this.pendingInvitesRecycler = pendingInvitesRecycler;
    this.pendingInvitesSection = pendingInvitesSection;
    this.socialLobbyWidget = socialLobbyWidget;
    this.title = title;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWidgetSocialLobbyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root card has no parent to build its layout parameters from
    // and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWidgetSocialLobbyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachment off, parent still shapes the root's layout parameters; attaching happens in
    // the addView call below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_widget_social_lobby, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWidgetSocialLobbyBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error report below.
    int id;
    missingId: {
      // Views are checked in this order, and id is reassigned before each check, so the error
      // names the first one found missing, for example empty_state even if title is missing as
      // well.
      id = R.id.empty_state;
      LinearLayout emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }

      id = R.id.friends_label;
      TextView friendsLabel = ViewBindings.findChildViewById(rootView, id);
      if (friendsLabel == null) {
        break missingId;
      }

      id = R.id.friends_recycler;
      RecyclerView friendsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (friendsRecycler == null) {
        break missingId;
      }

      id = R.id.invite_button;
      MaterialButton inviteButton = ViewBindings.findChildViewById(rootView, id);
      if (inviteButton == null) {
        break missingId;
      }

      id = R.id.my_stats_card;
      View myStatsCard = ViewBindings.findChildViewById(rootView, id);
      if (myStatsCard == null) {
        break missingId;
      }
      // Runs only after the my_stats_card view is found, so a missing card is reported under its
      // own ID before the nested bind starts.
      ItemMyStatsBinding binding_myStatsCard = ItemMyStatsBinding.bind(myStatsCard);

      id = R.id.pending_invites_recycler;
      RecyclerView pendingInvitesRecycler = ViewBindings.findChildViewById(rootView, id);
      if (pendingInvitesRecycler == null) {
        break missingId;
      }

      id = R.id.pending_invites_section;
      LinearLayout pendingInvitesSection = ViewBindings.findChildViewById(rootView, id);
      if (pendingInvitesSection == null) {
        break missingId;
      }

      // Taken from the root by cast, so this step has no null check and cannot lead to the
      // missing-view report; getRoot and socialLobbyWidget return the same card.
      MaterialCardView socialLobbyWidget = (MaterialCardView) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the layout root to be a MaterialCardView; any other root type throws
      // ClassCastException here.
      return new FragmentWidgetSocialLobbyBinding((MaterialCardView) rootView, emptyState,
          friendsLabel, friendsRecycler, inviteButton, binding_myStatsCard, pendingInvitesRecycler,
          pendingInvitesSection, socialLobbyWidget, title);
    }
    // Logs the resource name through ErrorLogger, then throws a NullPointerException with the same
    // text.
    ErrorLogger.log("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}

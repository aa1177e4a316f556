/*
 * Binds the profile picture section: the layout is inflated straight into a caller-supplied
 * parent, and the parent then serves as the binding's root. inflate adds the views to the parent
 * and calls bind on that parent. bind looks up five children: the title, the picture card and its
 * image, and the update and delete actions. The first missing one is logged by resource name and
 * thrown as a NullPointerException.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class UserProfilePictureBinding implements ViewBinding {
  /**
   * A plain View with no cast, because the root is whatever container the layout was inflated
   * into, not a view the layout declares.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView actionDelete;

  @NonNull
  public final TextView actionUpdate;

  @NonNull
  public final ImageView profilePicture;

  @NonNull
  public final MaterialCardView profilePictureCard;

  @NonNull
  public final TextView title;

  private UserProfilePictureBinding(@NonNull View rootView, @NonNull TextView actionDelete,
      @NonNull TextView actionUpdate, @NonNull ImageView profilePicture,
      @NonNull MaterialCardView profilePictureCard, @NonNull TextView title) {
    this.rootView = rootView;
    this.actionDelete = actionDelete;
    this.actionUpdate = actionUpdate;
    this.profilePicture = profilePicture;
    this.profilePictureCard = profilePictureCard;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the parent passed to inflate, or the view passed to bind, not a view created from
    // the layout.
    return rootView;
  }

  @NonNull
  public static UserProfilePictureBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is logged under the text parent, and no binding is made.
    if (parent == null) {
      ErrorLogger.log("parent");
      return null;
    }
    // The two-argument LayoutInflater.inflate attaches the inflated views to a non-null parent, so
    // there is no attachToParent choice here.
    inflater.inflate(R.layout.user_profile_picture, parent);
    // bind searches below parent, so the parent's existing children are searched too; if it
    // already holds a view with one of these ids, that view may be the one bound.
    return bind(parent);
  }

  @NonNull
  public static UserProfilePictureBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named below.
    int id;
    missingId: {
      id = R.id.action_delete;
      TextView actionDelete = ViewBindings.findChildViewById(rootView, id);
      if (actionDelete == null) {
        break missingId;
      }

      id = R.id.action_update;
      TextView actionUpdate = ViewBindings.findChildViewById(rootView, id);
      if (actionUpdate == null) {
        break missingId;
      }

      id = R.id.profile_picture;
      ImageView profilePicture = ViewBindings.findChildViewById(rootView, id);
      if (profilePicture == null) {
        break missingId;
      }

      id = R.id.profile_picture_card;
      MaterialCardView profilePictureCard = ViewBindings.findChildViewById(rootView, id);
      if (profilePictureCard == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new UserProfilePictureBinding(rootView, actionDelete, actionUpdate, profilePicture,
          profilePictureCard, title);
    }
    // Lookups run action_delete, action_update, profile_picture, profile_picture_card and then
    // title, and the first that fails is the one named.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

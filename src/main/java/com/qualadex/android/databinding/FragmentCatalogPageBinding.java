/*
 * Binds the views of the fragment_catalog_page layout into one object whose public fields are
 * direct, non-null handles to them. Callers either inflate the layout through one of the two
 * inflate methods or pass an already inflated tree to bind. Both inflate paths end in bind, which
 * looks up each child by id in a fixed order and builds the instance only when every lookup
 * succeeds. The fields are final and set once in the private constructor, so an instance keeps
 * pointing at the tree it was bound from.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class FragmentCatalogPageBinding implements ViewBinding {
  /**
   * Same object as catalogPage. bind casts the root view once for each, so the layout root must be
   * a ConstraintLayout or bind fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final MaterialButton buttonAction;

  /**
   * Not looked up by id: it is the root itself, so it can never be the view reported as missing.
   */
  @NonNull
  public final ConstraintLayout catalogPage;

  @NonNull
  public final NestedScrollView content;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView heroImage;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ViewPager2 marquee;

  @NonNull
  public final TabLayout marqueePageIndicator;

  @NonNull
  public final TextView ratingText;

  @NonNull
  public final RatingBar ratingValue;

  @NonNull
  public final ViewPager2 review;

  @NonNull
  public final TabLayout reviewPageIndicator;

  @NonNull
  public final LinearLayout socialProofHolder;

  @NonNull
  public final TextView title;

  private FragmentCatalogPageBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull MaterialButton buttonAction, @NonNull ConstraintLayout catalogPage,
      @NonNull NestedScrollView content, @NonNull TextView description,
      @NonNull ImageView heroImage, @NonNull ImageView icon, @NonNull ViewPager2 marquee,
      @NonNull TabLayout marqueePageIndicator, @NonNull TextView ratingText,
      @NonNull RatingBar ratingValue, @NonNull ViewPager2 review,
      @NonNull TabLayout reviewPageIndicator, @NonNull LinearLayout socialProofHolder,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.buttonAction = buttonAction;
    this.catalogPage = catalogPage;
    this.content = content;
    this.description = description;
    this.heroImage = heroImage;
    this.icon = icon;
    this.marquee = marquee;
    this.marqueePageIndicator = marqueePageIndicator;
    this.ratingText = ratingText;
    this.ratingValue = ratingValue;
    this.review = review;
    this.reviewPageIndicator = reviewPageIndicator;
    this.socialProofHolder = socialProofHolder;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so layout_* attributes declared on the root are not resolved
   * against any container's layout params.
   */
  @NonNull
  public static FragmentCatalogPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCatalogPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when the caller asks to attach, so the parent only
    // supplies layout params and the root is added by hand below. This means parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_catalog_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCatalogPageBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Each step stores the id before its lookup, so when a lookup yields null and breaks out, id
    // still names that view for the message below. The order also decides which id is reported: if
    // both description and title are absent, description is checked first and is the one named.
    missingId: {
      id = R.id.barrier;
      // findChildViewById searches beneath the root's children and returns null when nothing
      // carries the id. Its generic result is cast to the local type on assignment, so a view of
      // another class fails with ClassCastException rather than counting as missing.
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.button_action;
      MaterialButton buttonAction = ViewBindings.findChildViewById(rootView, id);
      if (buttonAction == null) {
        break missingId;
      }

      ConstraintLayout catalogPage = (ConstraintLayout) rootView;

      id = R.id.content;
      NestedScrollView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.hero_image;
      ImageView heroImage = ViewBindings.findChildViewById(rootView, id);
      if (heroImage == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.marquee;
      ViewPager2 marquee = ViewBindings.findChildViewById(rootView, id);
      if (marquee == null) {
        break missingId;
      }

      id = R.id.marquee_page_indicator;
      TabLayout marqueePageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (marqueePageIndicator == null) {
        break missingId;
      }

      id = R.id.rating_text;
      TextView ratingText = ViewBindings.findChildViewById(rootView, id);
      if (ratingText == null) {
        break missingId;
      }

      id = R.id.rating_value;
      RatingBar ratingValue = ViewBindings.findChildViewById(rootView, id);
      if (ratingValue == null) {
        break missingId;
      }

      id = R.id.review;
      ViewPager2 review = ViewBindings.findChildViewById(rootView, id);
      if (review == null) {
        break missingId;
      }

      id = R.id.review_page_indicator;
      TabLayout reviewPageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (reviewPageIndicator == null) {
        break missingId;
      }

      id = R.id.social_proof_holder;
      LinearLayout socialProofHolder = ViewBindings.findChildViewById(rootView, id);
      if (socialProofHolder == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded. The root is passed both as rootView and
      // as catalogPage.
      return new FragmentCatalogPageBinding((ConstraintLayout) rootView, barrier, buttonAction,
          catalogPage, content, description, heroImage, icon, marquee, marqueePageIndicator,
          ratingText, ratingValue, review, reviewPageIndicator, socialProofHolder, title);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, which is the
    // text used in both the log line and the exception.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.logError("Missing required view with ID: " + missingId);
    // A missing view is logged and throws NullPointerException instead of yielding null.
    throw new NullPointerException("Missing required view with ID: " + missingId);
  }
}

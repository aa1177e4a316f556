/*
 * Binds layout_toolbar_search, an AppBarLayout root that contains a toolbar, a search card, a
 * SearchView and a voice icon. bind casts the root to serve as appBar, looks up the four children
 * in order, and passes them to the private constructor. The first missing child is logged and
 * thrown as a NullPointerException. The inflate overloads create the tree and delegate to bind.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class LayoutToolbarSearchBinding implements ViewBinding {
  @NonNull
  private final AppBarLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * Typed as the androidx.appcompat SearchView, so a framework android.widget.SearchView with this
   * id would fail the assignment cast in bind.
   */
  @NonNull
  public final SearchView search;

  @NonNull
  public final CardView searchCard;

  @NonNull
  public final ImageView searchVoiceIcon;

  @NonNull
  public final MaterialToolbar toolbar;

  private LayoutToolbarSearchBinding(@NonNull AppBarLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull SearchView search, @NonNull CardView searchCard,
      @NonNull ImageView searchVoiceIcon, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.search = search;
    this.searchCard = searchCard;
    this.searchVoiceIcon = searchVoiceIcon;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutToolbarSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutToolbarSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_toolbar_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutToolbarSearchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast before any child lookup, so a wrong root type throws ClassCastException
      // with no log. appBar and rootView end up as the same object.
      AppBarLayout appBar = (AppBarLayout) rootView;

      // The order search, search_card, search_voice_icon, toolbar decides which id is reported.
      // With both search_card and toolbar absent, the message names search_card.
      id = R.id.search;
      SearchView search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.search_card;
      CardView searchCard = ViewBindings.findChildViewById(rootView, id);
      if (searchCard == null) {
        break missingId;
      }

      id = R.id.search_voice_icon;
      ImageView searchVoiceIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchVoiceIcon == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new LayoutToolbarSearchBinding((AppBarLayout) rootView, appBar, search, searchCard,
          searchVoiceIcon, toolbar);
    }
    // getResourceName resolves the failing id to its package:type/entry name for both the log and
    // the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    // Any missing child yields a NullPointerException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the fragment_topic_nested layout, rooted in a ConstraintLayout, to typed fields. The
 * fields cover its graphic, a header with a close control and a title web view, the main and
 * nested tab containers, and a recycler view. The inflate overloads build the tree and defer to
 * bind, which resolves all seven children in a fixed order before calling the private constructor.
 * No binding is returned partly filled: the first missing child ends the lookup with a log line
 * and an exception.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;
import com.qualadex.android.ui.ContentWebView;

import unnamed.ErrorLogger;

public final class FragmentTopicNestedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView graphic;

  @NonNull
  public final FrameLayout header;

  @NonNull
  public final View headerClose;

  @NonNull
  public final ContentWebView headerTitle;

  @NonNull
  public final ConstraintLayout mainTab;

  @NonNull
  public final FrameLayout nestedTab;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentTopicNestedBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView graphic, @NonNull FrameLayout header, @NonNull View headerClose,
      @NonNull ContentWebView headerTitle, @NonNull ConstraintLayout mainTab,
      @NonNull FrameLayout nestedTab, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.graphic = graphic;
    this.header = header;
    this.headerClose = headerClose;
    this.headerTitle = headerTitle;
    this.mainTab = mainTab;
    this.nestedTab = nestedTab;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTopicNestedBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the returned tree is detached and has no layout params derived from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTopicNestedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater; addView below does it, and a true attachToParent
    // with a null parent fails there.
    View root = inflater.inflate(R.layout.fragment_topic_nested, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTopicNestedBinding bind(@NonNull View rootView) {
    int id;
    // Setting id before every lookup lets the shared failure code below name the view that was
    // missing. The first absent view is reported, in the order graphic, header, header_close,
    // header_title, main_tab, nested_tab, recycler_view.
    missingId: {
      id = R.id.graphic;
      ImageView graphic = ViewBindings.findChildViewById(rootView, id);
      if (graphic == null) {
        break missingId;
      }

      id = R.id.header;
      FrameLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.header_close;
      // headerClose is typed as a plain View, so any view class under header_close is accepted.
      View headerClose = ViewBindings.findChildViewById(rootView, id);
      if (headerClose == null) {
        break missingId;
      }

      id = R.id.header_title;
      ContentWebView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      id = R.id.main_tab;
      ConstraintLayout mainTab = ViewBindings.findChildViewById(rootView, id);
      if (mainTab == null) {
        break missingId;
      }

      id = R.id.nested_tab;
      FrameLayout nestedTab = ViewBindings.findChildViewById(rootView, id);
      if (nestedTab == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after all seven lookups succeed; a root of another
      // type throws ClassCastException instead of taking the logged path.
      return new FragmentTopicNestedBinding((ConstraintLayout) rootView, graphic, header,
          headerClose, headerTitle, mainTab, nestedTab, recyclerView);
    }
    // On a miss, the resource name is logged and NullPointerException is thrown to the caller.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

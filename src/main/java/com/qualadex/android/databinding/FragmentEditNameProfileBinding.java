/*
 * Binds the profile name editing layout, whose NestedScrollView root holds a shared profile
 * header, a name label, a sections container and a text input field. bind finds the header view
 * and wraps it in its own ProfileHeaderBinding, then finds the remaining three children in order.
 * inflate produces the root and delegates to bind. Every field is required, so a returned binding
 * never has a null child.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class FragmentEditNameProfileBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Holds the nested binding built from the header view, not the header view itself.
   */
  @NonNull
  public final ProfileHeaderBinding header;

  @NonNull
  public final TextView nameLabel;

  @NonNull
  public final LinearLayout sections;

  @NonNull
  public final TextInputEditText textInputEditText;

  private FragmentEditNameProfileBinding(@NonNull NestedScrollView rootView,
      @NonNull ProfileHeaderBinding header, @NonNull TextView nameLabel,
      @NonNull LinearLayout sections, @NonNull TextInputEditText textInputEditText) {
    this.rootView = rootView;
    this.header = header;
    this.nameLabel = nameLabel;
    this.sections = sections;
    this.textInputEditText = textInputEditText;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  public static FragmentEditNameProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attachment is deferred to addView, so the value passed to bind is this layout's root and not
   * parent. parent must be non-null when attachToParent is true, or addView throws
   * NullPointerException.
   */
  public static FragmentEditNameProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_edit_name_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a NestedScrollView, and the cast checking this runs only once every lookup
   * has succeeded. For example, if the header and name label are present and sections is absent,
   * id is R.id.sections at the break. That name then goes into both the log and the exception.
   */
  public static FragmentEditNameProfileBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The nested binding is built as soon as the header is found, before the later lookups. If a
      // later view is missing, this work is discarded and bind throws NullPointerException.
      ProfileHeaderBinding binding_header = ProfileHeaderBinding.bind(header);

      id = R.id.name_label;
      TextView nameLabel = ViewBindings.findChildViewById(rootView, id);
      if (nameLabel == null) {
        break missingId;
      }

      id = R.id.sections;
      LinearLayout sections = ViewBindings.findChildViewById(rootView, id);
      if (sections == null) {
        break missingId;
      }

      id = R.id.text_input_edit_text;
      TextInputEditText textInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditText == null) {
        break missingId;
      }

      return new FragmentEditNameProfileBinding((NestedScrollView) rootView, binding_header,
          nameLabel, sections, textInputEditText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

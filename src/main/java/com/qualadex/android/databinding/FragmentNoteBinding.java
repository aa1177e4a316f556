/*
 * Builds a typed holder for the note layout's views. inflate expands R.layout.fragment_note and
 * hands the root to bind, which looks up each required child by id and passes them all to the
 * private constructor. A missing child stops the lookups, logs its resource name through
 * ErrorLogger and throws, so a holder exists only with every field set.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;

import unnamed.ErrorLogger;

public final class FragmentNoteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bottomBar;

  @NonNull
  public final ImageView buttonDelete;

  @NonNull
  public final Button buttonSubmit;

  @NonNull
  public final ImageView close;

  @NonNull
  public final View divider;

  /**
   * Same object as rootView, since bind casts the root itself into this field instead of looking
   * it up by id.
   */
  @NonNull
  public final ConstraintLayout fragmentNote;

  @NonNull
  public final EditText textInput;

  @NonNull
  public final TextView title;

  /**
   * Private, so instances come only from bind, after every lookup has succeeded.
   */
  private FragmentNoteBinding(@NonNull ConstraintLayout rootView, @NonNull View bottomBar,
      @NonNull ImageView buttonDelete, @NonNull Button buttonSubmit, @NonNull ImageView close,
      @NonNull View divider, @NonNull ConstraintLayout fragmentNote, @NonNull EditText textInput,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.buttonDelete = buttonDelete;
    this.buttonSubmit = buttonSubmit;
    this.close = close;
    this.divider = divider;
    this.fragmentNote = fragmentNote;
    this.textInput = textInput;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated with parent but attachToRoot false, so the parent supplies its layout
   * params without adding it. It is then added by hand only when attachToParent is true, which
   * means a true flag needs a non-null parent.
   */
  @NonNull
  public static FragmentNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_note, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNoteBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Lookups run in field order, so the first absent view is the one reported. If both close and
    // title are missing, id still holds R.id.close when the block is left, and the error names
    // close.
    missingId: {
      id = R.id.bottom_bar;
      View bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.button_delete;
      ImageView buttonDelete = ViewBindings.findChildViewById(rootView, id);
      if (buttonDelete == null) {
        break missingId;
      }

      id = R.id.button_submit;
      Button buttonSubmit = ViewBindings.findChildViewById(rootView, id);
      if (buttonSubmit == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with ClassCastException rather than
      // through the missing-id message.
      ConstraintLayout fragmentNote = (ConstraintLayout) rootView;

      id = R.id.text_input;
      EditText textInput = ViewBindings.findChildViewById(rootView, id);
      if (textInput == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new FragmentNoteBinding((ConstraintLayout) rootView, bottomBar, buttonDelete,
          buttonSubmit, close, divider, fragmentNote, textInput, title);
    }
    // getResourceName turns the int id into its full resource name. Logging comes before the
    // throw, so the name is recorded even if a caller catches the NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.log("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

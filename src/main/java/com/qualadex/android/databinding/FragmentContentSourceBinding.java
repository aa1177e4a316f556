/*
 * Binds the fragment_content_source layout, whose root is a NestedScrollView, into handles for a
 * ContentWebView, two images, a preview holder and its card, and a name text. The root serves two
 * roles: getRoot returns it, and it is also exposed as assetDescription. Both inflate methods end
 * in bind, which collects the six child views by id and, when one is absent, logs and then throws.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;
import com.qualadex.android.ui.ContentWebView;

import unnamed.ErrorLogger;

public final class FragmentContentSourceBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Refers to the same object as the private root. bind takes it from a cast rather than an id
   * lookup, so it is never reported missing.
   */
  @NonNull
  public final NestedScrollView assetDescription;

  @NonNull
  public final ContentWebView descriptionHtml;

  @NonNull
  public final ImageView featuredAttachment;

  @NonNull
  public final ConstraintLayout holderPreview;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView previewAttachment;

  @NonNull
  public final CardView previewAttachmentHolder;

  private FragmentContentSourceBinding(@NonNull NestedScrollView rootView,
      @NonNull NestedScrollView assetDescription, @NonNull ContentWebView descriptionHtml,
      @NonNull ImageView featuredAttachment, @NonNull ConstraintLayout holderPreview,
      @NonNull TextView name, @NonNull ImageView previewAttachment,
      @NonNull CardView previewAttachmentHolder) {
    this.rootView = rootView;
    this.assetDescription = assetDescription;
    this.descriptionHtml = descriptionHtml;
    this.featuredAttachment = featuredAttachment;
    this.holderPreview = holderPreview;
    this.name = name;
    this.previewAttachment = previewAttachment;
    this.previewAttachmentHolder = previewAttachmentHolder;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContentSourceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContentSourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached. The optional addView below then makes bind receive this layout's
    // root instead of the parent that LayoutInflater returns when it attaches by itself.
    View root = inflater.inflate(R.layout.fragment_content_source, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContentSourceBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      // This cast happens before any lookup, so a root that is not a NestedScrollView throws
      // ClassCastException at once, before any missing child could be reported. The lookups below
      // search under the root's children, which is why the root's own id is not looked up.
      NestedScrollView assetDescription = (NestedScrollView) rootView;

      id = R.id.description_html;
      ContentWebView descriptionHtml = ViewBindings.findChildViewById(rootView, id);
      if (descriptionHtml == null) {
        break missingId;
      }

      id = R.id.featured_attachment;
      ImageView featuredAttachment = ViewBindings.findChildViewById(rootView, id);
      if (featuredAttachment == null) {
        break missingId;
      }

      id = R.id.holder_preview;
      ConstraintLayout holderPreview = ViewBindings.findChildViewById(rootView, id);
      if (holderPreview == null) {
        break missingId;
      }

      // Check order sets the reported id: if name and preview_attachment were both missing, only
      // name would appear in the message.
      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.preview_attachment;
      ImageView previewAttachment = ViewBindings.findChildViewById(rootView, id);
      if (previewAttachment == null) {
        break missingId;
      }

      id = R.id.preview_attachment_holder;
      CardView previewAttachmentHolder = ViewBindings.findChildViewById(rootView, id);
      if (previewAttachmentHolder == null) {
        break missingId;
      }

      return new FragmentContentSourceBinding((NestedScrollView) rootView, assetDescription,
          descriptionHtml, featuredAttachment, holderPreview, name, previewAttachment,
          previewAttachmentHolder);
    }
    // id holds the id of the last lookup attempted, which is the one that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorLogger.logError("Missing required view with ID: " + missingId);
    throw new NullPointerException("Missing required view with ID: " + missingId);
  }
}

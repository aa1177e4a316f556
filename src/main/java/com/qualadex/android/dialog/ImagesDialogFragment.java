/*
 * Shows one attachment's preview image in a dialog with a close button. The attachment comes in
 * through the arguments as a Parcelable and is read in onCreate. onViewCreated finds the views and
 * starts an asynchronous Picasso load. A missing attachment, an empty preview URL or a failed load
 * makes the missing-image view visible instead.
 */
package com.qualadex.android.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.Utils;
import com.qualadex.android.model.AttachmentAsset;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class ImagesDialogFragment extends BaseDialogFragment {

    private static final String KEY_ASSET = "key_asset";

    /**
     * Stays null when there are no arguments or no parcelable under KEY_ASSET; loadImage then
     * shows the error view.
     */
    private AttachmentAsset mAttachment;
    private ImageView mImageView;

    /**
     * Display error icon when image is unable to be downloaded
     */
    private void displayImageDownloadError() {
        Debug.v("Displaying download error");
        // Only shows the error view and never hides it, so it stays visible until the dialog
        // closes.
        mDialogLayout.findViewById(R.id.missing_image).setVisibility(View.VISIBLE);
    }

    void onCloseClicked(View v) {
        dismissAllowingStateLoss();
    }

    /**
     * Loads the attachment's preview image into the image view
     */
    private void loadImage() {
        Debug.v("attachmentAsset: %s", mAttachment);
        if (mAttachment == null) {
            displayImageDownloadError();
            return;
        }
        // The preview URL may come back null or empty; the check below covers both.
        final String imageUrl = Utils.getImagePreviewUrl(mContext, mAttachment, 1);

        // TextUtils.isEmpty is true for both null and "", so Picasso is never given an empty path.
        if (TextUtils.isEmpty(imageUrl)) {
            displayImageDownloadError();
        } else {
            // Picasso loads in the background and calls these callbacks on the main thread, so
            // they can change views directly.
            Picasso.get().load(imageUrl).into(mImageView, new Callback() {
                @Override
                public void onError(Exception e) {
                    Debug.v();
                    displayImageDownloadError();
                }

                @Override
                public void onSuccess() {
                    Debug.v("Image loaded: %s", imageUrl);
                    // Sets the loaded URL as the content description only after a successful load.
                    mImageView.setContentDescription(imageUrl);
                }
            });
        }
    }

    public static ImagesDialogFragment newInstance(AttachmentAsset attachmentAsset) {
        Debug.v("attachmentAssets: %s", attachmentAsset);
        final ImagesDialogFragment fragment = new ImagesDialogFragment();

        Bundle bundle = new Bundle();
        // The attachment goes into the arguments rather than a field, so onCreate can read it
        // again when the fragment is recreated.
        bundle.putParcelable(KEY_ASSET, attachmentAsset);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    int getStyle() {
        return R.style.HLT_NoActionBar;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mAttachment = args.getParcelable(KEY_ASSET);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view itself.
        mDialogLayout = inflater.inflate(R.layout.fragment_image_overlay, container, false);
        return mDialogLayout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Close button removes dialog
        mDialogLayout.findViewById(R.id.btn_close).setOnClickListener(this::onCloseClicked);
        // Must be set before loadImage, because both the Picasso target and the success callback
        // use mImageView.
        mImageView = mDialogLayout.findViewById(R.id.image);

        // Start loading image
        loadImage();
    }
}

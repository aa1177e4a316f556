package com.qualadex.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.dialog.CustomDialogFragment;
import com.qualadex.android.model.AssetDescription;
import com.qualadex.android.model.AttachmentAsset;
import com.qualadex.android.model.HKData;
import com.qualadex.android.model.NavigationItemAsset;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MediaType;

/**
 * Classifies attachments by MIME type and opens them in the matching viewer.
 */
public class MediaHelper {

    private static final MediaType MEDIA_TYPE_AUDIO = MediaType.parse("audio/*");
    private static final MediaType MEDIA_TYPE_VIDEO = MediaType.parse("video/*");
    private static final MediaType MEDIA_TYPE_IMAGE = MediaType.parse("image/*");
    private static final MediaType MEDIA_TYPE_HUMANKIT = MediaType.parse("application/humankit");

    /**
     * The list order is the order of the OR terms in
     * getCategoriesSupportedAttachmentsQuerySelection().
     */
    private static final ArrayList<MediaType> sCategorySupportedMediaTypes;
    static {
        sCategorySupportedMediaTypes = new ArrayList<>();
        sCategorySupportedMediaTypes.add(MEDIA_TYPE_AUDIO);
        sCategorySupportedMediaTypes.add(MEDIA_TYPE_VIDEO);
        sCategorySupportedMediaTypes.add(MEDIA_TYPE_IMAGE);
        sCategorySupportedMediaTypes.add(MEDIA_TYPE_HUMANKIT);
    }

    public static String getCategoriesSupportedAttachmentsQuerySelection() {
        StringBuilder selection = new StringBuilder("(");

        for (int i = 0; i < sCategorySupportedMediaTypes.size(); i++) {
            MediaType type = sCategorySupportedMediaTypes.get(i);

            selection
                    .append(i == 0 ? "" : " OR ")
                    .append("content_content_type")
                    .append(" LIKE '")
                    .append(type.type())
                    .append(type.subtype().equals("*") ? "" : "/" + type.subtype())
                    .append("%'");
        }

        selection.append(")");

        return selection.toString();
    }

    public static String getMediaTitle(@NonNull AttachmentAsset attachment) {
        // Get the HK asset meta data
        HKData hkData = null;
        if (isMediaTypeHumankit(attachment.getContentContentType())) {
            hkData = attachment.getContentMetaAsHumankit();
        }

        String title = attachment.getName();
        // The HumanKit title is used only when it is non-empty; otherwise the attachment name is
        // kept.
        if (hkData != null && !TextUtils.isEmpty(hkData.getContentTitle())) {
            title = hkData.getContentTitle();
        }

        return title;
    }

    @Nullable
    public static MediaType getMediaTypeFromContentType(@Nullable String contentType) {
        Debug.v(contentType);

        // Return the generated media type
        MediaType type = null;
        if (contentType != null) {
            // OkHttp's MediaType.parse returns null for a malformed string, so both null and
            // unparseable input yield null.
            type = MediaType.parse(contentType);
        }

        return type;
    }

    public static String getMediaUrl(@NonNull Context context, @NonNull AttachmentAsset attachment) {
        // Get the HK asset meta data
        HKData hkData = null;
        if (isMediaTypeHumankit(attachment.getContentContentType())) {
            hkData = attachment.getContentMetaAsHumankit();
        }

        // Prefer the thumbnail from HK metadata, otherwise fall back to the static source
        String url;
        if (hkData != null && !TextUtils.isEmpty(hkData.getContentThumbnailUrl())) {
            url = hkData.getContentThumbnailUrl();
        } else {
            url = Utils.getImagePreviewUrl(context, attachment, 0);
        }

        return url;
    }

    /**
     * Requires a non-null URL as well as an audio or video type. Only the top-level type is
     * compared, so "audio/mpeg" and "video/mp4" both pass.
     */
    public static boolean isAttachmentMediaTypeAudioVideo(@Nullable AttachmentAsset attachment) {
        // Only checks if this attachment can explicitly be categorised as Audio or Video media types
        boolean isAudioVideo = false;
        if (attachment != null && attachment.getUrl() != null) {
            isAudioVideo = isAttachmentMediaTypeAudioVideo(attachment.getContentContentType());
        }
        return isAudioVideo;
    }

    public static boolean isAttachmentMediaTypeAudioVideo(@Nullable String contentType) {
        // Only checks if this content type can explicitly be categorised as Audio or Video media types
        return isMediaTypeAudio(contentType) || isMediaTypeVideo(contentType);
    }

    /**
     * Unlike the audio/video and image checks, no URL is required here.
     */
    public static boolean isAttachmentMediaTypeHumankit(@Nullable AttachmentAsset attachment) {
        boolean isHumanKit = false;
        if (attachment != null) {
            isHumanKit = isMediaTypeHumankit(attachment.getContentContentType());
        }
        return isHumanKit;
    }

    public static boolean isAttachmentMediaTypeImage(@Nullable AttachmentAsset attachment) {
        // Only checks if this attachment can explicitly be categorised as an Image media type
        boolean isImage = false;
        if (attachment != null && attachment.getUrl() != null) {
            isImage = isMediaTypeImage(attachment.getContentContentType());
        }
        return isImage;
    }

    public static boolean isCategoriesSupportedMediaType(@Nullable String type) {
        boolean isCategoriesSupportedMediaType = false;

        // Run through all supported types to find a match
        MediaType mediaType = getMediaTypeFromContentType(type);
        if (mediaType != null) {
            for (MediaType containerMediaType : sCategorySupportedMediaTypes) {
                // A "*" subtype accepts any subtype: "image/png" matches, "application/humankit"
                // matches exactly, and "application/pdf" does not.
                if (containerMediaType.type().equals(mediaType.type()) &&
                    (containerMediaType.subtype().equals("*") || containerMediaType.subtype().equals(mediaType.subtype()))) {
                    isCategoriesSupportedMediaType = true;
                    break;
                }
            }
        }

        Debug.v("isCategoriesSupportedMediaType: (type: %s, isCategoriesSupportedMediaType: %b)",
                type, isCategoriesSupportedMediaType);

        return isCategoriesSupportedMediaType;
    }

    public static boolean isMediaTypeAudio(@Nullable String type) {
        boolean isAudio = false;

        // Attempt to get the media type from the provided string
        if (MEDIA_TYPE_AUDIO != null) {
            MediaType mediaType = getMediaTypeFromContentType(type);
            if (mediaType != null) {
                // Check for the valid type
                isAudio = MEDIA_TYPE_AUDIO.type().equals(mediaType.type());
            }
        }

        Debug.v("isMediaTypeAudio: (type: %s, isAudio: %b)",
                type, isAudio);

        return isAudio;
    }

    public static boolean isMediaTypeHumankit(@Nullable String type) {
        boolean isHumanKit = false;

        // Attempt to get the media type from the provided string
        if (MEDIA_TYPE_HUMANKIT != null) {
            MediaType mediaType = getMediaTypeFromContentType(type);
            if (mediaType != null) {
                // Check for the valid type and sub type
                isHumanKit = MEDIA_TYPE_HUMANKIT.type().equals(mediaType.type()) &&
                        MEDIA_TYPE_HUMANKIT.subtype().equals(mediaType.subtype());
            }
        }

        Debug.v("isMediaTypeHumankit: (type: %s, isHumankit: %b)",
                type, isHumanKit);

        return isHumanKit;
    }

    public static boolean isMediaTypeImage(@Nullable String type) {
        boolean isImage = false;

        // Attempt to get the media type from the provided string
        if (MEDIA_TYPE_IMAGE != null) {
            MediaType mediaType = getMediaTypeFromContentType(type);
            if (mediaType != null) {
                // Check for the valid type
                isImage = MEDIA_TYPE_IMAGE.type().equals(mediaType.type());
            }
        }

        Debug.v("isMediaTypeImage: (type: %s, isImage: %b)",
                type, isImage);

        return isImage;
    }

    public static boolean isMediaTypeVideo(@Nullable String type) {
        boolean isVideo = false;

        // Attempt to get the media type from the provided string
        if (MEDIA_TYPE_VIDEO != null) {
            MediaType mediaType = getMediaTypeFromContentType(type);
            if (mediaType != null) {
                // Check for the valid type
                isVideo = MEDIA_TYPE_VIDEO.type().equals(mediaType.type());
            }
        }

        Debug.v("isMediaTypeVideo: (type: %s, isVideo: %b)",
                type, isVideo);

        return isVideo;
    }

    public static void startHumankitActivity(@NonNull Context context, @NonNull AttachmentAsset attachment) {
        Debug.v();

        NavigationItemAsset item = new NavigationItemAsset();
        item.setNavigationDestination("internal_humankit");
        item.getExtraBundle().putParcelable("key_extra_bundle_asset", attachment);

        // The context must be an Activity, or the cast throws ClassCastException.
        FragmentFactory.setFragment((Activity) context, item);
    }

    private static void startIntentForUriAndMimeType(@NonNull Context context, @NonNull Uri uri, @NonNull String mimeType) {
        Debug.v("Creating a %s intent for %s", mimeType, uri);

        // Create intent with mimetype
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mimeType);
        // Lets the receiving app read a content URI owned by this app.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // Start the intent if one exists
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            // No app was found so show error options for user
            CustomDialogFragment.Builder builder = new CustomDialogFragment.Builder(context);
            builder.setSubTitle(R.string.unable_to_open_file)
                    .setPositiveButton(R.string.contact_us, (dialog, which) -> {
                        // Create a support email with the supplied uri & mime type
                        new Utils.SupportEmailIntentBuilder((Activity) context)
                                .setBody(context.getString(R.string.file_error_x_x, uri, mimeType))
                                .startIntent();
                    })
                    .setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss());
            builder.create().show();
        }
    }

    public static void startMediaAttachments(
            @NonNull Context context,
            @NonNull AttachmentAsset selectedAttachment,
            @Nullable ArrayList<AttachmentAsset> availableAttachments) {

        Debug.v();

        // Checks run in this order, and only the first matching category is opened. Each category
        // keeps only attachments of the same kind, so the viewer can page through them.
        if (isAttachmentMediaTypeAudioVideo(selectedAttachment)) {
            // Filter for only audio/video attachments
            ArrayList<AssetDescription> filteredAttachments = new ArrayList<>();
            // With no list, the viewer shows just the selected attachment at index 0.
            if (availableAttachments == null) {
                filteredAttachments.add(selectedAttachment);
            } else {
                for (AttachmentAsset attachment : availableAttachments) {
                    if (MediaHelper.isAttachmentMediaTypeAudioVideo(attachment)) {
                        filteredAttachments.add(attachment);

                        // Add the source properties of the tapped on attachment
                        attachment.getSourceProperties().putAll(selectedAttachment.getSourceProperties());
                    }
                }
            }

            // Start an asset description activity with all available audio/video attachments
            FragmentFactory.startAssetDescriptionActivity(context, filteredAttachments, filteredAttachments.indexOf(selectedAttachment));

        } else if (isAttachmentMediaTypeImage(selectedAttachment)) {
            // Filter for only image attachments
            ArrayList<AssetDescription> filteredAttachments = new ArrayList<>();
            if (availableAttachments == null) {
                filteredAttachments.add(selectedAttachment);
            } else {
                for (AttachmentAsset attachment : availableAttachments) {
                    if (MediaHelper.isAttachmentMediaTypeImage(attachment)) {
                        filteredAttachments.add(attachment);

                        // Add the source properties of the tapped on attachment
                        attachment.getSourceProperties().putAll(selectedAttachment.getSourceProperties());
                    }
                }
            }

            // Start an asset description activity with all available image attachments
            FragmentFactory.startAssetDescriptionActivity(context, filteredAttachments, filteredAttachments.indexOf(selectedAttachment));

        } else if (isAttachmentMediaTypeHumankit(selectedAttachment)) {
            // Filter for only humankit attachments
            ArrayList<AssetDescription> filteredAttachments = new ArrayList<>();
            if (availableAttachments == null) {
                filteredAttachments.add(selectedAttachment);
            } else {
                for (AttachmentAsset attachment : availableAttachments) {
                    if (MediaHelper.isAttachmentMediaTypeHumankit(attachment)) {
                        filteredAttachments.add(attachment);

                        // Add the source properties of the tapped on attachment
                        attachment.getSourceProperties().putAll(selectedAttachment.getSourceProperties());
                    }
                }
            }

            // Start an asset description activity with all available humankit attachments
            FragmentFactory.startAssetDescriptionActivity(context, filteredAttachments, filteredAttachments.indexOf(selectedAttachment));

        } else if (selectedAttachment.getContentContentType() != null &&
                   selectedAttachment.getUrl() != null) {
            // Start intent for explicitly supported type
            startIntentForUriAndMimeType(context, Uri.parse(selectedAttachment.getUrl()), selectedAttachment.getContentContentType());
        }

        // Create an analytics tracker reference
        final Analytics analytics = Analytics.getInstance();

        // Track the event
        HashMap<String, String> properties = new HashMap<>();
        properties.put(context.getString(R.string.property_attachment_id), String.valueOf(selectedAttachment.getId()));
        // The content type may be null and is stored as-is.
        properties.put(context.getString(R.string.property_attachment_type), selectedAttachment.getContentContentType());
        properties.put(context.getString(R.string.property_attachment_title), selectedAttachment.getDisplayTitle());
        analytics.trackEvent(R.string.event_tapped_on_attachment, properties);
    }
}

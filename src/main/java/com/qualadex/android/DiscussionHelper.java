package com.qualadex.android;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.qualadex.android.annotation.Api;
import com.qualadex.android.model.DiscussionAsset;
import com.qualadex.android.model.ResponseData;
import com.qualadex.android.model.UserAsset;
import com.qualadex.android.network.NetworkClient;
import com.qualadex.android.network.Response;

/**
 * The discussions (comments and replies) of the API server: reads those of an asset or user,
 * posts, edits and deletes the signed-in user's comments.
 */
public final class DiscussionHelper {

    private static final String API_URL = "https://service.example/api/v3";
    private static final Gson EXPOSED_GSON = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    private DiscussionHelper() {
    }

    private static Uri.Builder discussionsUri() {
        return Uri.parse(API_URL).buildUpon().appendEncodedPath(DiscussionAsset.class.getAnnotation(Api.class).path());
    }

    @Nullable
    private static UserAsset loadActiveUser(@NonNull Context context) {
        return AssetHelper.loadUser(context, UserHelper.getActiveUser(context));
    }

    /**
     * Fetches the discussions of an asset (e.g. type "flashcard") on the calling thread, which must
     * not be the main thread.
     *
     * @return The discussions in the server's order; none when the request fails.
     */
    @NonNull
    public static ResponseData<DiscussionAsset> loadAssetDiscussions(@NonNull Context context, int assetId, @NonNull String assetType) {
        Debug.v("assetId: %d, assetType: %s", assetId, assetType);
        return load(context, discussionsUri()
                .appendQueryParameter("resource_type", assetType)
                .appendQueryParameter("resource_id", String.valueOf(assetId)));
    }

    /**
     * Fetches the discussions the active user wrote, on the calling thread (not the main thread).
     */
    @NonNull
    public static ResponseData<DiscussionAsset> loadUserDiscussions(@NonNull Context context) {
        return load(context, discussionsUri().appendQueryParameter("user_id", String.valueOf(UserHelper.getActiveUser(context))));
    }

    @NonNull
    private static ResponseData<DiscussionAsset> load(@NonNull Context context, @NonNull Uri.Builder uri) {
        Response response = new NetworkClient.Builder(context)
                .setMethod(NetworkClient.Method.GET)
                .setUserAsset(loadActiveUser(context))
                .setUrl(uri.build().toString())
                .buildAndRunSynchronously();
        return response.successful
                ? AssetFactory.createAssetsFromResponse(DiscussionAsset.class, response.content) : new ResponseData<>();
    }

    /**
     * Posts the message as a new comment on the discussion's resource (a reply when the discussion
     * is a posted comment), or as the new text of the discussion when editing. The callback hears
     * the result on the main thread.
     */
    public static void saveDiscussion(@NonNull Context context, @NonNull DiscussionAsset discussion, @NonNull String message, boolean edit,
            @NonNull NetworkClient.Callback callback) {
        Debug.v("discussion: %d, edit: %b", discussion.getId(), edit);
        JsonObject body = new JsonObject();
        body.addProperty("message", message);
        Uri.Builder uri = discussionsUri();
        if (edit) {
            uri.appendEncodedPath(String.valueOf(discussion.getId()));
        } else {
            // The resource is the discussion's own (as the server sent it, or as set for a new one).
            JsonObject source = EXPOSED_GSON.toJsonTree(discussion).getAsJsonObject();
            body.add("resource_type", source.get("resource_type"));
            body.add("resource_id", source.get("resource_id"));
            if (discussion.getId() != 0) {
                // Replies hang under the top-level comment.
                body.addProperty("parent_id", discussion.getParentId() != 0 ? discussion.getParentId() : discussion.getId());
            }
        }
        JsonObject request = new JsonObject();
        request.add("discussion", body);
        new NetworkClient.Builder(context)
                .setMethod(edit ? NetworkClient.Method.PUT : NetworkClient.Method.POST)
                .setUserAsset(loadActiveUser(context))
                .setUrl(uri.build().toString())
                .setRequestBody(request.toString())
                .setCallback(callback)
                .buildAndExecute();
    }

    /**
     * Deletes the user's comment; the callback hears the result on the main thread.
     */
    public static void deleteDiscussion(@NonNull Context context, @NonNull DiscussionAsset discussion, @NonNull NetworkClient.Callback callback) {
        Debug.v("discussion: %d", discussion.getId());
        new NetworkClient.Builder(context)
                .setMethod(NetworkClient.Method.DELETE)
                .setUserAsset(loadActiveUser(context))
                .setUrl(discussionsUri().appendEncodedPath(String.valueOf(discussion.getId())).build().toString())
                .setCallback(callback)
                .buildAndExecute();
    }
}

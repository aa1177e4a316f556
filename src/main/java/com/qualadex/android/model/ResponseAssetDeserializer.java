/*
 * Turns a JSON response into a ResponseData whose assets list holds instances of one Asset class,
 * which is fixed when the deserializer is constructed. deserialize accepts three shapes: an object
 * with a "records" array, an object with an array under the first segment of that class's @Api
 * path, or a bare array. An object with neither array is decoded as a single asset. When the
 * arrays sit inside an object, meta.total_records is also copied into totalRecords. Every element
 * is decoded by a private Gson that only considers fields marked @Expose.
 */
package com.qualadex.android.model;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.qualadex.android.Debug;
import com.qualadex.android.annotation.Api;

import java.lang.reflect.Type;
import java.util.List;

public class ResponseAssetDeserializer implements JsonDeserializer<ResponseData> {

    private Class<? extends Asset> asset;
    private Gson gson;

    public ResponseAssetDeserializer(Class<? extends Asset> asset) {
        // Built once and reused for every record. Fields without @Expose, such as TagAsset's
        // taggables and totalAssetCount, are ignored during parsing.
        gson = new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .create();

        this.asset = asset;
    }

    private void parseAsJsonArray(@Nullable JsonObject parentJsonObject, @NonNull JsonArray jsonArray, @NonNull ResponseData<Asset> responseData) {

        // Elements that are not objects, such as numbers, strings, nulls or nested arrays, are
        // skipped. The result can therefore hold fewer assets than the array has elements.
        for (JsonElement childJsonElement : jsonArray) {
            if (childJsonElement.isJsonObject()) {
                responseData.assets.add(parseJsonObject(childJsonElement.getAsJsonObject()));
            }
        }

        // A bare top-level array passes a null parent, so totalRecords is not set. If both array
        // keys are present, this block runs twice and reads the same meta object again.
        if (parentJsonObject != null) {
            final JsonElement meta = parentJsonObject.get("meta");
            if (meta != null && meta.isJsonObject()) {
                final JsonElement totalRecords = meta.getAsJsonObject().get("total_records");
                // isJsonPrimitive also admits strings and booleans. getAsInt parses a string such
                // as "42" as a number but throws for a boolean or for non-numeric text.
                if (totalRecords != null && totalRecords.isJsonPrimitive()) {
                    responseData.totalRecords = totalRecords.getAsInt();
                }
            }
        }
    }

    private void parseAsJsonObject(@NonNull JsonObject jsonObject, @NonNull ResponseData<Asset> responseData) {
        responseData.assets.add(parseJsonObject(jsonObject));
    }

    @Override
    public ResponseData deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {

        // The first segment of the asset's API path is an alternate key for records.

        String alternatePath = null;

        // For RatingState, the path "ratings" yields the key "ratings", and a path such as "a/b"
        // would yield "a". A class without @Api leaves alternatePath null, so only "records" and
        // bare arrays are recognised.
        Api api = asset.getAnnotation(Api.class);
        if (api != null) {
            List<String> segments = Uri.parse(api.path()).getPathSegments();
            alternatePath = segments.get(0);
        }

        Debug.v("alternatePath: %s", alternatePath);

        // Parse response data.

        ResponseData<Asset> responseData = new ResponseData<>();

        if (json.isJsonObject()) {

            JsonObject jsonObject = json.getAsJsonObject();
            // Both array keys are checked independently. A response that carries both appends both
            // lists, in the order "records" first and then the alternate key.
            boolean parsedData = false;
            JsonElement recordsJsonElement;

            // normal behavior - look for objects under "records"
            recordsJsonElement = jsonObject.get("records");
            if (recordsJsonElement != null && recordsJsonElement.isJsonArray()) {
                Debug.v("found records");
                parseAsJsonArray(jsonObject, recordsJsonElement.getAsJsonArray(), responseData);
                parsedData = true;
            }

            // also look for records at the alternate path
            if (alternatePath != null) {
                recordsJsonElement = jsonObject.get(alternatePath);
                if (recordsJsonElement != null && recordsJsonElement.isJsonArray()) {
                    Debug.v("found alternate path records");
                    parseAsJsonArray(jsonObject, recordsJsonElement.getAsJsonArray(), responseData);
                    parsedData = true;
                }
            }

            // if no record array was found, parse the object itself as a single record
            if (!parsedData && jsonObject.isJsonObject()) {
                Debug.v("found object");
                parseAsJsonObject(jsonObject, responseData);
            }
        } else if (json.isJsonArray()) {
            Debug.v("found array");
            parseAsJsonArray(null, json.getAsJsonArray(), responseData);
        }

        return responseData;
    }

    public Asset parseJsonObject(JsonObject jsonObject) {
        return gson.fromJson(jsonObject, asset);
    }

}

/*
 * Feeds fixed JSON bodies to AssetFactory's two entry points and checks which assets and totals
 * come out. One entry point reads lists into a ResponseData and the other reads a single object,
 * and the checks include bodies that must yield no asset at all. The last test decodes the same
 * list shapes through ApiAssetDeserializer on the default kotlinx Json instance.
 */
package com.qualadex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.qualadex.android.model.ImageAsset;
import com.qualadex.android.model.PopReadinessState;
import com.qualadex.android.model.ResponseData;
import com.qualadex.android.model.TagAsset;
import com.qualadex.android.model.UserAsset;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kotlinx.serialization.json.Json;

/**
 * The response shapes of the API, read by AssetFactory (Gson) and by its kotlinx.serialization
 * twin ApiAssetDeserializer.
 */
@RunWith(RobolectricTestRunner.class)
public class AssetFactoryTest {

    @Test
    public void recordsWithMetaGiveEveryRecordObjectAndTheTotal() {
        // The 7 between the two objects is not an object, and the expected count of 2 means it is
        // dropped; the total comes from meta.total_records, not from the list length.
        ResponseData<TagAsset> data = AssetFactory.createAssetsFromResponse(TagAsset.class,
                "{\"records\":[{\"id\":4,\"name\":\"Law\"},7,{\"id\":9,\"name\":\"Tax\"}],\"meta\":{\"total_records\":42}}");

        assertEquals(2, data.assets.size());
        assertEquals(4, data.assets.get(0).getId());
        assertEquals("Tax", data.assets.get(1).getName());
        assertEquals(42, data.totalRecords);
    }

    @Test
    public void recordsUnderTheApiPathAreRead() {
        // The list sits under images instead of records; no meta is given, and only the list
        // content is checked.
        ResponseData<ImageAsset> data = AssetFactory.createAssetsFromResponse(ImageAsset.class,
                "{\"images\":[{\"id\":3,\"url\":\"https://img.example/3.png\"}]}");

        assertEquals(1, data.assets.size());
        assertEquals("https://img.example/3.png", data.assets.get(0).getUrl());
    }

    /**
     * With no wrapping object there is no meta, so the total stays 0 even though two records are
     * read.
     */
    @Test
    public void bareArrayIsReadAsRecordsWithoutTotal() {
        ResponseData<TagAsset> data = AssetFactory.createAssetsFromResponse(TagAsset.class,
                "[{\"id\":1},{\"id\":2}]");

        assertEquals(2, data.assets.size());
        assertEquals(2, data.assets.get(1).getId());
        assertEquals(0, data.totalRecords);
    }

    @Test
    public void singleObjectIsOneAssetWithItsJsonNames() {
        // Snake_case keys such as first_name and authentication_token must reach the matching
        // getters.
        UserAsset user = AssetFactory.createAssetFromResponse(UserAsset.class,
                "{\"id\":12,\"first_name\":\"Ann\",\"authentication_token\":\"tok\",\"paid\":true}");

        assertEquals(12, user.getId());
        assertEquals("Ann", user.getFirstName());
        assertEquals("tok", user.getAuthenticationToken());
        assertTrue(user.isPaid());
    }

    /**
     * Callers treat a null user (or no assets) as a failed request, so none of these may throw.
     */
    @Test
    public void errorAndBadBodiesGiveNoAsset() {
        assertNull(AssetFactory.createAssetFromResponse(UserAsset.class, "{\"errors\":[\"Email taken\"]}"));
        assertNull(AssetFactory.createAssetFromResponse(UserAsset.class, "<html>Bad gateway"));
        assertNull(AssetFactory.createAssetFromResponse(UserAsset.class, null));
        // An empty body still yields a ResponseData whose list is empty, since the test reads
        // assets from it without a null check.
        assertTrue(AssetFactory.createAssetsFromResponse(TagAsset.class, "").assets.isEmpty());
    }

    @Test
    public void kotlinxTwinReadsRecordsAndTheApiPath() {
        Json json = Json.Default;
        ResponseData<PopReadinessState> records = json.decodeFromString(new ApiAssetDeserializer<>(PopReadinessState.Companion.serializer()),
                "{\"records\":[{\"confidence\":70},{\"confidence\":80}],\"meta\":{\"total_records\":5}}");
        // The second body uses pop_readiness_states instead of records, the kotlinx counterpart of
        // the API path case above.
        ResponseData<PopReadinessState> alternate = json.decodeFromString(new ApiAssetDeserializer<>(PopReadinessState.Companion.serializer()),
                "{\"pop_readiness_states\":[{\"confidence\":90}]}");

        assertEquals(2, records.assets.size());
        assertEquals(80, records.assets.get(1).getConfidence());
        assertEquals(5, records.totalRecords);
        assertEquals(90, alternate.assets.get(0).getConfidence());
    }
}

/*
 * Tests that UpdateManifest.get() returns one JSON object holding a manifest and a map of request
 * headers keyed by asset key. Both tests parse through document(), which uses a single tokener so
 * that any text after the object fails. The second test collects the launch asset key and every
 * asset key and requires the header map to have exactly those keys.
 */
package app.manifest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.util.HashSet;
import java.util.Set;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.jupiter.api.Test;

class UpdateManifestTest {

    /** Parses the whole string as one JSON object, failing on anything left after it. */
    private static JSONObject document() {
        JSONTokener tokener = new JSONTokener(UpdateManifest.get());
        JSONObject document = new JSONObject(tokener);
        // nextClean skips whitespace and returns 0 only at end of input, so trailing whitespace
        // passes but any other character fails.
        assertEquals(0, tokener.nextClean(), "text after the document");
        return document;
    }

    @Test
    void getReturnsTheWholeManifestAsOneDocument() {
        JSONObject document = document();
        // Set equality fails on extra top-level keys as well as missing ones.
        assertEquals(Set.of("manifest", "assetRequestHeaders"), document.keySet());

        JSONObject manifest = document.getJSONObject("manifest");
        assertEquals(Set.of("id", "createdAt", "runtimeVersion", "launchAsset", "assets", "metadata", "extra"),
                manifest.keySet());
        assertNotNull(manifest.getJSONObject("launchAsset").getString("key"));
        // The count is exact, so adding or removing an asset means updating 184.
        assertEquals(184, manifest.getJSONArray("assets").length());
        assertNotNull(manifest.getJSONObject("metadata"));
        assertNotNull(manifest.getJSONObject("extra"));
    }

    @Test
    void everyAssetKeyAndNoOtherHasAnAuthorizationHeader() {
        JSONObject document = document();
        JSONObject manifest = document.getJSONObject("manifest");
        // A set collapses duplicates, so a launch asset key repeated among the assets needs only
        // one header entry.
        Set<String> keys = new HashSet<>();
        keys.add(manifest.getJSONObject("launchAsset").getString("key"));
        JSONArray assets = manifest.getJSONArray("assets");
        for (int i = 0; i < assets.length(); i++) {
            keys.add(assets.getJSONObject(i).getString("key"));
        }

        JSONObject headers = document.getJSONObject("assetRequestHeaders");
        assertEquals(keys, headers.keySet());
        for (String key : keys) {
            // getJSONObject and getString throw when an entry is not an object or has no string
            // authorization value; the key is the failure message.
            assertNotNull(headers.getJSONObject(key).getString("authorization"), key);
        }
    }
}

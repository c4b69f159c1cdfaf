/*
 * Feeds the snapshot, source and ad deserializers an array, null and a well-formed object, passing
 * null type and context arguments, to show that the first two never return null.
 */
package tv.brid.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The lenient adapters: an array or null where an object belongs gives an empty object (no tag). */
@RunWith(RobolectricTestRunner.class)
public class LenientJsonTest {
    @Test
    public void arrayOrNullGivesEmptySnapshotsAndSource() {
        assertNotNull(new SnapshotDeserializer().deserialize(new JsonArray(), null, null));
        assertNotNull(new SnapshotDeserializer().deserialize(null, null, null));
        // The array yields a source object whose hd stays null.
        assertNull(new SourceDeserializer().deserialize(new JsonArray(), null, null).getHd());
        assertNotNull(new SourceDeserializer().deserialize(null, null, null));
        assertEquals("a.wav", new SourceDeserializer().deserialize(JsonParser.parseString("{\"hd\":\"a.wav\"}"), null, null).getHd());
    }

    @Test
    public void arrayOrNullGivesNoAdTag() {
        // The ad adapter differs: bad input gives null itself, so a caller must check before
        // calling getUrl().
        assertNull(new AdDeserializer().deserialize(new JsonArray(), null, null));
        assertNull(new AdDeserializer().deserialize(null, null, null));
        // A real object still maps its url key to getUrl().
        assertEquals("t.xml", new AdDeserializer().deserialize(JsonParser.parseString("{\"url\":\"t.xml\"}"), null, null).getUrl());
    }
}

/*
 * Checks that parseUris takes its strings from the supplier, drops the null entry, and parses the
 * rest with Uri.parse in their original order.
 */
package app.uri;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StringUriParserTest {

    @Test
    public void parsesUrisAndSkipsBadOnes() {
        List<Uri> uris = new StringUriParser().parseUris(RuntimeEnvironment.getApplication(),
                () -> Arrays.asList("content://reports/log.txt", null, "file:///data/trace.txt"));

        assertEquals(Arrays.asList(Uri.parse("content://reports/log.txt"), Uri.parse("file:///data/trace.txt")), uris);
    }
}

/*
 * Checks how PlayerErrorResolver sorts a playback failure's cause into a reason and code handed to
 * its callback, one cause per assertion.
 */
package ima.player;

import static org.junit.Assert.assertEquals;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayerErrorResolverTest {
    /**
     * Wraps the cause in a PlaybackException, runs handleSourceError and returns "reason code"
     * from the callback, or null if it is never called; the callback returns Unit because it is a
     * Kotlin function type seen from Java.
     */
    private static String resolve(Throwable cause) {
        String[] out = new String[1];
        new PlayerErrorResolver(new PlaybackException("failed", cause, PlaybackException.ERROR_CODE_UNSPECIFIED), (message, code, reason) -> {
            out[0] = reason + " " + code;
            return kotlin.Unit.INSTANCE;
        }).handleSourceError();
        return out[0];
    }

    private static HttpDataSource.InvalidResponseCodeException http(Map<String, List<String>> headers) {
        // A 403 response with the given headers and an empty body.
        return new HttpDataSource.InvalidResponseCodeException(403, "Forbidden", null, headers,
                new DataSpec(android.net.Uri.parse("http://127.0.0.1/v")), new byte[0]);
    }

    @Test
    public void classifiesTheCause() {
        // A missing file gives badUrl, and other I/O errors give streamingError, both without a
        // code.
        assertEquals("badUrl null", resolve(new FileDataSource.FileDataSourceException("no file", new FileNotFoundException())));
        // The denied-code header decides the reason: 5200 gives videoHasProtectedContent, 5100
        // gives videoNotPlayable with that code, and no header gives videoNotPlayable with a null
        // code.
        assertEquals("videoHasProtectedContent 5200", resolve(http(Map.of("X-Mnd-Stream-Denied-Code", List.of("5200")))));
        assertEquals("videoNotPlayable 5100", resolve(http(Map.of("X-Mnd-Stream-Denied-Code", List.of("5100")))));
        assertEquals("videoNotPlayable null", resolve(http(Collections.emptyMap())));
        assertEquals("streamingError null", resolve(new IOException("reset")));
    }
}

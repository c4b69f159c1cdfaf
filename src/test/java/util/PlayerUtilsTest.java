/*
 * Exercises PlayerUtils' macro expansion, URL encoding, language normalisation and localised error
 * text, plus AnalyticsUrlBuilder, under Robolectric so that an application Context exists. The
 * analytics test overrides the process-wide brid.stats.url system property and restores it in a
 * finally block.
 */
package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import java.net.URLDecoder;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.brid.domain.Player;
import tv.brid.domain.Video;
import tv.brid.network.location.Location;

@RunWith(RobolectricTestRunner.class)
public class PlayerUtilsTest {

    @Test
    public void applyMacrosFillsKnownMacrosEncodedAndKeepsUnknownOnes() throws Exception {
        Video video = new Gson().fromJson("{\"id\":7,\"name\":\"Cats & dogs\",\"channel\":\"pets\"}", Video.class);
        Player player = new Gson().fromJson("{\"id\":42}", Player.class);
        HashMap<String, String> custom = new HashMap<>();
        custom.put("section", "a b");
        String url = PlayerUtils.applyMacros(RuntimeEnvironment.getApplication(),
                "http://ads.test/vast?t=[TIMESTAMP]&w=[WIDTH]&h=[HEIGHT]&v=[VIDEO_ID]&n=[VIDEO_TITLE]&c=[CHANNEL]"
                        + "&p=[PLAYER_ID]&lat=[LATITUDE]&lon=[LONGITUDE]&s=[section]&cb=[CACHEBUSTING]&x=[UNKNOWN]",
                custom, 1700000000L, 640, null, video, player, new Location(45.5, null));
        // Traced: 1700000000 and 640 pass through unchanged, the null height and null longitude
        // become empty, "Cats & dogs" is form-encoded as Cats+%26+dogs, and the custom macro
        // [section] gives a+b.
        assertTrue(url, url.startsWith("http://ads.test/vast?t=1700000000&w=640&h=&v=7&n=Cats+%26+dogs&c=pets"
                + "&p=42&lat=45.5&lon=&s=a+b&cb="));
        // The cache buster varies, so only its eight digits are checked; an unknown macro stays
        // verbatim.
        assertTrue(url, url.matches(".*&cb=\\d{8}&x=\\[UNKNOWN\\]$"));
        // encodeUrl makes the whole URL one value; decoding gives the expanded URL back unchanged.
        String encoded = PlayerUtils.encodeUrl(url);
        // No raw ampersand may remain, or it would split the outer query that the value goes into.
        assertEquals(-1, encoded.indexOf('&'));
        assertEquals(url, URLDecoder.decode(encoded, "UTF-8"));
    }

    @Test
    public void normalizeLanguageKeepsThePrimaryTagAndDefaultsToEnglish() {
        // Region subtags after "-" or "_" are dropped and the result is lower-cased; null or blank
        // input falls back to "en".
        assertEquals("de", PlayerUtils.normalizeLanguage("de-AT"));
        assertEquals("pt", PlayerUtils.normalizeLanguage("PT_br"));
        assertEquals("en", PlayerUtils.normalizeLanguage(null));
        assertEquals("en", PlayerUtils.normalizeLanguage(" "));
    }

    @Test
    public void errorMessageIsTheLocalisedTextWithTheCause() {
        String text = PlayerUtils.getErrorMessage(RuntimeEnvironment.getApplication(), "Problem in communication", "en");
        assertEquals("The video could not be loaded. (Problem in communication)", text);
    }

    @Test
    public void analyticsUrlIsBuiltOnTheStatsSetting() throws Exception {
        String before = System.setProperty("brid.stats.url", "http://127.0.0.1:1/stats");
        try {
            // The arguments fill fixed parameters in order; "640|360" and "a&b" show
            // percent-encoding, and a null last argument gives an empty channel.
            String url = new AnalyticsUrlBuilder().build("1", "2", "3", "4", "vi", "640|360", "0", "", "a&b", "p", "m",
                    "1", "", "", "d", "", 9, null);
            assertEquals("http://127.0.0.1:1/stats/track?partner=1&owner=2&player=3&video=4&event=vi&size=640%7C360"
                    + "&adLayer=0&adOffset=&detail=a%26b&adType=p&device=m&visible=1&adIndex=&tagIndex=&drm=d"
                    + "&attempt=&playlist=9&channel=", url);
        } finally {
            // A null previous value means the property was unset, so it is cleared, because
            // System.setProperty rejects a null value.
            if (before == null) System.clearProperty("brid.stats.url");
            else System.setProperty("brid.stats.url", before);
        }
    }
}

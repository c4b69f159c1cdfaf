/*
 * Tests how DrmVideoLoader prepares a Widevine DASH video. A stored, unexpired licence in
 * LicenseDatabase goes straight into the MediaItem as its key-set id, while a missing or expired
 * one starts a licence task that requests the manifest. A proxy ExoPlayer records every method
 * name in calls and captures the MediaSource of a one-argument prepare, and the tracker keeps only
 * event names. The @Before step clears the store's static instance. Further tests cover expiry
 * checks, one stored licence per video, LicenseFetcher's helper thread and DRM session errors.
 */
package app.drm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import license.LicenseDatabase;
import license.LicenseEntry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import tracking.EventTracker;
import tv.brid.domain.Video;

@RunWith(RobolectricTestRunner.class)
public class DrmVideoLoaderTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Holds only sources given to prepare(MediaSource); the no-argument prepare adds nothing here.
     */
    private final List<MediaSource> prepared = new ArrayList<>();
    private final List<String> calls = new ArrayList<>();
    private final List<String> events = new ArrayList<>();
    private final EventTracker tracker = (event, payload) -> events.add(event);
    /** Records what the loader asks of the player. */
    private final ExoPlayer player = (ExoPlayer) Proxy.newProxyInstance(ExoPlayer.class.getClassLoader(),
            new Class<?>[] {ExoPlayer.class}, (proxy, method, args) -> {
                calls.add(method.getName());
                // args is null for methods without parameters, and the length check singles out
                // the overload that takes a source.
                if (method.getName().equals("prepare") && args != null && args.length == 1) {
                    prepared.add((MediaSource) args[0]);
                }
                return null;
            });

    @Before
    public void forgetStoreInstance() throws Exception {
        // Clearing the static field keeps a store object made by an earlier test from being handed
        // to this one.
        Field instance = LicenseDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static Video video(int id, String dashUrl) {
        // The licence server URL is the DASH URL plus "?licence=1". dashUrl is pasted into the
        // JSON raw, so it must hold no quote.
        return new Gson().fromJson("{\"id\":" + id + ",\"dashUrl\":\"" + dashUrl + "\",\"drmConfig\":{\"widevine\":"
                + "{\"com.widevine.alpha\":{\"serverURL\":\"" + dashUrl + "?licence=1\"}}}}", Video.class);
    }

    private static LicenseEntry entry(int videoId, byte[] keys, long expiry) {
        LicenseEntry entry = new LicenseEntry();
        entry.setVideoId(videoId);
        entry.setKeys(keys);
        entry.setExpiry(expiry);
        return entry;
    }

    @Test
    public void validStoredLicencePreparesDashItemWithKeySetId() {
        byte[] keys = {1, 2, 3};
        // An expiry one minute after now makes the licence valid.
        LicenseDatabase.getInstance(context).insert(entry(7, keys, System.currentTimeMillis() + 60_000));

        new DrmVideoLoader(context, player, video(7, "https://media.test/v.mpd"), tracker).prepareDash();

        assertEquals(1, prepared.size());
        MediaItem item = prepared.get(0).getMediaItem();
        assertEquals(Uri.parse("https://media.test/v.mpd"), item.localConfiguration.uri);
        assertEquals("application/dash+xml", item.localConfiguration.mimeType);
        assertEquals(C.WIDEVINE_UUID, item.localConfiguration.drmConfiguration.scheme);
        // The stored bytes become the key-set id, so playback uses the offline licence.
        assertArrayEquals(keys, item.localConfiguration.drmConfiguration.getKeySetId());
        assertTrue(calls.contains("play"));
    }

    @Test
    public void missingOrExpiredLicenceStartsLicenceTask() throws Exception {
        // Copy-on-write because the handler adds from the server's thread while the test reads.
        List<String> requests = new CopyOnWriteArrayList<>();
        // Port 0 takes any free port on loopback. Every request is answered 404 with no body, so
        // each licence task fails after its first request.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        try {
            String dashUrl = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/v.mpd";
            DrmVideoLoader loader = new DrmVideoLoader(context, player, video(8, dashUrl), tracker);
            // No licence is stored yet, so exactly one request is expected.
            loader.prepareDash();
            awaitRequests(requests, 1);

            // An expiry one millisecond in the past counts as expired and is handled like no
            // licence, so a second request follows.
            LicenseDatabase.getInstance(context).insert(entry(8, new byte[] {4}, System.currentTimeMillis() - 1));
            loader.prepareDash();
            awaitRequests(requests, 2);

            // The licence task fetched the manifest path itself.
            assertEquals("/v.mpd", requests.get(1));
            // Neither failed task prepared a source.
            assertTrue(prepared.isEmpty());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void licenceRequestReleasesItsHelperThread() throws Exception {
        String unreachable = "http://127.0.0.1:1/v.mpd";
        // Helper threads are found by name. If none exists the loop asserts nothing, and any that
        // exists must end within 2 seconds.
        new LicenseFetcher(null, context, new DefaultHttpDataSource.Factory()).requestKeys(unreachable, Uri.parse(unreachable), 13);
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (!t.getName().equals("ExoPlayer:OfflineLicenseHelper")) continue;
            t.join(2000);
            assertFalse(t.isAlive());
        }
    }

    /**
     * Runs up to 250 rounds of about 20 ms, roughly 5 seconds, idling the main looper so posted
     * work runs. The final check wants the exact count, so an extra request fails too.
     */
    private static void awaitRequests(List<String> requests, int count) throws InterruptedException {
        for (int i = 0; i < 250 && requests.size() < count; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(count, requests.size());
    }

    @Test
    public void expiryBranches() {
        DrmVideoLoader loader = new DrmVideoLoader(context, player, video(9, "https://media.test/v.mpd"), tracker);
        long now = System.currentTimeMillis();
        // A null entry is not expired; in the other two cases the expiry is compared with the
        // current time.
        assertFalse(loader.isLicenseExpired(null));
        assertTrue(loader.isLicenseExpired(entry(9, new byte[] {1}, now - 1000)));
        assertFalse(loader.isLicenseExpired(entry(9, new byte[] {1}, now + 60_000)));
    }

    @Test
    public void storeKeepsLatestLicencePerVideoAcrossInstances() {
        // Separate instances over one context share storage, and a second insert for video 10
        // replaces the first.
        new LicenseDatabase(context).insert(entry(10, new byte[] {1}, 1000));
        new LicenseDatabase(context).insert(entry(10, new byte[] {2}, 2000));

        // Looked up by the video id as a string; an unknown id gives null.
        LicenseEntry found = new LicenseDatabase(context).findLicense("10");
        assertArrayEquals(new byte[] {2}, found.getKeys());
        assertEquals(2000, found.getExpiry());
        assertNull(new LicenseDatabase(context).findLicense("11"));
    }

    @Test
    public void drmSessionErrorIsReportedAsPcerror() throws Exception {
        // The licence is valid, so prepareDash prepares the source right away and prepared.get(0)
        // exists.
        LicenseDatabase.getInstance(context).insert(entry(12, new byte[] {1}, System.currentTimeMillis() + 60_000));
        new DrmVideoLoader(context, player, video(12, "https://media.test/v.mpd"), tracker).prepareDash();

        // The DASH source dispatches DRM events to the listeners registered on it.
        Method dispatcher = BaseMediaSource.class.getDeclaredMethod("createDrmEventDispatcher",
                int.class, MediaSource.MediaPeriodId.class);
        // The method is protected, hence setAccessible. Window 0 and a null period id are enough
        // for dispatch.
        dispatcher.setAccessible(true);
        ((DrmSessionEventListener.EventDispatcher) dispatcher.invoke(prepared.get(0), 0, null))
                .drmSessionManagerError(new Exception("no keys"));
        // Idling lets any delivery posted to the main looper run before the check.
        ShadowLooper.idleMainLooper();

        // Exactly one event: preparing with a stored licence sent none, and the session error sent
        // pcerror.
        assertEquals(List.of("pcerror"), events);
    }
}

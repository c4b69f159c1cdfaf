/*
 * Runs each backend request job against a local BackendServer and checks what its FetchData
 * callback receives: parsed Api data, a token, an error message or a location. Jobs start with
 * call() and answer asynchronously, so await runs the main looper until a Result field is set. The
 * run helper gives each job a new Result and fails on any error; the shared result field serves
 * the error and location tests.
 */
package tv.brid.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import backend.BackendServer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Function;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import tv.brid.domain.Api;
import tv.brid.domain.Video;
import tv.brid.network.location.GeoLocation;
import zn.LocationFetcher;
import zn.Task;
import zn.VoidCallback;

/** Each backend request job against the stand-in server, as far as FetchData. */
@RunWith(RobolectricTestRunner.class)
public class BackendJobsTest {
    private BackendServer server;
    /**
     * Shared by the tests that expect an error or a location; the others go through run, which
     * makes its own.
     */
    private final Result result = new Result();
    /**
     * Token from the last run call.
     */
    private String token;

    @Before
    public void setUp() { server = BackendServer.start(); }

    @After
    public void tearDown() { server.stop(); }

    @Test
    public void playersConfigBringsConfigPartnerAndAdSchedule() {
        Api api = run(cb -> new GetPlayersConfig(1, cb));
        assertEquals(1, api.getPlayer().getId());
        // The ad schedule's midroll cuepoints and preroll tag URL come from the server, which puts
        // its own base URL in the tag.
        assertEquals("1", api.getAdSchedule().getData().getMidrollData().getCuepoints());
        assertEquals(server.baseUrl() + "/vast/preroll.xml",
                api.getAdSchedule().getPrerolls().get(0).getMobile().getAdSources().get(0).getAd().getUrl());
        assertEquals("21", api.getPartner().getProgram().getMobile().get(0).getId());
    }

    @Test
    public void videoComesWithItsTokenAndRelatedVideos() {
        Api api = run(cb -> new GetVideo(new GetVideoConfig(1, cb, 101, "token-1")));
        // The token given to GetVideoConfig comes back through onResult.
        assertEquals("token-1", token);
        Video video = api.getVideo().get(0);
        assertEquals(server.baseUrl() + "/media/tone1.wav", video.getDefaultVideoUrl());
        assertEquals("360p", video.getDefaultRendition());
        assertEquals(List.of(102), ids(api.getRelated()));
    }

    @Test
    public void drmVideoReadsWidevineKey() {
        // Video 104 carries a Widevine license URL and a DASH manifest URL.
        Video video = run(cb -> new GetVideo(new GetVideoConfig(1, cb, 104, null))).getVideo().get(0);
        assertEquals(server.baseUrl() + "/drm/license?provider=stand-in",
                video.getDrmConfigVO().getWidevine().getWidevineAlpha().getServerURL());
        assertEquals(server.baseUrl() + "/media/drm/manifest.mpd", video.getDefaultVideoUrl());
    }

    @Test
    public void playlistAndItsPages() {
        Api api = run(cb -> new GetPlaylist(2, 1, cb));
        assertEquals(List.of(101, 102, 103), ids(api.getVideo()));
        assertEquals(List.of(103), ids(run(cb -> new GetPlaylistPagination(2, 1, 2, 2, cb)).getVideo()));
    }

    @Test
    public void latestTagChannelAndRelatedLists() {
        // Latest returns the videos newest first, 105 down to 101.
        assertEquals(List.of(105, 104, 103, 102, 101), ids(run(cb -> new GetLatest(new GetLatestConfig(2, cb))).getVideo()));
        assertEquals(List.of(101, 103), ids(run(cb -> new GetPlaylistByTag(2, cb, "tone")).getVideo()));
        assertEquals(List.of(101, 102), ids(run(cb -> new GetPlaylistByChannel(2, cb, 7)).getVideo()));
        assertEquals(List.of(102), ids(run(cb -> new GetRelated(2, cb, 101)).getRelated()));
    }

    @Test
    public void errorInBodyGivesItsType() {
        // Video 999 is unknown, so the body's error message goes to error() and no Api is
        // delivered.
        new GetVideo(new GetVideoConfig(1, result, 999, null)).call();
        await(() -> result.error != null);
        assertEquals("Unknown video 999", result.error);
        assertNull(result.api);
    }

    @Test
    public void failedCallGivesProblemInCommunication() {
        // With the server stopped, the connection fails and the generic message is given.
        server.stop();
        new GetPlaylist(2, 1, result).call();
        await(() -> result.error != null);
        assertEquals("Problem in communication", result.error);
    }

    @Test
    public void errorStatusGivesProblemInCommunication() {
        // A status error from the services base URL gives the same message as a failed connection.
        System.setProperty("brid.services.url", server.baseUrl() + "/gone/"); // answered 404
        new GetPlaylist(2, 1, result).call();
        await(() -> result.error != null);
        assertEquals("Problem in communication", result.error);
    }

    @Test
    public void locationFetcherDeliversGeoLocation() {
        new LocationFetcher(result).call();
        await(() -> result.location != null);
        assertEquals("NL", result.location.getCountry().getCode());
        assertEquals("127.0.0.1", result.location.getConnection().getIp());
    }

    @Test
    public void fetchUrlReachesStatsServer() {
        new NetworkModuleContainer().getModel(1).fetchUrl("beacon?e=s&v=101").enqueue(new VoidCallback());
        // The beacon path is fetched under the stats path, so the server log must hold exactly
        // this request line.
        await(() -> server.requests().contains("GET /stats/beacon?e=s&v=101"));
    }

    /** Runs the task made with a fresh FetchData and returns the Api it received. */
    private Api run(Function<FetchData, Task> task) {
        // A new Result per call, so results from earlier jobs in the same test cannot satisfy the
        // wait.
        Result r = new Result();
        task.apply(r).call();
        await(() -> r.api != null || r.error != null);
        assertNull(r.error);
        token = r.token;
        return r.api;
    }

    private static List<Integer> ids(List<Video> videos) {
        List<Integer> ids = new ArrayList<>();
        for (Video v : videos) ids.add(v.getId());
        return ids;
    }

    private static void await(BooleanSupplier done) {
        // Up to 500 rounds, each running main-looper work due within 20 ms and sleeping 10 ms, so
        // the wait spans at least 5 s of real time before the final assertion.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    static class Result implements FetchData {
        /**
         * Volatile because the callbacks may run on a thread other than the polling test thread.
         */
        volatile Api api;
        volatile String token;
        volatile String error;
        volatile GeoLocation location;

        /**
         * The token is set before api, so once await sees a non-null api, run also sees the token.
         */
        @Override public void onResult(Api api, String token) { this.token = token; this.api = api; }
        @Override public void error(String message) { error = message; }
        @Override public void onLocation(GeoLocation location) { this.location = location; }
    }
}

/*
 * Exercises BridPlayer end to end against a local BackendServer. Each test builds a player into a
 * fresh Activity's 1080 by 607 container and records the tracker's event names. idleUntil pumps
 * the main looper until a condition holds, and served and count search the server's request log.
 * configWith returns a copy of the loaded config with chosen keys replaced. The tests cover
 * embedding and builder options, loading and moving through items, public controls, fullscreen,
 * sharing, ad-break endings, overlays, host lifecycle, beacons, errors, skinning, double-tap and
 * licences.
 */
package brid.player;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetwork;

import app.playlist.AnalyticData;
import app.res.ResourceIds;
import backend.BackendServer;
import res.ColorIds;
import res.DrawableIds;

/** The jobs of the SDK player, run against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class BridPlayerTest {
    BackendServer server;
    /**
     * A lifecycle of its own, separate from the Activity's, handed straight to lifecycleTracker so
     * tests can drive its onStart and onStop.
     */
    final LifecycleOwner owner = new LifecycleOwner() {
        final LifecycleRegistry registry = new LifecycleRegistry(this);
        public Lifecycle getLifecycle() { return registry; }
    };
    Activity activity;
    FrameLayout container;
    BridPlayer player;
    final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        server = BackendServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container, new FrameLayout.LayoutParams(1080, 607));
        player = (BridPlayer) new PlayerBuilder(activity, container).setTitle("Host title").build();
        // Records only event names; payloads are dropped.
        player.setEventTracker((event, payload) -> events.add(event));
    }

    @After
    public void tearDown() {
        player.release();
        server.stop();
    }

    /**
     * Checks before each step, so a condition that already holds returns at once. Otherwise each
     * round idles 20 ms of looper time and sleeps 5 ms, and the wait fails after 15 s with the
     * events and requests seen.
     */
    void idleUntil(String what, BooleanSupplier done) {
        long start = System.currentTimeMillis();
        while (!done.getAsBoolean()) {
            assertTrue("timed out waiting for " + what + " " + events + " " + server.requests(), System.currentTimeMillis() - start < 15000);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            try { Thread.sleep(5); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /**
     * Returns 0 when no ExoPlayer exists, which matches no player state, so waits on a state keep
     * waiting.
     */
    int state() { return player.player == null ? 0 : player.player.getPlaybackState(); }

    void loadAndPlay(boolean playlist, int id) {
        // Player config 2 either way.
        if (playlist) player.loadPlaylist(id, 2); else player.loadVideo(id, 2);
        // the tracked "play": a short item can be ready and ended within one idle step
        idleUntil("playing", () -> events.contains("play"));
    }

    /**
     * A plain substring match over every request line, such as "GET
     * /services/get/video/2/101.json".
     */
    boolean served(String part) {
        for (String r : server.requests()) if (r.contains(part)) return true;
        return false;
    }

    int count(String part) {
        int n = 0;
        for (String r : server.requests()) if (r.contains(part)) n++;
        return n;
    }

    String uri() { return player.player.getCurrentMediaItem().localConfiguration.uri.toString(); }

    /** The loaded config with some of its keys changed. */
    tv.brid.domain.Player configWith(String changes) {
        // The loaded config becomes a JSON tree, and each top-level key in changes replaces its
        // value whole rather than merging into it. JsonParser.parseString reads leniently, which
        // is why the tests can write single quotes.
        JsonObject config = new Gson().toJsonTree(player.playerConfig).getAsJsonObject();
        JsonParser.parseString(changes).getAsJsonObject().entrySet().forEach(e -> config.add(e.getKey(), e.getValue()));
        return new Gson().fromJson(config, tv.brid.domain.Player.class);
    }

    <T extends View> T view(int id) { return player.playerHolder.findViewById(id); }

    @Test
    public void embedsAndBuilderPushesOptions() {
        // Building adds the holder as the container's only child.
        assertEquals(1, container.getChildCount());
        assertSame(player.playerHolder, container.getChildAt(0));
        // With controls, createControls returns playerView; without them, the holder.
        assertSame(player.playerView, player.createControls(true));
        assertSame(player.playerHolder, player.createControls(false));
        assertEquals("Host title", player.getTitle());
        PlayerBuilder builder = new PlayerBuilder(activity, container).setShowControls(false).setLooping(true).setAutoPlay(false);
        // These options are plain fields on the builder, set here without setters.
        builder.maxHeight = 360;
        builder.rotation = 90;
        builder.aspectRatio = 2;
        builder.paddingLeft = 8;
        BridPlayer second = (BridPlayer) builder.build();
        // The builder keeps the player it built.
        assertSame(second, builder.player);
        assertFalse(second.playerView.getUseController());
        assertTrue(second.looping);
        // The new player's holder is now the container's first child.
        assertSame(second.playerHolder, container.getChildAt(0));
        // each option reaches its own setter
        DefaultVideoPlayerFactory made = (DefaultVideoPlayerFactory) second.factory;
        // The seek increments stay at ExoPlayer's defaults whatever the other options are.
        assertEquals(C.DEFAULT_SEEK_BACK_INCREMENT_MS, made.seekBackMs);
        assertEquals(C.DEFAULT_SEEK_FORWARD_INCREMENT_MS, made.seekForwardMs);
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FIT, second.playerView.getResizeMode());
        assertEquals(90f, second.playerView.getRotation(), 0f);
        assertEquals(8, second.playerView.getPaddingLeft());
        ShadowLooper.idleMainLooper();
        // After a layout pass, aspectRatio 2 makes the content frame half as high as it is wide.
        assertEquals(second.contentFrame.getWidth() / 2, second.contentFrame.getHeight());
        // autoplay off: the loaded video waits for play, whose player takes the height limit
        second.loadVideo(101, 2);
        idleUntil("started", () -> events.contains("STARTED"));
        // One more second of looper time still brings no play events, since autoplay is off.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(events.contains("videoautoplay") || events.contains("play"));
        second.play();
        idleUntil("play", () -> events.contains("play"));
        // The maxHeight of 360 reaches the track-selection limit of the player made on play.
        assertEquals(360, second.player.getTrackSelectionParameters().maxVideoHeight);
        second.release();
    }

    @Test
    public void loadsVideoAndPlaysToEnd() {
        loadAndPlay(false, 101);
        // The request path carries config 2 and video 101.
        assertTrue(served("GET /services/get/video/2/101.json"));
        assertEquals("Tone one", player.getCurrentVideo().getName());
        idleUntil("end", () -> state() == ExoPlayer.STATE_ENDED);
        assertTrue(events.containsAll(List.of("pinit", "pload", "STARTED", "play", "end")));
    }

    @Test
    public void loadsPlaylistAndMovesThroughIt() {
        loadAndPlay(true, 1);
        assertTrue(served("GET /services/get/playlist/2/1.json"));
        assertEquals(3, player.videos.size());
        assertEquals(1, player.playlistId);
        player.next();
        // next, previous and playPlaylistItem complete asynchronously, so each one waits on
        // currentIndex.
        idleUntil("second item", () -> player.currentIndex == 1);
        player.previous();
        idleUntil("first item", () -> player.currentIndex == 0);
        player.playPlaylistItem(2);
        idleUntil("third item", () -> player.currentIndex == 2);
        assertEquals("Tone three", player.getCurrentVideo().getName());
    }

    @Test
    public void publicControls() {
        loadAndPlay(false, 101);
        player.pause();
        assertTrue(player.isPaused());
        assertTrue(events.contains("pause"));
        player.seekTo(1000);
        // Paused, so the position stays where the seek put it.
        assertEquals(1000, player.getCurrentPosition());
        player.setMuted(true);
        assertTrue(player.isMuted());
        // Muting sets the ExoPlayer volume to 0.
        assertEquals(0f, player.player.getVolume(), 0f);
        player.play();
        assertTrue(player.isPlayingNow());
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        // Releasing removes exactly one observer from the process lifecycle, and afterwards the
        // player is null and the duration is 0.
        int observers = process.getObserverCount();
        player.release();
        assertEquals("the process lifecycle lets go of the player", observers - 1, process.getObserverCount());
        assertNull(player.player);
        assertEquals(0, player.getDuration());
    }

    @Test
    public void fullscreenAndBack() {
        loadAndPlay(false, 101);
        // The fullscreen button shows the dialog, changes the requested orientation and moves
        // playerView out of the container. Back reverses all three.
        view(ResourceIds.exo_fullscreen_brid).performClick();
        assertTrue(player.isFullscreen());
        assertTrue(player.fullscreenDialog.isShowing());
        assertEquals(6, activity.getRequestedOrientation());
        assertNotSame(container, player.playerView.getParent());
        player.fullscreenDialog.onBackPressed();
        // Idled so the work queued on leaving fullscreen runs.
        ShadowLooper.idleMainLooper();
        assertFalse(player.isFullscreen());
        assertEquals(1, activity.getRequestedOrientation());
        assertSame(container, player.playerView.getParent());
        assertTrue(events.containsAll(List.of("fsreq", "fsendreq")));
    }

    @Test
    public void shareBuildsSendIntent() {
        loadAndPlay(false, 101);
        view(ResourceIds.exo_share).performClick();
        // A chooser wraps the send intent, whose subject is the video name and whose text is the
        // share link.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Tone one", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("https://share.example/101_2/#cp", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void controlBarClicks() {
        loadAndPlay(true, 1);
        view(ResourceIds.exo_mute).performClick();
        assertTrue(player.isMuted());
        view(ResourceIds.exo_mute).performClick();
        assertFalse(player.isMuted());
        view(ResourceIds.brid_exo_next).performClick();
        idleUntil("next item", () -> player.currentIndex == 1);
        view(ResourceIds.brid_exo_prev).performClick();
        idleUntil("previous item", () -> player.currentIndex == 0);
        // The end card shows replay, and clicking replay hides it and plays again.
        player.showEndCard(true);
        assertEquals(View.VISIBLE, player.replayButton.getVisibility());
        view(ResourceIds.brid_replay).performClick();
        assertEquals(View.GONE, player.replayButton.getVisibility());
        assertTrue(player.player.getPlayWhenReady());
        // While playing, a click on play/pause pauses and shows the play icon. The colour filter
        // leaves the drawable's resource unchanged.
        player.setPlayIconColor(ColorIds.brid);
        view(ResourceIds.exo_play_pause).performClick();
        assertEquals(DrawableIds.exo_icon_play, shadowOf(player.btnPlayPause.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void adBreakEndsResumeOrShowPoster() {
        loadAndPlay(false, 101);
        // Forced online so the outcome depends only on the config.
        player.networkAvailable = true;
        player.pause();
        // Ending a type 1 break with true resumes content.
        player.onAdsCompleted(1, true);
        assertTrue("an overlay's end resumes", player.player.getPlayWhenReady());
        player.pause();
        // With autoplay on ads limited to Wi-Fi, ending the type 0 break leaves content paused
        // here and puts up the poster.
        player.playerConfig = configWith("{'autoplay_on_ad':true,'autoplay_wifi_only':true}");
        player.onAdsCompleted(0, true);
        assertFalse("off Wi-Fi", player.player.getPlayWhenReady());
        assertNotNull(player.posterView.getParent());
    }

    @Test
    public void brandingStaysHiddenUnderAnImaAd() {
        loadAndPlay(false, 101);
        // Initialises the monetize manager with the player's own parts before branding is
        // configured.
        player.monetizeManager.init(player.player, player.playerView, null, player, 0, player, BridPlayer.eventTracker, player.playerConfig, "bs");
        // A branding image at the top right, served by the local server.
        player.playerConfig = configWith("{'branding':{'pos':'tr','img':'" + server.baseUrl() + "/media/poster.png'}}");
        int children = player.playerHolder.getChildCount();
        // Resizing the container runs the layout callback, which records the new height of 450.
        // The child count is unchanged, so no watermark view was added.
        container.setLayoutParams(new FrameLayout.LayoutParams(800, 450));
        ShadowLooper.idleMainLooper();
        assertEquals(450, player.lastHeight);
        assertEquals("no watermark over the ad", children, player.playerHolder.getChildCount());
    }

    @Test
    public void playlistScreenAndItemChoice() {
        loadAndPlay(true, 1);
        // Opening the playlist screen pauses and lists all three items; closing it resumes.
        view(ResourceIds.exo_playlist).performClick();
        assertEquals(View.VISIBLE, player.playlistHolder.getVisibility());
        assertEquals(3, player.playlistView.getAdapter().getCount());
        assertFalse(player.player.getPlayWhenReady());
        view(ResourceIds.exo_close_playlist).performClick();
        assertEquals(View.GONE, player.playlistHolder.getVisibility());
        assertTrue("closing resumes", player.player.getPlayWhenReady());
        view(ResourceIds.exo_playlist).performClick();
        // Choosing position 2 closes the screen and loads that item.
        player.playlistView.performItemClick(null, 2, 2);
        assertEquals(View.GONE, player.playlistHolder.getVisibility());
        idleUntil("chosen item", () -> player.currentIndex == 2);
    }

    @Test
    public void creditsHideAndReappear() {
        loadAndPlay(false, 101);
        // The credits come from the video data and sit in the container, not in the player holder.
        assertEquals("Stand-in tone, 440 Hz", player.creditsText.getText().toString());
        assertSame(container, player.creditsView.getParent());
        // Six hex digits without a leading #; the result 0xffff0000 shows that full alpha is
        // added.
        player.setCreditsTextColor("ff0000");
        // Empty text hides the credits, and other text shows them again.
        player.showCredits("");
        assertEquals(View.GONE, player.creditsView.getVisibility());
        player.showCredits("Again");
        assertEquals(View.VISIBLE, player.creditsView.getVisibility());
        assertEquals(0xffff0000, player.creditsText.getCurrentTextColor());
    }

    @Test
    public void hostPauseAndResume() {
        loadAndPlay(false, 101);
        // A host stop pauses and tracks pause; a host start resumes.
        player.lifecycleTracker.onStop(owner);
        assertFalse(player.player.getPlayWhenReady());
        assertTrue(events.contains("pause"));
        player.lifecycleTracker.onStart(owner);
        assertTrue("resume plays again", player.player.getPlayWhenReady());
        // onResumeEvent(2) keeps playback on, and onResumeEvent(0) pauses it.
        player.onResumeEvent(2);
        assertTrue(player.player.getPlayWhenReady());
        player.onResumeEvent(0);
        assertFalse(player.player.getPlayWhenReady());
    }

    @Test
    public void controllerVisibilityCallback() {
        loadAndPlay(false, 101);
        // The title follows the controller's visibility.
        player.onVisibilityChange(View.VISIBLE);
        assertEquals(View.VISIBLE, player.titleText.getVisibility());
        player.onVisibilityChange(View.GONE);
        assertEquals(View.GONE, player.titleText.getVisibility());
    }

    @Test
    public void behaviourFlags() {
        loadAndPlay(true, 1);
        player.setStartButtonVisibility(false);
        assertEquals(View.GONE, player.startbtn.getVisibility());
        player.setControlsVisible(false);
        // Hidden controls are INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, player.nextButton.getVisibility());
        player.setControlsVisible(true);
        assertEquals(View.VISIBLE, player.nextButton.getVisibility());
        player.setPlayButtonVisibility(false);
        assertEquals(View.GONE, player.btnPlayPause.getVisibility());
        player.setOverlayStartPosition(5);
        // A negative start position is ignored, and 5 is kept.
        player.setOverlayStartPosition(-1);
        assertEquals(5, player.overlayStartPosition);
        player.setInitialPlay(true);
        assertTrue(player.isInitialPlay());
    }

    @Test
    public void noNetworkBar() {
        loadAndPlay(true, 1);
        // The bar sets next to GONE, and hiding the bar restores it to VISIBLE.
        player.showNoNetworkBar();
        assertEquals(View.VISIBLE, player.noNetworkBar.getVisibility());
        assertEquals(View.GONE, player.nextButton.getVisibility());
        player.hideNoNetworkBar();
        assertEquals(View.GONE, player.noNetworkBar.getVisibility());
        assertEquals(View.VISIBLE, player.nextButton.getVisibility());
    }

    @Test
    public void qualitySwitchThroughMenu() {
        loadAndPlay(false, 102);
        // Video 102 starts on its HD file.
        assertTrue(uri().endsWith("/media/tone2-hd.wav"));
        view(ResourceIds.exo_resolution_SD).performClick();
        assertTrue(player.renditionMenu.items.containsAll(List.of("360p", "720p")));
        // Choosing 360p switches the item to the SD file, and the server is asked for it.
        player.renditionMenu.onSelect("360p");
        idleUntil("sd source", () -> uri().endsWith("/media/tone2-sd.wav") && served("GET /media/tone2-sd.wav"));
    }

    @Test
    public void liveStreamGetsPopupAndTrackLimit() {
        loadAndPlay(false, 105);
        assertTrue(player.isLiveStreamPlaying());
        view(ResourceIds.exo_resolution_SD).performClick();
        // For a live stream, the same button opens a RenditionPopup.
        assertSame(popup.RenditionPopup.class, player.renditionMenu.getClass());
        // Picking a 640 by 360 track pins both the minimum and maximum video height to 360.
        player.playTrack(0, 640, 360, 640, 360);
        assertEquals(360, player.player.getTrackSelectionParameters().maxVideoHeight);
        assertEquals(360, player.player.getTrackSelectionParameters().minVideoHeight);
    }

    @Test
    public void countdownAdvancesOrStays() {
        loadAndPlay(true, 1);
        player.showNextVideoCountdown();
        assertNotNull(player.countdownView.getParent());
        // Left alone, the countdown advances to index 1 and removes itself while playback goes on.
        idleUntil("countdown end", () -> player.currentIndex == 1 && player.countdownView.getParent() == null);
        assertTrue(player.player.getPlayWhenReady());
        player.showNextVideoCountdown();
        // Cancel removes the countdown at once, and 6 s of looper time later the index is still 1.
        player.countdownView.findViewById(resources.R.id.countdown_cancel).performClick();
        assertNull(player.countdownView.getParent());
        assertTrue(player.player.getPlayWhenReady());
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals(1, player.currentIndex);
    }

    @Test
    public void posterShowsImageSwapsAndClickPlays() {
        loadAndPlay(true, 1);
        player.pause();
        player.showPoster();
        // The poster sits in the holder, shows the current title and loads its image from the
        // server.
        assertSame(player.playerHolder, player.posterView.getParent());
        assertEquals(View.VISIBLE, player.posterView.playButton.getVisibility());
        assertEquals("Tone one", player.posterView.titleView.getText().toString());
        idleUntil("poster image", () -> served("GET /media/poster.png"));
        // Rebinding to index 1 shows the second title.
        player.showPosterForVideo(player.videos, 1);
        assertEquals("Tone two", player.posterView.titleView.getText().toString());
        player.posterView.playButton.performClick();
        assertNull(player.posterView.getParent());
        assertTrue(player.player.getPlayWhenReady());
        // After setShowPlayButton(false), the next bind hides the play button.
        player.posterView.setShowPlayButton(false);
        player.posterView.bindVideo(null, player.videos.get(0));
        assertEquals(View.GONE, player.posterView.playButton.getVisibility());
    }

    @Test
    public void analyticsBeaconsAndEventTracker() {
        // Sent before any config exists, so it never becomes a beacon.
        player.send(new AnalyticData("early", null));
        loadAndPlay(false, 101);
        // The load beacon carries partner, owner, player 2 and video=0 in its query.
        idleUntil("load beacon", () -> served("/stats/track?partner=1&owner=10&player=2&video=0&event=l&"));
        // An analytic with detail 7 is beaconed with "&detail=7&", and muting sends event m.
        player.send(new AnalyticData("ve", 7));
        view(ResourceIds.exo_mute).performClick();
        idleUntil("beacons", () -> served("video=101&event=ve&") && served("&detail=7&") && served("video=101&event=m&"));
        assertFalse("no beacon before a config", served("event=early"));
        assertTrue(events.containsAll(List.of("pinit", "videoautoplay", "STARTED", "pload")));
    }

    @Test
    public void errorOverlayRetries() {
        // Loading video 999 brings up the error overlay.
        player.loadVideo(999, 2);
        idleUntil("error overlay", () -> player.errorDialog != null);
        View retry = player.playerView.findViewById(resources.R.id.error_retry);
        retry.performClick();
        // Retry requests the video again, so there are exactly two requests, and the overlay
        // returns. No ExoPlayer is ever created.
        idleUntil("retry", () -> count("/video/2/999.json") == 2 && player.errorDialog != null);
        assertTrue(events.contains("cmserror"));
        assertNull(player.player);
    }

    @Test
    public void playerErrorOfflineThenNetworkBack() {
        loadAndPlay(false, 101);
        // A path the server does not have ends in neterror, an offline view over playerView, and
        // controls switched off.
        player.setVideoUrl(server.baseUrl() + "/no/such/file.mp4");
        idleUntil("player error", () -> events.contains("neterror"));
        assertSame(player.playerView, player.offlineView.getParent());
        assertFalse(player.playerView.getUseController());
        ((LifecycleRegistry) owner.getLifecycle()).setCurrentState(Lifecycle.State.RESUMED);
        // Hands the tracker a start from an owner that is already RESUMED.
        player.lifecycleTracker.onStart(owner);
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every network callback hears of a network again. The player then clears the offline
        // view, turns controls back on and tracks error.
        for (ConnectivityManager.NetworkCallback cb : shadowOf(cm).getNetworkCallbacks()) cb.onAvailable(ShadowNetwork.newInstance(1));
        idleUntil("network back", () -> player.networkAvailable && player.offlineView == null && events.contains("error"));
        assertTrue(player.playerView.getUseController());
    }

    @Test
    public void skinSetters() {
        player.setMuteIcon(DrawableIds.exo_controls_brid_next);
        // The new mute icon shows at once while unmuted.
        assertEquals(DrawableIds.exo_controls_brid_next, shadowOf(player.btnMute.getDrawable()).getCreatedFromResId());
        player.setMutedIcon(DrawableIds.circle);
        // The muted icon does not replace the current one, since the player is not muted.
        assertEquals(DrawableIds.exo_controls_brid_next, shadowOf(player.btnMute.getDrawable()).getCreatedFromResId());
        player.setRewindIcon(DrawableIds.rewind_tv);
        // The rewind icon is turned 180 degrees, while fast-forward stays at 0.
        assertEquals(180f, player.btnRewind.getRotation(), 0f);
        assertEquals(0f, player.btnFF.getRotation(), 0f);
        player.setTimeBarColors(ColorIds.brid, ColorIds.brid, ColorIds.buffered_color, ColorIds.brid);
        assertEquals(ColorIds.brid, player.brandColor);
        player.setPlayIconColor(ColorIds.brid);
        assertNotNull(player.btnPlayPause.getColorFilter());
        player.setRoundedCorners(12);
        // Rounded corners turn on outline clipping.
        assertTrue(player.playerView.getClipToOutline());
    }

    @Test
    public void doubleTapSeeksAndShowsOverlay() {
        loadAndPlay(false, 101);
        player.pause();
        // Seeks to 600 ms while paused, so the position holds between taps.
        player.seekTo(600);
        float width = player.playerView.getWidth();
        assertTrue(width > 0);
        // A tap at the centre is not handled.
        assertFalse("middle tap", player.playerOverlay.onDoubleTap(player.playerView, width / 2));
        // A tap at 10 percent of the width seeks back, and from 600 ms it lands on 0.
        assertTrue(player.playerOverlay.onDoubleTap(player.playerView, width * 0.1f));
        assertEquals(0, player.getCurrentPosition());
        assertEquals(View.VISIBLE, player.playerOverlay.getVisibility());
        // The overlay is gone after one second of looper time.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, player.playerOverlay.getVisibility());
    }

    @Test
    public void protectedVideoUsesStoredLicenceOrStartsLicenceTask() {
        player.loadVideo(104, 2);
        // Without a stored licence the licence task reads the DRM init data of the DASH stream.
        idleUntil("licence task", () -> served("GET /media/drm/init.m4s"));
        // With a stored licence, reloading puts its bytes into the item's key-set id and plays the
        // DASH manifest.
        license.LicenseEntry entry = new license.LicenseEntry();
        entry.setVideoId(104);
        entry.setKeys(new byte[] {7});
        entry.setExpiry(System.currentTimeMillis() + 60_000);
        license.LicenseDatabase.getInstance(activity).insert(entry);
        player.loadVideo(104, 2);
        idleUntil("licensed item", () -> player.player != null && player.player.getCurrentMediaItem() != null
                && player.player.getCurrentMediaItem().localConfiguration.drmConfiguration != null);
        assertArrayEquals(new byte[] {7}, player.player.getCurrentMediaItem().localConfiguration.drmConfiguration.getKeySetId());
        assertTrue(uri().endsWith("/media/drm/manifest.mpd"));
    }
}

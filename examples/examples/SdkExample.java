/*
 * Runs the SDK as a host app would, under Robolectric, and prints what happens. PlayerBuilder
 * builds a BridPlayer in a 1080x607 container, which loads a single video and then a three-item
 * playlist from BackendServer, each driven to STATE_ENDED by playToEnd. A monetized playlist then
 * plays with reportFirstFrame wrapping player.factory until video 102 becomes current. Last, the
 * unwrapped factory is restored and setInitialPlay sends the preroll to the web ad player's
 * WebView. Every wait idles the main looper in slices, because the player's posted work advances
 * only as the looper is idled.
 */
package examples;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowWebView;

import backend.BackendServer;
import brid.player.BridPlayer;
import brid.player.PlayerBuilder;
import brid.player.VideoPlayerFactory;

/**
 * The SDK started the way a host app starts it: an Activity with a FrameLayout, a player built by
 * PlayerBuilder, then a video and a playlist loaded from the stand-in backend and played to the
 * end, then a monetized playlist (preroll, midroll, postroll, continuous), then its preroll on the
 * web ad player. Prints player states, the events the player reports and the requests served.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {

    @Test
    public void run() throws Exception {
        BackendServer server = BackendServer.start();
        // The app's start: androidx.startup starts the process lifecycle the player watches.
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class, "tv.brid.sdk.androidx-startup");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container, new FrameLayout.LayoutParams(1080, 607));

        BridPlayer player = (BridPlayer) new PlayerBuilder(activity, container).setTitle("Example").build();
        // Each event the player reports is printed trimmed, so the output shows the order of
        // events.
        player.setEventTracker((event, payload) -> System.out.println("event: " + event.trim()));
        // Robolectric's network reads as disconnected: the device reports its network as available.
        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        Shadows.shadowOf(connectivity).getNetworkCallbacks().forEach(c -> c.onAvailable(ShadowNetwork.newInstance(1)));

        // The second argument is the player id; loadVideo only starts the load, and playToEnd
        // drives it.
        player.loadVideo(101, 2);
        playToEnd(player, "video 101");
        player.loadPlaylist(1, 2);
        // Three items are played; next() is called after the first two only, so no move is asked
        // for past the last item.
        for (int i = 0; i < 3; i++) {
            playToEnd(player, "playlist item " + i);
            System.out.println("played: " + player.getCurrentVideo().getName());
            if (i < 2) player.next();
        }

        System.out.println("-- monetized playlist (player 1): ads first, then the end strategy");
        // Kept so that the web-ad run below can drop the first-frame wrapper that reportFirstFrame
        // installs.
        VideoPlayerFactory plain = player.factory;
        reportFirstFrame(player);
        player.loadPlaylist(1, 1);
        long start = System.currentTimeMillis();
        // Waits until the current video has id 102, so the first item's ads and its end strategy
        // have run. After 30 s the loop breaks, and playToEnd then runs on whatever item is
        // current.
        while (player.getCurrentVideo() == null || player.getCurrentVideo().getId() != 102) {
            if (System.currentTimeMillis() - start > 30000) break;
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        playToEnd(player, "next video (continuous)");

        System.out.println("-- web ad player (setInitialPlay): the preroll's tag goes to its page");
        player.factory = plain; // no first-frame report, whose mute update would be the page's last script
        player.setInitialPlay(true);
        player.loadPlaylist(1, 1);
        // The shadow records the last script the WebView evaluated and the last page it loaded,
        // which the loop and the prints below read.
        ShadowWebView web = Shadows.shadowOf(player.webView);
        // Idles for up to 10 s until the last evaluated script starts with bridLoad.
        // String.valueOf turns a null (nothing evaluated yet) into text, so startsWith can't
        // throw.
        for (long t = System.currentTimeMillis(); !String.valueOf(web.getLastEvaluatedJavascript()).startsWith("bridLoad")
                && System.currentTimeMillis() - t < 10000; Thread.sleep(10)) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        // Prints whether the page loaded into the WebView defines bridLoad.
        System.out.println("page loaded: " + web.getLastLoadDataWithBaseURL().data.contains("function bridLoad"));
        System.out.println("page runs: " + web.getLastEvaluatedJavascript());

        System.out.println("requests served:");
        for (String request : server.requests()) System.out.println("  " + request);
        player.release();
        server.stop();
    }

    /**
     * No video frame is rendered here (no decoders): the first frame, which a device's renderer
     * reports once the content is ready, is reported when each new ExoPlayer gets ready.
     */
    static void reportFirstFrame(BridPlayer player) {
        // Captures the current factory so that every creation still goes through it; the wrapper
        // only adds a listener.
        VideoPlayerFactory factory = player.factory;
        player.factory = new VideoPlayerFactory() {
            // create is delegated unchanged; only get is intercepted.
            public <T> T create(Class<T> type, Object argument) { return factory.create(type, argument); }
            public <T> T get(Class<T> type) {
                T made = factory.get(type);
                // Only ExoPlayer instances get the listener; objects of any other type pass
                // through untouched.
                if (made instanceof ExoPlayer) ((ExoPlayer) made).addListener(new Player.Listener() {
                    public void onPlaybackStateChanged(int state) {
                        // Any state but STATE_READY is ignored. On the first ready the listener
                        // removes itself, so each player reports its first frame once, even if it
                        // buffers and becomes ready again.
                        if (state != Player.STATE_READY) return;
                        ((ExoPlayer) made).removeListener(this);
                        player.playerListener.onRenderedFirstFrame();
                    }
                });
                return made;
            }
        };
    }

    /** Idles the main looper until the current item has played to its end (or 20 s pass). */
    static void playToEnd(BridPlayer player, String what) throws InterruptedException {
        // -1 matches no playback state, so the first state seen is always printed, including 0
        // while no ExoPlayer exists yet.
        int last = -1;
        long start = System.currentTimeMillis();
        // Gives up silently after 20 s, so the caller can't tell a timeout from a real end.
        while (System.currentTimeMillis() - start < 20000) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            ExoPlayer exo = player.player;
            // 0 stands for no content player yet; it matches no ExoPlayer state constant.
            int state = exo == null ? 0 : exo.getPlaybackState();
            if (state != last) {
                System.out.println(what + ": state " + state + " at " + (exo == null ? 0 : exo.getCurrentPosition()) + " ms");
                last = state;
            }
            // Ended alone isn't enough: while the current video is null the loop keeps waiting. A
            // last 100 ms of idling lets work posted on the end run before the method returns.
            if (state == ExoPlayer.STATE_ENDED && player.getCurrentVideo() != null) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                return;
            }
            Thread.sleep(10);
        }
    }
}

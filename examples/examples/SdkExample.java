package examples;

import android.app.Activity;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.ExoPlayer;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;
import brid.player.BridPlayer;
import brid.player.PlayerBuilder;

/**
 * The SDK started the way a host app starts it: an Activity with a FrameLayout, a player built by
 * PlayerBuilder, then a video and a playlist loaded from the stand-in backend and played to the
 * end. Prints player states, the events the player reports and the requests served.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {

    @Test
    public void run() throws Exception {
        BackendServer server = BackendServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container, new FrameLayout.LayoutParams(1080, 607));

        BridPlayer player = (BridPlayer) new PlayerBuilder(activity, container).setTitle("Example").build();
        player.setEventTracker((event, payload) -> System.out.println("event: " + event.trim()));

        player.loadVideo(101, 2);
        playToEnd(player, "video 101");
        player.loadPlaylist(1, 2);
        for (int i = 0; i < 3; i++) {
            playToEnd(player, "playlist item " + i);
            System.out.println("played: " + player.getCurrentVideo().getName());
            if (i < 2) player.next();
        }

        System.out.println("requests served:");
        for (String request : server.requests()) System.out.println("  " + request);
        player.release();
        server.stop();
    }

    /** Idles the main looper until the current item has played to its end (or 20 s pass). */
    static void playToEnd(BridPlayer player, String what) throws InterruptedException {
        int last = -1;
        long start = System.currentTimeMillis();
        while (System.currentTimeMillis() - start < 20000) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            ExoPlayer exo = player.player;
            int state = exo == null ? 0 : exo.getPlaybackState();
            if (state != last) {
                System.out.println(what + ": state " + state + " at " + (exo == null ? 0 : exo.getCurrentPosition()) + " ms");
                last = state;
            }
            if (state == ExoPlayer.STATE_ENDED && player.getCurrentVideo() != null) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                return;
            }
            Thread.sleep(10);
        }
    }
}

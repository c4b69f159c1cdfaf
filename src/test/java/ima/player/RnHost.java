/*
 * Builds a React Native host around one player view the way the host app does: a Robolectric
 * activity, a React context, the package's view manager and a view with tag 7. The event list
 * comes from the context's event emitter. Tests feed prop batches through props and attach the
 * view, then poll with idleUntil or await, which run the main looper so posted work and player
 * callbacks happen. The server is static, so every host in the JVM shares one server and its
 * request log.
 */
package ima.player;

import android.app.Activity;
import android.view.View;
import backend.BackendServer;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.EventRecorder;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.valletia.RNVideoPlayerViewManager;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** Test helper: a React Native host with one RNVideoPlayerView, made as the host makes it. */
public class RnHost {
    public static final BackendServer server = BackendServer.start();
    public final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    public final ReactApplicationContext app = new ReactApplicationContext(activity);
    public final RNVideoPlayerViewManager manager =
            (RNVideoPlayerViewManager) new VideoPlayerPackage().createViewManagers(app).get(0);
    public final VideoPlayerView view = manager.createView(7, new ThemedReactContext(app, activity));
    /**
     * The emitter is an EventRecorder, so events sent to JS are kept in order with their name and
     * payload.
     */
    public final List<EventRecorder.Event> events = ((EventRecorder) app.getJSModule(RCTEventEmitter.class)).getEvents();

    public static String url(String path) {
        return server.baseUrl() + path;
    }

    /** One prop batch: name, value, name, value...; "source" takes "videoURI|adURI" (no ad: an empty adURI). */
    public RnHost props(Object... kv) {
        Map<String, Object> props = new HashMap<>();
        // Reads name and value two at a time; an odd count would throw on the missing value.
        for (int i = 0; i < kv.length; i += 2) {
            Object value = kv[i + 1];
            if (kv[i].equals("source")) {
                // Limit -1 keeps a trailing empty part, so "v|" gives ["v", ""] and an empty
                // adURI; without a pipe, adURI is also empty.
                String[] uris = ((String) value).split("\\|", -1);
                WritableMap source = Arguments.createMap();
                source.putString("videoURI", uris[0]);
                source.putString("adURI", uris.length > 1 ? uris[1] : "");
                value = source;
            }
            props.put((String) kv[i], value);
        }
        // All props go to one updateProperties call, as one batch.
        manager.updateProperties(view, props);
        return this;
    }

    /** Set once content (not an ad) plays. */
    public boolean contentPlayed;

    /** Adds the view to the activity, as the host does after the first batch. */
    public RnHost attach() {
        activity.setContentView(view);
        // The listener is added only if the view already has a player at attach; contentPlayed
        // latches true the first time non-ad content plays.
        if (player() != null) player().addListener(new Player.Listener() {
            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                contentPlayed |= isPlaying && !player().isPlayingAd();
            }
        });
        return this;
    }

    public <T extends View> T find(int id) {
        // Searches from the root view, so controls are still found after the player view moves
        // into the activity's content view in fullscreen.
        return view.getRootView().findViewById(id);
    }

    public Player player() {
        return ((StyledPlayerView) find(R.id.playerView)).getPlayer();
    }

    public List<String> events(String name) {
        return events.stream().filter(e -> e.name.equals(name)).map(e -> String.valueOf(e.payload)).collect(Collectors.toList());
    }

    /** Whether one request line holds all the parts. */
    public boolean requested(String... parts) {
        return server.requests().stream().anyMatch(r -> java.util.Arrays.stream(parts).allMatch(r::contains));
    }

    /** Idles until done, or fails with what the host saw. */
    public void await(BooleanSupplier done, long millis) throws InterruptedException {
        if (idleUntil(done, millis)) return;
        Player p = player();
        // On timeout, the error lists every event and the player's state, playWhenReady, ad flag
        // and error, or null when there is no player.
        throw new AssertionError("timed out; events " + events + ", player " + (p == null ? null
                : p.getPlaybackState() + "/" + p.getPlayWhenReady() + "/ad " + p.isPlayingAd() + "/" + p.getPlayerError()));
    }

    /** Idles the main looper until done (or the time is up); returns done's last value. */
    public static boolean idleUntil(BooleanSupplier done, long millis) throws InterruptedException {
        // A wall-clock deadline; the condition is checked before the deadline each round, so it
        // may still pass on the last round.
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            // Each round runs main-looper work due within 20 ms, then sleeps 5 ms so background
            // threads can progress.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
        return true;
    }
}

/*
 * Drives the React Native video view and config modules under Robolectric against BackendServer.
 * The view comes from VideoPlayerPackage's first view manager and gets the source, pause, portal
 * and localization props. The main looper is then idled while ExoPlayer states are printed, until
 * the recorded JS events show the expected state-change pair. Next it clicks the fullscreen
 * button, sets isBack, prints the constants of every config module and lists the requests the
 * server saw. Posted main-thread work moves forward as idleUntil idles the looper, so every wait
 * goes through it.
 */
package examples;

import android.app.Activity;
import app.config.ReactNativeConfigPackage;
import backend.BackendServer;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.EventRecorder;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.lugg.ReactNativeConfig.ReactNativeConfigModule;
import com.valletia.RNVideoPlayerViewManager;
import ima.player.VideoPlayerPackage;
import ima.player.VideoPlayerView;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The React Native start: plays the host of VideoPlayerPackage and ReactNativeConfigPackage with the
 * stand-in backend, and prints the events sent to JS and the config constants.
 * Run: mvn -q test -Dtest=ReactNativeExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class ReactNativeExample {
    @Test
    public void run() throws Exception {
        BackendServer server = BackendServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReactApplicationContext app = new ReactApplicationContext(activity);
        ThemedReactContext themed = new ThemedReactContext(app, activity);
        // The JS module is cast to EventRecorder, so every event the view emits through
        // RCTEventEmitter lands in this list, which the wait condition below reads as text.
        List<EventRecorder.Event> events = ((EventRecorder) app.getJSModule(RCTEventEmitter.class)).getEvents();

        // Takes index 0 of the package's view managers and casts it, so the package's first
        // manager must be an RNVideoPlayerViewManager.
        RNVideoPlayerViewManager manager = (RNVideoPlayerViewManager) new VideoPlayerPackage().createViewManagers(app).get(0);
        VideoPlayerView view = manager.createView(1, themed);
        WritableMap source = Arguments.createMap();
        // Both URIs point at the server, so the content and the preroll's VAST are fetched from it
        // and show up in requests() at the end.
        source.putString("videoURI", server.baseUrl() + "/media/content.wav?player=wav");
        source.putString("adURI", server.baseUrl() + "/vast/preroll.xml");
        Map<String, Object> props = new HashMap<>();
        props.put("source", source);
        props.put("isPaused", false);
        props.put("currentPortal", "nova");
        props.put("localization", "en");
        manager.updateProperties(view, props); // the @ReactProp setters, then onAfterUpdateTransaction
        activity.setContentView(view);

        StyledPlayerView playerView = view.findViewById(ima.player.R.id.playerView);
        System.out.println("-- play: the ad, then the content to its end");
        // A one-element array lets the lambda keep the last printed state, so a state is printed
        // only when it differs from the previous one.
        String[] last = {""};
        idleUntil(() -> {
            Player p = playerView.getPlayer();
            String state = p == null ? "no player" : "player state " + p.getPlaybackState() + (p.isPlayingAd() ? " (ad)" : "");
            if (!state.equals(last[0])) System.out.println(last[0] = state);
            // The wait ends once the events' text holds an event=true entry directly followed by
            // view 1's onPlayerStateChange with event=false, or after 20000 ms; a timeout is not
            // reported and the run simply goes on.
            return events.toString().contains("{event=true}, onPlayerStateChange -> view 1 {event=false}");
        }, 20000);
        System.out.println("-- fullscreen button, then the back prop");
        view.findViewById(ima.player.R.id.exo_fullscreen_internal).performClick();
        // A condition that is never true makes idleUntil idle for the whole 300 ms, so the click's
        // posted work runs before the next prop is set.
        idleUntil(() -> false, 300);
        manager.updateProperties(view, Map.of("isBack", true));
        idleUntil(() -> false, 300);

        // Each module is cast to ReactNativeConfigModule, so the package must return only that
        // module type.
        for (NativeModule module : new ReactNativeConfigPackage().createNativeModules(app)) {
            System.out.println("-- config constants of " + ((ReactNativeConfigModule) module).getName() + ": "
                    + ((ReactNativeConfigModule) module).getConstants());
        }
        System.out.println("-- requests served:");
        server.requests().forEach(r -> System.out.println("   " + r));
        app.onHostDestroy();
        server.stop();
    }

    /**
     * Alternates 20 ms of main-looper idling with a 10 ms sleep, so work on other threads can post
     * back between rounds. done is checked before each round: a true condition returns at once,
     * and millis 0 returns without idling.
     */
    private static void idleUntil(java.util.function.BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }
}

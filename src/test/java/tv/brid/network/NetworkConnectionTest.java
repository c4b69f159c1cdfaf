/*
 * Drives NetworkConnection through Robolectric's shadow ConnectivityManager. The test observes the
 * LiveData forever, fires onAvailable and then onLost on every network callback registered with
 * the manager, and expects the observer to see true and then false, in that order.
 */
package tv.brid.network;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetwork;

/** The connectivity LiveData that BridPlayer observes. */
@RunWith(RobolectricTestRunner.class)
public class NetworkConnectionTest {
    @Test
    public void reportsAvailableAndLostNetworks() {
        Context context = RuntimeEnvironment.getApplication();
        List<Boolean> seen = new ArrayList<>();
        NetworkConnection connection = new NetworkConnection(context);
        // observeForever keeps the observer active without a LifecycleOwner, so every delivered
        // value is recorded.
        connection.observeForever(seen::add);
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = ShadowNetwork.newInstance(1);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) callback.onAvailable(network);
        // Idling the main looper runs whatever the callback posted to the main thread before the
        // next event fires, which keeps the two values in order.
        ShadowLooper.idleMainLooper();
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) callback.onLost(network);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(true, false), seen);
    }
}

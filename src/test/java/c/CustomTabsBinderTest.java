/*
 * Drives the Custom Tabs AIDL interfaces end to end over Binder parcels. A hand-written Browser
 * binder is wrapped in an ICustomTabsService proxy, and the test calls newSession and mayLaunchUrl
 * on it. It then checks both what Browser decoded and what the Callback stub received. Browser
 * answers newSession by sending a parcel back through the session binder it was handed, so data
 * crosses the stub's parceling in both directions.
 */
package c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomTabsBinderTest {
    private static final String SERVICE = "android.support.customtabs.ICustomTabsService";
    private static final String CALLBACK = "android.support.customtabs.ICustomTabsCallback";

    /** The browser's side: reads what the proxy wrote and answers a new session with an event. */
    static class Browser extends Binder {
        final List<String> received = new ArrayList<>();

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            // Every incoming parcel begins with the service token and then the session callback
            // binder, so both are read before branching on the code. Any other code is
            // acknowledged without reading further.
            data.enforceInterface(SERVICE);
            IBinder session = data.readStrongBinder();
            if (code == 4) {
                // A nullable parcelable arrives as an int flag followed by its fields, and a zero
                // flag yields null, so a null URL would be recorded as "mayLaunchUrl null".
                received.add("mayLaunchUrl " + (data.readInt() != 0 ? Uri.CREATOR.createFromParcel(data) : null));
            } else if (code == 3) {
                received.add("newSession");
                Parcel event = Parcel.obtain();
                // The event mirrors that layout for the callback interface: token, the int 5, a
                // non-null flag of 1, then the Bundle. The test expects transaction 2 on the
                // session to reach onNavigationEvent(5, {page=loaded}).
                event.writeInterfaceToken(CALLBACK);
                event.writeInt(5);
                Bundle extras = new Bundle();
                extras.putString("page", "loaded");
                event.writeInt(1);
                extras.writeToParcel(event, 0);
                try {
                    session.transact(2, event, null, IBinder.FLAG_ONEWAY);
                } catch (Exception e) {
                    throw new AssertionError(e);
                } finally {
                    event.recycle();
                }
            }
            // The proxy reads an exception header and then an int as its boolean result, so 1
            // makes both service calls return true.
            reply.writeNoException();
            reply.writeInt(1);
            return true;
        }
    }

    static class Callback extends ICustomTabsCallback.Stub {
        final List<String> events = new ArrayList<>();

        @Override public void onNavigationEvent(int navigationEvent, Bundle args) {
            events.add(navigationEvent + " " + args.getString("page"));
        }
        @Override public void onPostMessage(String message, Bundle extras) {}
        @Override public void onMessageChannelReady(Bundle args) {}
        @Override public void onRelationshipValidationResult(int relation, Uri origin, boolean result, Bundle extras) {}
        @Override public void onActivityResized(int height, int width, Bundle extras) {}
        @Override public void extraCallback(String callbackName, Bundle args) {}
        @Override public Bundle extraCallbackWithResult(String callbackName, Bundle args) { return null; }
    }

    @Test
    public void clientCallsReachServiceAndEventsReachCallback() throws Exception {
        Browser browser = new Browser();
        Callback callback = new Callback();
        // Browser attaches no local interface, so asInterface returns a proxy and each call is
        // marshalled into a parcel rather than invoked directly.
        ICustomTabsService service = ICustomTabsService.Stub.asInterface(browser);

        assertTrue(service.newSession(callback));
        assertTrue(service.mayLaunchUrl(callback, Uri.parse("https://example.org/a"), null, null));

        assertEquals(List.of("newSession", "mayLaunchUrl https://example.org/a"), browser.received);
        assertEquals(List.of("5 loaded"), callback.events);
    }
}

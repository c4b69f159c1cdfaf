/*
 * Declares the app-side calls to a Custom Tabs service: warmup, session creation with or without
 * extras, and a URL prefetch hint. Stub.asInterface turns the IBinder of a bound service into this
 * interface. Its Proxy marshals each call into a Parcel, sends it under a fixed transaction code
 * and reads back a boolean. ParcelHelper writes nullable parcelables behind a presence flag, the
 * same format that ICustomTabsCallback.ParcelHelper reads.
 */
package c;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.List;

/**
 * An interface that allows the application to service calls on Custom Tabs
 * related tasks.
 *
 */
public interface ICustomTabsService extends IInterface {

    boolean warmup(long flags) throws RemoteException;

    boolean newSessionWithExtras(ICustomTabsCallback callback, Bundle extras) throws RemoteException;

    boolean mayLaunchUrl(ICustomTabsCallback callback, Uri url, Bundle extras, List<Bundle> otherLikelyBundles)
            throws RemoteException;

    boolean newSession(ICustomTabsCallback callback) throws RemoteException;

    /**
     * Helper class used to serialize data when passed as Binder objects.
     */
    class ParcelHelper {
        public static void writeTypedObject(Parcel out, Parcelable value, int flags) {
            b(out, value, flags);
        }

        public static <T extends Parcelable> void b(Parcel out, T value, int flags) {
            // Null becomes a lone 0; otherwise a 1 is followed by the object's own data.
            if (value != null) {
                out.writeInt(1);
                value.writeToParcel(out, flags);
            } else {
                out.writeInt(0);
            }
        }
    }

    abstract class Stub extends Binder implements ICustomTabsService {
        /**
         * A null binder gives null. In the same process the local object is returned directly.
         * Otherwise calls go through the Proxy.
         */
        public static ICustomTabsService asInterface(IBinder obj) {
            if (obj == null) return null;

            IInterface iInterface = obj.queryLocalInterface("android.support.customtabs.ICustomTabsService");
            if (iInterface != null && iInterface instanceof ICustomTabsService) {
                return (ICustomTabsService) iInterface;
            }

            return new Proxy(obj);
        }

        public static class Proxy implements ICustomTabsService {
            /**
             * The remote binder that every call is sent through; asBinder returns it, not the
             * proxy.
             */
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override public IBinder asBinder() {
                return remote;
            }

            @Override public boolean warmup(long flags) throws RemoteException {
                // Both parcels come from the shared pool and must be recycled. The finally block
                // does this even when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token must come first, because the receiving stub checks it before
                    // reading any argument.
                    data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    data.writeLong(flags);
                    // Flag 0 makes this a two-way call that blocks until the service replies.
                    remote.transact(2, data, reply, 0);
                    // Rethrows any exception the service wrote. It must come before readInt,
                    // because that header sits ahead of the result.
                    reply.readException();
                    // Any nonzero int means true, so 1 returns true and 0 returns false.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override public boolean newSessionWithExtras(ICustomTabsCallback callback, Bundle extras) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    // Writes the callback's binder so the service can call back into the app.
                    data.writeStrongInterface(callback);
                    // Extras may be null; ParcelHelper then writes only a 0 flag.
                    ParcelHelper.writeTypedObject(data, extras, 0);
                    remote.transact(10, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override public boolean mayLaunchUrl(ICustomTabsCallback callback, Uri url, Bundle extras, List<Bundle> otherLikelyBundles) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    data.writeStrongInterface(callback);
                    // The write order must match the service's read order: token, callback,
                    // flagged Uri, flagged Bundle, then the list.
                    ParcelHelper.writeTypedObject(data, url, 0);
                    ParcelHelper.writeTypedObject(data, extras, 0);
                    // writeTypedList writes the element count, or -1 for a null list, followed by
                    // each Bundle.
                    data.writeTypedList(otherLikelyBundles);
                    remote.transact(4, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Follows the same pattern as newSessionWithExtras but sends no extras, under code 3.
             */
            @Override public boolean newSession(ICustomTabsCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    data.writeStrongInterface(callback);
                    remote.transact(3, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}

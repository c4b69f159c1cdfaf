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

    boolean k(long flags) throws RemoteException;

    boolean a(ICustomTabsCallback callback, Bundle extras) throws RemoteException;

    boolean f(ICustomTabsCallback callback, Uri url, Bundle extras, List<Bundle> otherLikelyBundles)
            throws RemoteException;

    boolean c(ICustomTabsCallback callback) throws RemoteException;

    /**
     * Helper class used to serialize data when passed as Binder objects.
     */
    class b_3 {
        public static void a(Parcel out, Parcelable value, int flags) {
            b(out, value, flags);
        }

        /**
         * The writer puts 0 for null, or 1 followed by the object. The receiver must read the flag
         * before anything else.
         */
        public static <T extends Parcelable> void b(Parcel out, T value, int flags) {
            if (value != null) {
                out.writeInt(1);
                value.writeToParcel(out, flags);
            } else {
                out.writeInt(0);
            }
        }
    }

    abstract class a_2 extends Binder implements ICustomTabsService {
        /**
         * A null binder gives null. In the same process the local object is returned directly.
         * Otherwise calls go through the a_3 proxy.
         */
        public static ICustomTabsService F(IBinder obj) {
            if (obj == null) return null;

            IInterface iInterface = obj.queryLocalInterface("android.support.customtabs.ICustomTabsService");
            if (iInterface != null && iInterface instanceof ICustomTabsService) {
                return (ICustomTabsService) iInterface;
            }

            return new a_3(obj);
        }

        /**
         * This proxy turns each call into a Binder transaction. The numbers used (2, 10, 4, 3)
         * must match the service's dispatch codes.
         */
        public static class a_3 implements ICustomTabsService {
            public IBinder a;

            public a_3(IBinder remote) {
                a = remote;
            }

            @Override public IBinder asBinder() {
                return a;
            }

            @Override public boolean k(long flags) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                // With flags 0, transact blocks until the reply arrives. The finally block
                // recycles both parcels even when transact throws.
                try {
                    data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    data.writeLong(flags);
                    a.transact(2, data, reply, 0);
                    // This rethrows any exception the remote side recorded, before the result is
                    // read. The result int is non-zero for true.
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override public boolean a(ICustomTabsCallback callback, Bundle extras) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    data.writeStrongInterface(callback);
                    // Extras may be null; b_3 then writes only a 0 flag.
                    b_3.a(data, extras, 0);
                    a.transact(10, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override public boolean f(ICustomTabsCallback callback, Uri url, Bundle extras, List<Bundle> otherLikelyBundles) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    data.writeStrongInterface(callback);
                    // url and extras may each be null, and each gets its own presence flag. The
                    // receiver must read url, extras, then the list, in that order.
                    b_3.a(data, url, 0);
                    b_3.a(data, extras, 0);
                    // writeTypedList writes a count (-1 for a null list), then each Bundle.
                    data.writeTypedList(otherLikelyBundles);
                    a.transact(4, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override public boolean c(ICustomTabsCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    data.writeStrongInterface(callback);
                    a.transact(3, data, reply, 0);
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

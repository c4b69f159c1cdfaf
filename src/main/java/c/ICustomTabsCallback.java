/*
 * Declares the calls a Custom Tabs service makes back to the app, with a Binder Stub that turns
 * incoming transactions into those calls. Each handled code maps to one method, and arguments are
 * read in the order the sender wrote them. Bundle and Uri arguments sit behind an int presence
 * flag, which ParcelHelper handles.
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

public interface ICustomTabsCallback extends IInterface {

    void onNavigationEvent(int navigationEvent, Bundle args) throws RemoteException;

    void onPostMessage(String message, Bundle extras) throws RemoteException;

    void onMessageChannelReady(Bundle args) throws RemoteException;

    void onRelationshipValidationResult(int relation, Uri origin, boolean result, Bundle extras) throws RemoteException;

    void onActivityResized(int height, int width, Bundle extras) throws RemoteException;

    void extraCallback(String callbackName, Bundle args) throws RemoteException;

    Bundle extraCallbackWithResult(String callbackName, Bundle args) throws RemoteException;

    /**
     * Binder stub that dispatches incoming transactions to this interface.
     */
    abstract class Stub extends Binder implements ICustomTabsCallback {
        public Stub() {
            // Registering under this descriptor lets queryLocalInterface with the same string
            // return this object in-process, with no parceling.
            attachInterface(this, "android.support.customtabs.ICustomTabsCallback");
        }

        @Override public IBinder asBinder() {
            return this;
        }

        @Override public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            if (code >= IBinder.FIRST_CALL_TRANSACTION
                    && code <= IBinder.LAST_CALL_TRANSACTION) {
                // Only ordinary call codes are checked. A token from another interface makes
                // enforceInterface throw SecurityException before any argument is read.
                data.enforceInterface("android.support.customtabs.ICustomTabsCallback");
            }

            switch (code) {
                case INTERFACE_TRANSACTION:
                    // INTERFACE_TRANSACTION lies outside the call range, so it skips the token
                    // check and just reports the descriptor.
                    reply.writeString("android.support.customtabs.ICustomTabsCallback");
                    return true;
                // Codes 2, 3, 6 and 8 write nothing to the reply. Only 4, 5 and 7 write the
                // no-exception header.
                case 2:
                    onNavigationEvent(data.readInt(), (Bundle) ParcelHelper.readTypedObject(data, Bundle.CREATOR));
                    return true;
                case 3:
                    extraCallback(data.readString(), (Bundle) ParcelHelper.readTypedObject(data, Bundle.CREATOR));
                    return true;
                case 4:
                    onMessageChannelReady((Bundle) ParcelHelper.readTypedObject(data, Bundle.CREATOR));
                    reply.writeNoException();
                    return true;
                case 5:
                    onPostMessage(data.readString(), (Bundle) ParcelHelper.readTypedObject(data, Bundle.CREATOR));
                    reply.writeNoException();
                    return true;
                case 6:
                    // Reads, in this order, an int, a flagged Uri, a boolean sent as an int (any
                    // nonzero value, such as 1, gives true) and a flagged Bundle.
                    onRelationshipValidationResult(data.readInt(),
                            (Uri) ParcelHelper.readTypedObject(data, Uri.CREATOR), data.readInt() != 0,
                            (Bundle) ParcelHelper.readTypedObject(data, Bundle.CREATOR));
                    return true;
                case 7: {
                    Bundle b = extraCallbackWithResult(data.readString(),
                            (Bundle) ParcelHelper.readTypedObject(data, Bundle.CREATOR));
                    reply.writeNoException();
                    // A null result is written as a single 0, which the caller's reader turns back
                    // into null.
                    ParcelHelper.writeTypedObject(reply, b, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case 8:
                    // The first int read is passed as the height, the second as the width.
                    onActivityResized(data.readInt(), data.readInt(),
                            (Bundle) ParcelHelper.readTypedObject(data, Bundle.CREATOR));
                    return true;
            }

            return super.onTransact(code, data, reply, flags);
        }
    }

    /**
     * Helper class used to read and write nullable parcelables.
     */
    class ParcelHelper {
        public static Object readTypedObject(Parcel in, Parcelable.Creator creator) {
            return c(in, creator);
        }

        public static void writeTypedObject(Parcel out, Parcelable value, int flags) {
            d(out, value, flags);
        }

        public static <T> T c(Parcel in, Parcelable.Creator<T> creator) {
            // A 0 flag yields null and consumes only that int. A nonzero flag makes the creator
            // read the object that follows.
            if (in.readInt() != 0) {
                return creator.createFromParcel(in);
            }
            return null;
        }

        /**
         * Mirror of c: writes 1 then the object, or just 0 for null, so c reads the same bytes
         * back.
         */
        public static <T extends Parcelable> void d(Parcel out, T value, int flags) {
            if (value != null) {
                out.writeInt(1);
                value.writeToParcel(out, flags);
                return;
            }
            out.writeInt(0);
        }
    }
}

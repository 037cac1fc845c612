/*
 * Decodes incoming Binder transactions for a tabs callback interface. Each transaction code reads
 * its own argument layout from the Parcel: ints, strings, a Uri and a Bundle read through
 * ParcelReader.readTyped. It wraps them in a runnable class chosen by the argument shape, and an
 * extra int lets one class serve several codes. Codes 4, 5 and 7 write a no-exception reply
 * header, and the other handled codes leave reply untouched. Codes outside the switch fall back to
 * Binder's default handling.
 */
package unnamed;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import com.inmobi.media.E5;

/**
 * Binder that receives callback transactions and posts them to the main thread;
 * transaction 7 is answered directly by the listener.
 */
public final class ConnectionRequest extends Binder implements TabsCallbackInterface {

    /**
     * Target of the posted runnables, and called directly for code 7.
     */
    public final E5 listener;
    /**
     * Bound to the main looper, so runnables run one after another in posting order on that
     * thread, not on the binder thread that received the call.
     */
    public final Handler handler;

    public ConnectionRequest(E5 listener) {
        super();
        this.listener = listener;
        // Registering the local interface lets queryLocalInterface with this descriptor return
        // this object directly to in-process callers.
        attachInterface(this, TabsCallbackInterface.DESCRIPTOR);
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        String descriptor = TabsCallbackInterface.DESCRIPTOR;
        // Only call-range codes must carry the interface token. A mismatching token makes
        // enforceInterface throw before any argument is read.
        if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
            data.enforceInterface(descriptor);
        }
        // Answers descriptor queries with the interface name and stops there.
        if (code == INTERFACE_TRANSACTION) {
            reply.writeString(descriptor);
            return true;
        }
        switch (code) {
            case 2: {
                int callbackType = data.readInt();
                // Arguments are read in the sender's write order. Reading them in any other order
                // would misparse every value after the first one.
                Bundle extras = (Bundle) ParcelReader.readTyped(data, Bundle.CREATOR);
                handler.post(new PendingTask(this, callbackType, extras, 4));
                return true;
            }
            case 3: {
                String callbackName = data.readString();
                Bundle args = (Bundle) ParcelReader.readTyped(data, Bundle.CREATOR);
                handler.post(new PostMessageRunnable(this, callbackName, args, 0));
                return true;
            }
            case 4: {
                Bundle extras = (Bundle) ParcelReader.readTyped(data, Bundle.CREATOR);
                // BundleRunnable gets a different int per code: 1, 2, 3 and 0 for codes 4, 9, 11
                // and 12.
                handler.post(new BundleRunnable(this, extras, 1));
                reply.writeNoException();
                return true;
            }
            case 5: {
                String message = data.readString();
                Bundle extras = (Bundle) ParcelReader.readTyped(data, Bundle.CREATOR);
                handler.post(new PostMessageRunnable(this, message, extras, 1));
                reply.writeNoException();
                return true;
            }
            case 6: {
                int requestType = data.readInt();
                Uri origin = (Uri) ParcelReader.readTyped(data, Uri.CREATOR);
                // A boolean travels as an int, and any non-zero value reads as true.
                boolean isOrigin = data.readInt() != 0;
                Bundle extras = (Bundle) ParcelReader.readTyped(data, Bundle.CREATOR);
                handler.post(new UriResultRunnable(this, requestType, origin, isOrigin, extras));
                return true;
            }
            case 7: {
                String callbackName = data.readString();
                Bundle args = (Bundle) ParcelReader.readTyped(data, Bundle.CREATOR);
                // Runs synchronously on the binder thread rather than through the handler, because
                // the result must be in reply before this method returns.
                Bundle result = listener.extraCallbackWithResult(callbackName, args);
                reply.writeNoException();
                if (result != null) {
                    // A presence flag of 1 comes before the Bundle, and 0 stands for null, so the
                    // reader knows whether a Bundle follows. Write flag 1 is
                    // Parcelable.PARCELABLE_WRITE_RETURN_VALUE.
                    reply.writeInt(1);
                    result.writeToParcel(reply, 1);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
            case 8: {
                int firstValue = data.readInt();
                int secondValue = data.readInt();
                Bundle extras = (Bundle) ParcelReader.readTyped(data, Bundle.CREATOR);
                handler.post(new IntPairRunnable(this, firstValue, secondValue, extras));
                return true;
            }
            case 9: {
                Bundle extras = (Bundle) ParcelReader.readTyped(data, Bundle.CREATOR);
                handler.post(new BundleRunnable(this, extras, 2));
                return true;
            }
            case 10: {
                int value1 = data.readInt();
                int value2 = data.readInt();
                int value3 = data.readInt();
                int value4 = data.readInt();
                int value5 = data.readInt();
                Bundle extras = (Bundle) ParcelReader.readTyped(data, Bundle.CREATOR);
                handler.post(new FiveIntRunnable(this, value1, value2, value3, value4, value5, extras));
                return true;
            }
            case 11: {
                Bundle extras = (Bundle) ParcelReader.readTyped(data, Bundle.CREATOR);
                handler.post(new BundleRunnable(this, extras, 3));
                return true;
            }
            case 12: {
                Bundle extras = (Bundle) ParcelReader.readTyped(data, Bundle.CREATOR);
                handler.post(new BundleRunnable(this, extras, 0));
                return true;
            }
            default:
                // Unhandled codes, including 1, go to Binder's default, which returns false for
                // unknown call codes.
                return super.onTransact(code, data, reply, flags);
        }
    }
}

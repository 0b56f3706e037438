/*
 * Defines a two-method Binder interface that takes a name and a RemoteObject and returns a raw
 * IBinder, in the same AIDL layout as IAdShieldClient. Stub.asInterface returns the in-process
 * implementation when queryLocalInterface finds one. Otherwise it wraps the binder in
 * IAdShieldCreatorImpl, which parcels the token, the name and the object's binder and transacts
 * with code 1 or 2. Stub.onTransact reads these back in the same order and writes the returned
 * binder after the no-exception marker.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAdShieldCreator extends IInterface {
    /**
     * Returns an untyped IBinder; this method does not fix which interface stands behind it.
     */
    IBinder createClient(String name, RemoteObject object) throws RemoteException;

    IBinder createSecondaryClient(String name, RemoteObject object) throws RemoteException;

    abstract static class Stub extends Binder implements IAdShieldCreator {
        public static IAdShieldCreator asInterface(IBinder binder) {
            if(binder == null) {
                return null;
            } else {
                IInterface local = binder.queryLocalInterface("com.google.android.gms.ads.adshield.internal.IAdShieldCreator");
                // Reuses a local IAdShieldCreator when the binder belongs to this process, and
                // otherwise builds a new wrapper on each call.
                return (IAdShieldCreator)(local != null && local instanceof IAdShieldCreator ? (IAdShieldCreator)local : new Stub.IAdShieldCreatorImpl(binder));
            }
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Code 1 dispatches to createClient and code 2 to createSecondaryClient; both read the
            // name before the object binder, matching IAdShieldCreatorImpl's write order.
            switch(code) {
                case 1:
                    data.enforceInterface("com.google.android.gms.ads.adshield.internal.IAdShieldCreator");
                    IBinder client = this.createClient(data.readString(), RemoteObject.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    // A null result is written as a null binder and read back as null by
                    // readStrongBinder.
                    reply.writeStrongBinder(client);
                    return true;
                case 2:
                    data.enforceInterface("com.google.android.gms.ads.adshield.internal.IAdShieldCreator");
                    IBinder secondaryClient = this.createSecondaryClient(data.readString(), RemoteObject.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeStrongBinder(secondaryClient);
                    return true;
                // Writes only the descriptor string, with no token check.
                case 1598968902:
                    reply.writeString("com.google.android.gms.ads.adshield.internal.IAdShieldCreator");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client side of this interface: each call transacts synchronously and recycles both
         * parcels in finally, even when it throws.
         */
        static class IAdShieldCreatorImpl implements IAdShieldCreator {
            private IBinder remote;

            IAdShieldCreatorImpl(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public IBinder createSecondaryClient(String name, RemoteObject object) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                IBinder result;
                try {
                    data.writeInterfaceToken("com.google.android.gms.ads.adshield.internal.IAdShieldCreator");
                    // The name goes first, then the object's binder, or null when no object is
                    // given.
                    data.writeString(name);
                    IBinder objectBinder;
                    if(object != null) {
                        objectBinder = object.asBinder();
                    } else {
                        objectBinder = null;
                    }

                    data.writeStrongBinder(objectBinder);
                    // Code 2 selects createSecondaryClient in onTransact.
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                    result = reply.readStrongBinder();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            public IBinder createClient(String name, RemoteObject object) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                IBinder result;
                try {
                    data.writeInterfaceToken("com.google.android.gms.ads.adshield.internal.IAdShieldCreator");
                    data.writeString(name);
                    IBinder objectBinder;
                    if(object != null) {
                        objectBinder = object.asBinder();
                    } else {
                        objectBinder = null;
                    }

                    data.writeStrongBinder(objectBinder);
                    // Code 1 selects createClient in onTransact.
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                    result = reply.readStrongBinder();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }
        }
    }
}

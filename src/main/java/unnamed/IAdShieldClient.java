/*
 * Defines a Binder IPC interface that passes strings, flags and RemoteObject binders between
 * processes, in the standard AIDL shape. Callers get an implementation from Stub.asInterface. That
 * is the local object itself when the binder lives in this process, and otherwise a Proxy that
 * parcels each call. Proxy methods write the interface token and the arguments, transact with a
 * fixed code, then read an exception marker and the result. Stub.onTransact reads the same fields
 * in the same order, calls the abstract method and writes the reply. The numeric codes and the
 * field order on both sides must stay in step for a call to reach the right method.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Over a Proxy, each method can throw RemoteException when the transaction fails or the remote
 * side reports an exception.
 */
public interface IAdShieldClient extends IInterface {
    String getValueForObject(RemoteObject object, String argument) throws RemoteException;

    boolean register(RemoteObject object) throws RemoteException;

    String getObjectString(RemoteObject object) throws RemoteException;

    void sendObject(RemoteObject object) throws RemoteException;

    String getClientName() throws RemoteException;

    void reportEvent(String event) throws RemoteException;

    void reportEventWithData(String event, String data) throws RemoteException;

    RemoteObject linkBinders(RemoteObject first, RemoteObject second) throws RemoteException;

    boolean setFlag(String name, boolean value) throws RemoteException;

    RemoteObject bindPair(RemoteObject first, RemoteObject second) throws RemoteException;

    boolean unregister(RemoteObject object) throws RemoteException;

    /**
     * Server-side base: subclasses implement the methods and are handed out as the binder; it also
     * holds asInterface and the client Proxy.
     */
    public abstract static class Stub extends Binder implements IAdShieldClient {
        public Stub() {
            // Registers this object under the descriptor so queryLocalInterface with the same
            // string returns it, which lets asInterface skip the Proxy in-process.
            this.attachInterface(this, "com.google.android.gms.ads.adshield.internal.IAdShieldClient");
        }

        public static IAdShieldClient asInterface(IBinder binder) {
            // A null binder gives a null interface.
            if (binder == null) {
                return null;
            } else {
                IInterface local = binder.queryLocalInterface("com.google.android.gms.ads.adshield.internal.IAdShieldClient");
                // The instanceof check only accepts a local object that really implements this
                // interface; anything else is wrapped. For example, a Stub subclass in this
                // process comes back as itself, while a binder from another process gets a new
                // Proxy on every call.
                return (IAdShieldClient)(local != null && local instanceof IAdShieldClient ? (IAdShieldClient)local : new IAdShieldClient.Stub.Proxy(binder));
            }
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Code table, matching Proxy: 1 getClientName, 2 reportEventWithData, 3 register, 4
         * unregister, 5 reportEvent, 6 linkBinders, 7 getObjectString, 8 getValueForObject, 9
         * sendObject, 10 bindPair, 11 setFlag. Each case checks the token first, then reads
         * arguments in the order the Proxy wrote them.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean handled = false;
            String text;
            switch(code) {
                case 1:
                    // enforceInterface throws SecurityException when the token is not this
                    // descriptor, so such a caller never reaches the method.
                    data.enforceInterface("com.google.android.gms.ads.adshield.internal.IAdShieldClient");
                    text = this.getClientName();
                    // The no-exception marker must come before the result, because the Proxy calls
                    // readException before reading it.
                    reply.writeNoException();
                    reply.writeString(text);
                    handled = true;
                    break;
                case 2:
                    data.enforceInterface("com.google.android.gms.ads.adshield.internal.IAdShieldClient");
                    // Java evaluates arguments left to right, so the first string read is the
                    // event and the second its data, as the Proxy wrote them.
                    this.reportEventWithData(data.readString(), data.readString());
                    reply.writeNoException();
                    handled = true;
                    break;
                case 3:
                    data.enforceInterface("com.google.android.gms.ads.adshield.internal.IAdShieldClient");
                    // The raw binder is turned back into a RemoteObject through its own Stub
                    // before the call.
                    boolean registered = this.register(RemoteObject.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    // Booleans travel as ints: 1 for true, 0 for false; the Proxy treats any
                    // non-zero value as true.
                    reply.writeInt(registered?1:0);
                    handled = true;
                    break;
                case 4:
                    data.enforceInterface("com.google.android.gms.ads.adshield.internal.IAdShieldClient");
                    boolean unregistered = this.unregister(RemoteObject.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(unregistered?1:0);
                    handled = true;
                    break;
                case 5:
                    data.enforceInterface("com.google.android.gms.ads.adshield.internal.IAdShieldClient");
                    this.reportEvent(data.readString());
                    reply.writeNoException();
                    handled = true;
                    break;
                case 6:
                    data.enforceInterface("com.google.android.gms.ads.adshield.internal.IAdShieldClient");
                    // Reads two binders in order: the first argument, then the second.
                    RemoteObject linked = this.linkBinders(RemoteObject.Stub.asInterface(data.readStrongBinder()), RemoteObject.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    IBinder linkedBinder;
                    // A null result is sent as a null binder instead of calling asBinder on it.
                    if(linked != null) {
                        linkedBinder = linked.asBinder();
                    } else {
                        linkedBinder = null;
                    }

                    reply.writeStrongBinder(linkedBinder);
                    handled = true;
                    break;
                case 7:
                    data.enforceInterface("com.google.android.gms.ads.adshield.internal.IAdShieldClient");
                    // Reuses the text local from case 1, since only one case runs per call.
                    text = this.getObjectString(RemoteObject.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeString(text);
                    handled = true;
                    break;
                case 8:
                    data.enforceInterface("com.google.android.gms.ads.adshield.internal.IAdShieldClient");
                    // The binder is read before the string, the same order in which the Proxy
                    // writes them.
                    String value = this.getValueForObject(RemoteObject.Stub.asInterface(data.readStrongBinder()), data.readString());
                    reply.writeNoException();
                    reply.writeString(value);
                    handled = true;
                    break;
                case 9:
                    data.enforceInterface("com.google.android.gms.ads.adshield.internal.IAdShieldClient");
                    this.sendObject(RemoteObject.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    handled = true;
                    break;
                case 10:
                    data.enforceInterface("com.google.android.gms.ads.adshield.internal.IAdShieldClient");
                    // Same parcel layout as code 6; only the code tells bindPair and linkBinders
                    // apart.
                    RemoteObject paired = this.bindPair(RemoteObject.Stub.asInterface(data.readStrongBinder()), RemoteObject.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    IBinder pairedBinder;
                    if(paired != null) {
                        pairedBinder = paired.asBinder();
                    } else {
                        pairedBinder = null;
                    }

                    reply.writeStrongBinder(pairedBinder);
                    handled = true;
                    break;
                case 11:
                    data.enforceInterface("com.google.android.gms.ads.adshield.internal.IAdShieldClient");
                    // Any non-zero int counts as true; the Proxy writes 1 or 0.
                    boolean flagResult = this.setFlag(data.readString(), data.readInt() != 0);
                    reply.writeNoException();
                    reply.writeInt(flagResult?1:0);
                    handled = true;
                    break;
                // Writes the descriptor string without reading a token or any arguments.
                case 1598968902:
                    reply.writeString("com.google.android.gms.ads.adshield.internal.IAdShieldClient");
                    handled = true;
                    break;
                default:
                    // Unknown codes go to Binder's default handling, and its return value is
                    // passed through.
                    handled = super.onTransact(code, data, reply, flags);
            }

            return handled;
        }

        /**
         * Client side: each method turns its call into a transaction on the wrapped binder.
         */
        static class Proxy implements IAdShieldClient {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            public String getClientName() throws RemoteException {
                // Parcels come from a pool and are recycled in finally, so they go back even when
                // transact or readException throws; every Proxy method follows this pattern.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                String result;
                try {
                    data.writeInterfaceToken("com.google.android.gms.ads.adshield.internal.IAdShieldClient");
                    // Flags 0 makes the call synchronous: transact blocks until the remote side
                    // has filled the reply.
                    this.remote.transact(1, data, reply, 0);
                    // Rethrows any exception the remote Stub recorded, before the result is read.
                    reply.readException();
                    result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            public String getValueForObject(RemoteObject object, String argument) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                String result;
                try {
                    data.writeInterfaceToken("com.google.android.gms.ads.adshield.internal.IAdShieldClient");
                    IBinder objectBinder;
                    // A null object is written as a null binder.
                    if(object != null) {
                        objectBinder = object.asBinder();
                    } else {
                        objectBinder = null;
                    }

                    data.writeStrongBinder(objectBinder);
                    // Written after the binder because onTransact reads the binder first.
                    data.writeString(argument);
                    this.remote.transact(8, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            public RemoteObject linkBinders(RemoteObject first, RemoteObject second) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                RemoteObject result;
                try {
                    data.writeInterfaceToken("com.google.android.gms.ads.adshield.internal.IAdShieldClient");
                    IBinder firstBinder;
                    if(first != null) {
                        firstBinder = first.asBinder();
                    } else {
                        firstBinder = null;
                    }

                    data.writeStrongBinder(firstBinder);
                    // Starts as null so that a null second argument is also sent as a null binder.
                    Object secondBinder = null;
                    if(second != null) {
                        secondBinder = second.asBinder();
                    }

                    data.writeStrongBinder((IBinder)secondBinder);
                    this.remote.transact(6, data, reply, 0);
                    reply.readException();
                    // The returned binder is wrapped back into a RemoteObject through its Stub.
                    result = RemoteObject.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            public void reportEvent(String event) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.google.android.gms.ads.adshield.internal.IAdShieldClient");
                    data.writeString(event);
                    this.remote.transact(5, data, reply, 0);
                    // Void calls still read the reply, so remote exceptions surface here.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            public void reportEventWithData(String event, String eventData) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.google.android.gms.ads.adshield.internal.IAdShieldClient");
                    data.writeString(event);
                    data.writeString(eventData);
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            public boolean setFlag(String name, boolean value) throws RemoteException {
                // Starts true and is cleared only when the reply int is 0, so any non-zero reply
                // means true.
                boolean flag = true;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                boolean result;
                try {
                    data.writeInterfaceToken("com.google.android.gms.ads.adshield.internal.IAdShieldClient");
                    data.writeString(name);
                    // The boolean goes over as 1 or 0.
                    if(value) {
                        data.writeInt(1);
                    } else {
                        data.writeInt(0);
                    }

                    this.remote.transact(11, data, reply, 0);
                    reply.readException();
                    if(reply.readInt() == 0) {
                        flag = false;
                    }

                    result = flag;
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            public boolean register(RemoteObject object) throws RemoteException {
                // Starts false and is set only on a non-zero reply: a reply of 1 gives true, and 0
                // gives false.
                boolean flag = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                boolean result;
                try {
                    data.writeInterfaceToken("com.google.android.gms.ads.adshield.internal.IAdShieldClient");
                    IBinder objectBinder;
                    if(object != null) {
                        objectBinder = object.asBinder();
                    } else {
                        objectBinder = null;
                    }

                    data.writeStrongBinder(objectBinder);
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                    if(reply.readInt() != 0) {
                        flag = true;
                    }

                    result = flag;
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            /**
             * Returns the wrapped binder, so passing this proxy into another call sends the
             * original remote binder.
             */
            public IBinder asBinder() {
                return this.remote;
            }

            public RemoteObject bindPair(RemoteObject first, RemoteObject second) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                RemoteObject result;
                try {
                    data.writeInterfaceToken("com.google.android.gms.ads.adshield.internal.IAdShieldClient");
                    IBinder firstBinder;
                    if(first != null) {
                        firstBinder = first.asBinder();
                    } else {
                        firstBinder = null;
                    }

                    data.writeStrongBinder(firstBinder);
                    Object secondBinder = null;
                    if(second != null) {
                        secondBinder = second.asBinder();
                    }

                    data.writeStrongBinder((IBinder)secondBinder);
                    // Code 10 selects bindPair in onTransact.
                    this.remote.transact(10, data, reply, 0);
                    reply.readException();
                    result = RemoteObject.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            public boolean unregister(RemoteObject object) throws RemoteException {
                boolean flag = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                boolean result;
                try {
                    data.writeInterfaceToken("com.google.android.gms.ads.adshield.internal.IAdShieldClient");
                    IBinder objectBinder;
                    if(object != null) {
                        objectBinder = object.asBinder();
                    } else {
                        objectBinder = null;
                    }

                    data.writeStrongBinder(objectBinder);
                    // Code 4 selects unregister; the layout is the same as register under code 3.
                    this.remote.transact(4, data, reply, 0);
                    reply.readException();
                    if(reply.readInt() != 0) {
                        flag = true;
                    }

                    result = flag;
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            public String getObjectString(RemoteObject object) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                String result;
                try {
                    data.writeInterfaceToken("com.google.android.gms.ads.adshield.internal.IAdShieldClient");
                    IBinder objectBinder;
                    if(object != null) {
                        objectBinder = object.asBinder();
                    } else {
                        objectBinder = null;
                    }

                    data.writeStrongBinder(objectBinder);
                    // Code 7 selects getObjectString.
                    this.remote.transact(7, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            public void sendObject(RemoteObject object) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.google.android.gms.ads.adshield.internal.IAdShieldClient");
                    IBinder objectBinder;
                    if(object != null) {
                        objectBinder = object.asBinder();
                    } else {
                        objectBinder = null;
                    }

                    data.writeStrongBinder(objectBinder);
                    // Code 9 selects sendObject; the reply carries only the exception marker.
                    this.remote.transact(9, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }
        }
    }
}

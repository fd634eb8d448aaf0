package com.d.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract with two calls, getToken (code 1) and getUid (code 2), both returning a String.
 * The descriptor string must match on both sides for enforceInterface to accept a call.
 */
public interface RemoteSso extends IInterface {
    /**
     * Server side: subclass and implement the two getters; onTransact routes incoming codes to
     * them.
     */
    public static abstract class RemoteSsoStub extends Binder implements RemoteSso {
        /**
         * Client-side proxy that turns each call into a synchronous transact on the remote binder.
         */
        private static final class Proxy implements RemoteSso {
            private IBinder remote;

            Proxy(IBinder binder) {
                remote = binder;
            }

            @Override
            public final IBinder asBinder() {
                return remote;
            }

            @Override
            public final String getToken() throws RemoteException {
                // Both parcels are always recycled in finally, even when transact or readException
                // throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    // The descriptor is written first so that the server's enforceInterface can
                    // check it before anything else is read.
                    _data.writeInterfaceToken("com.sina.sso.RemoteSSO");
                    // Flags 0 make this a blocking two-way call that waits for the reply parcel.
                    remote.transact(1, _data, _reply, 0);
                    // This rethrows any exception the server wrote, so a failure on the server is
                    // never returned as a result.
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public final String getUid() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken("com.sina.sso.RemoteSSO");
                    // Code 2 has to match the getUid case in onTransact.
                    remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

        /**
         * A null binder gives null. In the same process the local implementation is returned
         * directly; otherwise a Proxy is created.
         */
        public static RemoteSso asInterface(IBinder binder) {
            if (binder == null)
                return null;
            IInterface iInterface = binder.queryLocalInterface("com.sina.sso.RemoteSSO");
            if (iInterface != null && (iInterface instanceof RemoteSso)) {
                return (RemoteSso) iInterface;
            } else {
                return new Proxy(binder);
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean result = false;
            switch (code) {
                // A descriptor query is answered with the interface name.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("com.sina.sso.RemoteSSO");
                    result = true;
                    break;

                case 1:
                    // Throws SecurityException if the caller wrote a different descriptor.
                    data.enforceInterface("com.sina.sso.RemoteSSO");
                    String token = getToken();
                    // writeNoException must come before the payload, because the proxy calls
                    // readException before readString.
                    reply.writeNoException();
                    reply.writeString(token);
                    result = true;
                    break;
                case 2:
                    data.enforceInterface("com.sina.sso.RemoteSSO");
                    String uid = getUid();
                    reply.writeNoException();
                    reply.writeString(uid);
                    result = true;
                    break;
                default:
                    // Unknown codes go to Binder's default handling, which returns false for codes
                    // it does not know.
                    result = super.onTransact(code, data, reply, flags);
                    break;
            }
            return result;
        }
    }

    public abstract String getToken() throws RemoteException;

    public abstract String getUid() throws RemoteException;
}

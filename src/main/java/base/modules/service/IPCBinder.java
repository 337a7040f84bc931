/*
 * Declares a Binder interface with one call, getService, which maps a service name to another
 * IBinder. On the receiving side, Stub's asInterface returns the local object when the caller is
 * in the same process, or wraps a remote binder in a Proxy. The Proxy writes the descriptor token
 * and the name into a Parcel and transacts. Stub.onTransact then checks the token, calls
 * getService and writes back an exception marker followed by the binder. Both sides must use the
 * same DESCRIPTOR and transaction code for the call to match.
 */
package base.modules.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPCBinder extends IInterface {
    IBinder getService(String type) throws RemoteException;

    public static abstract class Stub extends Binder implements IPCBinder {
        /**
         * Proxy writes this as the interface token and enforceInterface checks it on receipt. It
         * is also the key queryLocalInterface uses to find an in-process Stub.
         */
        private static final String DESCRIPTOR = "com.pelvivel.ipc.IIPCBinderProxy";
        /**
         * FIRST_CALL_TRANSACTION is the lowest code free for user calls. getService is the only
         * call, so any other code falls through to Binder.onTransact.
         */
        static final int TRANSACTION_getService = android.os.IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IPCBinder getDefaultImpl() {
            return IPCBinder.Stub.Proxy.sDefaultImpl;
        }

        /**
         * Only the first non-null impl is accepted. Later calls return false and leave it
         * unchanged.
         */
        public static boolean setDefaultImpl(IPCBinder impl) {
            if (IPCBinder.Stub.Proxy.sDefaultImpl == null && impl != null) {
                IPCBinder.Stub.Proxy.sDefaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        public static IPCBinder asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                // In the same process, queryLocalInterface returns the Stub itself, so calls go
                // straight to it with no Parcel. Otherwise a Proxy marshals them.
                return (iin != null && iin instanceof IPCBinder) ? (IPCBinder)iin : new IPCBinder.Stub.Proxy(obj);
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getService:
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _result = this.getService(data.readString());
                    // writeNoException must come before the result because Proxy calls
                    // readException before readStrongBinder. Both sides read and write in the same
                    // order.
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IPCBinder {
            private IBinder remote;
            public static IPCBinder sDefaultImpl;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public IBinder getService(String type) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                IBinder _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(type);
                    boolean _status = this.remote.transact(IPCBinder.Stub.TRANSACTION_getService, _data, _reply, 0);
                    // Fall back to the local default implementation when the remote call is not handled
                    if (!_status && IPCBinder.Stub.getDefaultImpl() != null) {
                        _result = IPCBinder.Stub.getDefaultImpl().getService(type);
                        return _result;
                    }

                    _reply.readException();
                    _result = _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }
        }
    }

    class Default implements IPCBinder {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public IBinder getService(String type) throws RemoteException {
            return null;
        }
    }
}

/*
 * Declares a two-call Binder interface whose calls take no arguments and return nothing, together
 * with the stub a service extends and the proxy a client gets. A client gets an IRemoteService
 * from asInterface. Across processes, each proxy call writes the interface token, sends the
 * matching transaction code and rethrows any exception found in the reply. On the serving side,
 * onTransact checks the token, runs the method on the serving object and writes a success header.
 */
package base.modules.service.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the charging service, served by ChargeBinder under this class's name.
 * Both sides must use the same DESCRIPTOR and transaction codes.
 */
public interface IRemoteService extends IInterface {
    void registerClient() throws RemoteException;

    void reset() throws RemoteException;

    public static abstract class ServiceStub extends Binder implements IRemoteService {
        /**
         * attachInterface and every token check use this string, so a proxy and a stub that
         * disagree make enforceInterface throw SecurityException.
         */
        private static final String DESCRIPTOR = "base.modules.service.remote.IRemoteService";
        /**
         * Codes start at FIRST_CALL_TRANSACTION, the first value left for user calls, and reset is
         * one above it, so both sides must number the calls alike.
         */
        static final int TRANSACTION_registerClient = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_reset = IBinder.FIRST_CALL_TRANSACTION + 1;

        public ServiceStub() {
            // Registering this object under DESCRIPTOR is what lets queryLocalInterface in
            // asInterface find it for callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * In the same process the local object is returned as is; otherwise calls go through a
         * Proxy over the raw binder.
         */
        public static IRemoteService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Non-null only for a local object attached with this descriptor; a binder from
            // another process yields null, so the Proxy branch is taken.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return (iin instanceof IRemoteService) ? (IRemoteService) iin : new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // The system's query for the descriptor, answered without reading any data.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_registerClient:
                    // Checks the token the proxy wrote first, and the method runs only after it
                    // passes.
                    data.enforceInterface(DESCRIPTOR);
                    this.registerClient();
                    // This success header is what the proxy's readException reads before it
                    // returns normally.
                    reply.writeNoException();
                    return true;
                case TRANSACTION_reset:
                    data.enforceInterface(DESCRIPTOR);
                    this.reset();
                    reply.writeNoException();
                    return true;
                default:
                    // Binder handles its own system codes and returns false for any other unknown
                    // code.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IRemoteService {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void registerClient() throws RemoteException {
                call(TRANSACTION_registerClient);
            }

            @Override
            public void reset() throws RemoteException {
                call(TRANSACTION_reset);
            }

            /**
             * Writes only the token, because neither call has arguments. The finally returns both
             * parcels to the pool even when transact or readException throws.
             */
            private void call(int code) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make this a two-way call that waits for the reply, and transact
                    // throws RemoteException if the serving process has died.
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}

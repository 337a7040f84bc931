/*
 * Binder interface that carries three notification events between processes: one posted node, a
 * full updated list and an unread count. A caller turns an IBinder into this interface with
 * Stub.asInterface. In the same process it gets the local object; otherwise it gets a Proxy that
 * writes the interface token and arguments into a Parcel and transacts with a numeric code. On the
 * receiving side, Stub.onTransact checks the token, rebuilds the arguments in the same order and
 * calls the matching method on the concrete subclass. Default supplies no-op methods. A
 * process-wide fallback set through setDefaultImpl handles calls whose transact returns false.
 */
package com.velmetor.fastcharger.features.notification.data;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface NotificationCallback extends IInterface
{
    void onNotificationPosted(NotificationNode info) throws RemoteException;

    void onNotificationsUpdated(List<NotificationNode> items) throws RemoteException;

    void onUnreadCountChanged(int count) throws RemoteException;

    /** Default implementation for INotificationCallback. */
    public static class Default implements NotificationCallback
    {
        /**
         * Each Default method ignores its arguments, and asBinder returns null, so a Default has
         * no Binder behind it.
         */
        @Override public void onNotificationPosted(NotificationNode info) throws RemoteException
        {
        }
        @Override public void onNotificationsUpdated(java.util.List<NotificationNode> items) throws RemoteException
        {
        }
        @Override public void onUnreadCountChanged(int count) throws RemoteException
        {
        }
        @Override
        public android.os.IBinder asBinder() {
            return null;
        }
    }
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements NotificationCallback
    {
        /**
         * Both ends must use this same string. The Proxy writes it as the interface token, and
         * enforceInterface rejects a transaction whose token differs.
         */
        private static final String DESCRIPTOR = "com.velmetor.fastcharger.features.notification.data.INotificationCallback";
        /** Construct the stub at attach it to the interface. */
        public Stub()
        {
            // Registering under the descriptor lets queryLocalInterface find this object, which is
            // how asInterface returns it directly in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }
        /**
         * Cast an IBinder object into an com.velmetor.fastcharger.features.notification.data.INotificationCallback interface,
         * generating a proxy if needed.
         */
        public static NotificationCallback asInterface(android.os.IBinder obj)
        {
            if ((obj==null)) {
                return null;
            }
            // A matching local interface means caller and Stub share a process, so calls skip
            // parcelling entirely.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin!=null)&&(iin instanceof NotificationCallback))) {
                return ((NotificationCallback)iin);
            }
            return new Proxy(obj);
        }

        @Override public android.os.IBinder asBinder()
        {
            return this;
        }
        @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
        {
            String descriptor = DESCRIPTOR;
            switch (code)
            {
                // Answers the framework's descriptor query with the descriptor string.
                case INTERFACE_TRANSACTION:
                {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_onNotificationPosted:
                {
                    data.enforceInterface(descriptor);
                    NotificationNode _arg0;
                    // A 0 marker stands for a null node written by the Proxy; any other value
                    // means node fields follow.
                    if ((0!=data.readInt())) {
                        _arg0 = NotificationNode.CREATOR.createFromParcel(data);
                    }
                    else {
                        _arg0 = null;
                    }
                    this.onNotificationPosted(_arg0);
                    // writeNoException marks success, so the Proxy's readException returns without
                    // throwing.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onNotificationsUpdated:
                {
                    data.enforceInterface(descriptor);
                    java.util.List<NotificationNode> _arg0;
                    // Rebuilds each element with NotificationNode.CREATOR. A null list written by
                    // writeTypedList comes back as null.
                    _arg0 = data.createTypedArrayList(NotificationNode.CREATOR);
                    this.onNotificationsUpdated(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onUnreadCountChanged:
                {
                    data.enforceInterface(descriptor);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.onUnreadCountChanged(_arg0);
                    reply.writeNoException();
                    return true;
                }
                default:
                {
                    // Unknown codes go to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }
        private static class Proxy implements NotificationCallback
        {
            /**
             * Remote Binder that every call is sent through.
             */
            private android.os.IBinder mRemote;
            Proxy(android.os.IBinder remote)
            {
                mRemote = remote;
            }
            @Override public android.os.IBinder asBinder()
            {
                return mRemote;
            }
            public String getInterfaceDescriptor()
            {
                return DESCRIPTOR;
            }
            @Override public void onNotificationPosted(NotificationNode info) throws RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes 1 followed by the node's fields, or 0 for null, which mirrors the
                    // marker that onTransact reads.
                    if ((info!=null)) {
                        _data.writeInt(1);
                        info.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    // A false result means the remote side did not handle the code. If a default
                    // implementation is registered, it runs locally instead and the reply is not
                    // read.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onNotificationPosted, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onNotificationPosted(info);
                        return;
                    }
                    // readException rethrows any exception that the remote side recorded in the
                    // reply.
                    _reply.readException();
                }
                finally {
                    // Both parcels return to the pool on every path, including when an exception
                    // is thrown.
                    _reply.recycle();
                    _data.recycle();
                }
            }
            @Override public void onNotificationsUpdated(java.util.List<NotificationNode> items) throws RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // writeTypedList writes the size and then each node's writeToParcel output,
                    // matching createTypedArrayList in onTransact.
                    _data.writeTypedList(items);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onNotificationsUpdated, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onNotificationsUpdated(items);
                        return;
                    }
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            @Override public void onUnreadCountChanged(int count) throws RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(count);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onUnreadCountChanged, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onUnreadCountChanged(count);
                        return;
                    }
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            /**
             * Shared by all proxies in the process and set at most once through setDefaultImpl.
             */
            public static NotificationCallback sDefaultImpl;
        }
        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION: posted is 0, unread count is 1 and
         * updated list is 2. Sender and receiver must agree on these values.
         */
        static final int TRANSACTION_onNotificationPosted = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onNotificationsUpdated = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_onUnreadCountChanged = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        /**
         * Accepts only the first non-null implementation and returns true for it. Later calls, or
         * a null argument, leave the current value and return false.
         */
        public static boolean setDefaultImpl(NotificationCallback impl) {
            if (Stub.Proxy.sDefaultImpl == null && impl != null) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }
        public static NotificationCallback getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }
    }
}

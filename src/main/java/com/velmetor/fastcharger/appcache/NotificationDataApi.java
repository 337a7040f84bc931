/*
 * Pairs a server-side Stub with a client-side Proxy over one Binder: each interface method has a
 * TRANSACTION_ code, the Proxy writes the DESCRIPTOR token and the arguments into a Parcel and
 * calls transact, and Stub.onTransact checks the token, reads the arguments in the same order,
 * calls the concrete implementation and writes writeNoException followed by the result. The Proxy
 * reads the exception header before the result, so each side's write order must mirror the other's
 * read order. An implementation subclasses NotificationDataStub; asInterface picks direct calls or
 * the Proxy.
 */
package com.velmetor.fastcharger.appcache;

import android.os.IInterface;
import android.os.RemoteException;

import com.velmetor.fastcharger.features.notification.data.NotificationCallback;
import com.velmetor.fastcharger.features.notification.data.NotificationNode;

/**
 * Binder interface of the notification data served from the process that runs the notification
 * listener. Callers in another process reach it through NotificationDataStub.asInterface.
 */
public interface NotificationDataApi extends IInterface
{
    /**
     * Answered as a single int in the reply; what it counts is up to the implementation.
     */
    int getCount() throws RemoteException;

    /**
     * Sent through Proxy.call with no arguments; the reply carries only the exception header.
     */
    void clearCache() throws RemoteException;

    /**
     * May return null; across processes each node arrives as a new object built by
     * NotificationNode.CREATOR.
     */
    NotificationNode[] getNodes() throws RemoteException;

    /**
     * Across processes the implementation receives a proxy for the caller's callback binder, not
     * the caller's object.
     */
    void registerListener(NotificationCallback callback) throws RemoteException;

    /** Adds the package to the ignore list. */
    boolean addToIgnoreList(String pkg) throws RemoteException;

    /**
     * InstalledAppLoader asks this once per installed package, each a separate blocking
     * transaction when the service is remote.
     */
    boolean isBlocked(String pkg) throws RemoteException;

    /** Removes the package from the ignore list. */
    boolean removeFromIgnoreList(String pkg) throws RemoteException;

    /**
     * Like clearCache, sent with no arguments and no result.
     */
    void refresh() throws RemoteException;

    /**
     * Across processes the node is flattened and rebuilt, so the implementation gets a new object,
     * not the caller's instance.
     */
    void removeNode(NotificationNode node) throws RemoteException;

    /**
     * A null array survives the trip: writeStringArray writes length -1 and createStringArray
     * reads it back as null.
     */
    String[] getWhitelist() throws RemoteException;

    /** Local-side IPC implementation stub class. */
    public static abstract class NotificationDataStub extends android.os.Binder implements NotificationDataApi
    {
        /** Must be identical on both ends, because enforceInterface rejects any other token. */
        private static final String DESCRIPTOR = "com.velmetor.fastcharger.appcache.NotificationDataApi";

        public NotificationDataStub()
        {
            // Attaching the descriptor lets queryLocalInterface on this binder hand this object to
            // callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * The Stub itself in the same process, so calls skip marshalling; a Proxy over the binder
         * otherwise. A null binder yields null.
         */
        public static NotificationDataApi asInterface(android.os.IBinder obj)
        {
            if ((obj==null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // Only an object that really implements this interface is returned directly; anything
            // else is wrapped in a Proxy.
            if (((iin!=null)&&(iin instanceof NotificationDataApi))) {
                return ((NotificationDataApi)iin);
            }
            // A binder from another process has no local interface, so its calls go through Parcel
            // marshalling.
            return new Proxy(obj);
        }

        @Override public android.os.IBinder asBinder()
        {
            // The Stub is its own binder; Proxy.asBinder instead returns the remote binder it
            // wraps.
            return this;
        }

        @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
        {
            String descriptor = DESCRIPTOR;
            switch (code)
            {
                // Answers the framework's descriptor query, handled before any enforceInterface.
                case INTERFACE_TRANSACTION:
                {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_getCount:
                {
                    // enforceInterface reads the token the Proxy wrote first and throws a
                    // SecurityException on any other token, before any argument is read.
                    data.enforceInterface(descriptor);
                    int _result = this.getCount();
                    // writeNoException goes before the result because Proxy calls readException
                    // before reading it.
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_clearCache:
                {
                    data.enforceInterface(descriptor);
                    this.clearCache();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getNodes:
                {
                    data.enforceInterface(descriptor);
                    NotificationNode[] _result = this.getNodes();
                    reply.writeNoException();
                    // A null array is written as length -1 and read back as null.
                    reply.writeTypedArray(_result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_registerListener:
                {
                    data.enforceInterface(descriptor);
                    // Reads the binder written by Proxy.registerListener and wraps it for calls
                    // back to the caller.
                    NotificationCallback _arg0 = NotificationCallback.Stub.asInterface(data.readStrongBinder());
                    this.registerListener(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_addToIgnoreList:
                case TRANSACTION_isBlocked:
                case TRANSACTION_removeFromIgnoreList:
                {
                    // The three calls that take one package name and answer a boolean.
                    data.enforceInterface(descriptor);
                    String _arg0 = data.readString();
                    boolean _result;
                    if (code == TRANSACTION_addToIgnoreList) {
                        _result = this.addToIgnoreList(_arg0);
                    }
                    else if (code == TRANSACTION_isBlocked) {
                        _result = this.isBlocked(_arg0);
                    }
                    else {
                        _result = this.removeFromIgnoreList(_arg0);
                    }
                    reply.writeNoException();
                    // Booleans travel as int 1 or 0; callWithPackage reads any nonzero value as
                    // true.
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_refresh:
                {
                    data.enforceInterface(descriptor);
                    this.refresh();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeNode:
                {
                    data.enforceInterface(descriptor);
                    NotificationNode _arg0;
                    // The leading int is the null flag written by Proxy.removeNode.
                    if ((0!=data.readInt())) {
                        // NotificationNode.CREATOR reads the fields in the order writeToParcel
                        // wrote them.
                        _arg0 = NotificationNode.CREATOR.createFromParcel(data);
                    }
                    else {
                        _arg0 = null;
                    }
                    this.removeNode(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getWhitelist:
                {
                    data.enforceInterface(descriptor);
                    String[] _result = this.getWhitelist();
                    reply.writeNoException();
                    reply.writeStringArray(_result);
                    return true;
                }
                default:
                {
                    // Codes not handled here, such as the framework's own ones, go to
                    // Binder.onTransact, which returns false for unknown codes.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /** Client-side marshalling; every call is synchronous and rethrows a remote exception. */
        private static class Proxy implements NotificationDataApi
        {
            /**
             * Remote binder that every call transacts on.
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
            @Override public int getCount() throws RemoteException
            {
                // Parcels come from a pool and are recycled in finally, so they go back even when
                // transact or readException throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flag 0 makes the call synchronous: it blocks until the Stub has written the
                    // reply.
                    mRemote.transact(NotificationDataStub.TRANSACTION_getCount, _data, _reply, 0);
                    // Rethrows an exception the remote side reported, before any result is read.
                    _reply.readException();
                    return _reply.readInt();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            @Override public void clearCache() throws RemoteException
            {
                // Shares Proxy.call with refresh, since both send only the token.
                call(NotificationDataStub.TRANSACTION_clearCache);
            }
            @Override public NotificationNode[] getNodes() throws RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(NotificationDataStub.TRANSACTION_getNodes, _data, _reply, 0);
                    _reply.readException();
                    // Reads the length and nodes written by writeTypedArray; length -1 yields
                    // null.
                    return _reply.createTypedArray(NotificationNode.CREATOR);
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            @Override public void registerListener(NotificationCallback callback) throws RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The callback goes across as its binder; the other side wraps it in a proxy.
                    _data.writeStrongBinder((((callback!=null))?(callback.asBinder()):(null)));
                    mRemote.transact(NotificationDataStub.TRANSACTION_registerListener, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            @Override public boolean addToIgnoreList(String pkg) throws RemoteException
            {
                // The three package calls share callWithPackage and differ only in their code,
                // matching the Stub's shared case.
                return callWithPackage(NotificationDataStub.TRANSACTION_addToIgnoreList, pkg);
            }
            @Override public boolean isBlocked(String pkg) throws RemoteException
            {
                return callWithPackage(NotificationDataStub.TRANSACTION_isBlocked, pkg);
            }
            @Override public boolean removeFromIgnoreList(String pkg) throws RemoteException
            {
                return callWithPackage(NotificationDataStub.TRANSACTION_removeFromIgnoreList, pkg);
            }
            @Override public void refresh() throws RemoteException
            {
                call(NotificationDataStub.TRANSACTION_refresh);
            }
            @Override public void removeNode(NotificationNode node) throws RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The int flag lets null be sent: 1 followed by the node's fields, or just 0.
                    if ((node!=null)) {
                        _data.writeInt(1);
                        node.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(NotificationDataStub.TRANSACTION_removeNode, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            @Override public String[] getWhitelist() throws RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(NotificationDataStub.TRANSACTION_getWhitelist, _data, _reply, 0);
                    _reply.readException();
                    return _reply.createStringArray();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            /** A call with no arguments and no result. */
            private void call(int code) throws RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(code, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            /** A call with one package name that answers a boolean. */
            private boolean callWithPackage(int code, String pkg) throws RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Written right after the token, where the Stub's readString expects it.
                    _data.writeString(pkg);
                    mRemote.transact(code, _data, _reply, 0);
                    _reply.readException();
                    return (0!=_reply.readInt());
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
        /**
         * Codes count up from FIRST_CALL_TRANSACTION; Proxy and Stub must use the same values, so
         * renumbering breaks a peer built with the old ones.
         */
        static final int TRANSACTION_getCount = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_clearCache = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_getNodes = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_registerListener = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_addToIgnoreList = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_isBlocked = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_removeFromIgnoreList = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_refresh = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_removeNode = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_getWhitelist = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
    }
}

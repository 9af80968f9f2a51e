package ca.evtara.fiberemote.zeropage.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the main application's zero-page service: the zero-page side registers its
 * callbacks with it and asks for the main application's version. Calls wait for the reply.
 */
public interface ZeroPageRemoteService extends IInterface
{
    public abstract static class Stub extends Binder implements ZeroPageRemoteService
    {
        private static final String DESCRIPTOR = "ca.evtara.fiberemote.zeropage.remote.ZeroPageRemoteService";

        static final int TRANSACTION_registerAuthenticationCallback = (IBinder.FIRST_CALL_TRANSACTION);
        static final int TRANSACTION_unregisterAuthenticationCallback = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_getVersion = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_registerParentalControlSettingsCallback = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_unregisterParentalControlSettingsCallback = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_registerRecentlyWatchedChangedCallback = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_unregisterRecentlyWatchedChangedCallback = (IBinder.FIRST_CALL_TRANSACTION + 6);

        public Stub()
        {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local object itself when the binder lives in this process, a proxy otherwise.
         */
        public static ZeroPageRemoteService asInterface(IBinder obj)
        {
            if ((obj == null))
            {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ZeroPageRemoteService)))
            {
                return ((ZeroPageRemoteService) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder()
        {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            switch (code)
            {
                case INTERFACE_TRANSACTION:
                {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_registerAuthenticationCallback:
                {
                    data.enforceInterface(DESCRIPTOR);
                    this.registerAuthenticationCallback(ZeroPageRemoteAuthenticationCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterAuthenticationCallback:
                {
                    data.enforceInterface(DESCRIPTOR);
                    this.unregisterAuthenticationCallback(ZeroPageRemoteAuthenticationCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getVersion:
                {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.getVersion();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_registerParentalControlSettingsCallback:
                {
                    data.enforceInterface(DESCRIPTOR);
                    this.registerParentalControlSettingsCallback(ZeroPageParentalControlSettingsCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterParentalControlSettingsCallback:
                {
                    data.enforceInterface(DESCRIPTOR);
                    this.unregisterParentalControlSettingsCallback(ZeroPageParentalControlSettingsCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerRecentlyWatchedChangedCallback:
                {
                    data.enforceInterface(DESCRIPTOR);
                    this.registerRecentlyWatchedChangedCallback(ZeroPageRecentlyWatchedChangedCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterRecentlyWatchedChangedCallback:
                {
                    data.enforceInterface(DESCRIPTOR);
                    this.unregisterRecentlyWatchedChangedCallback(ZeroPageRecentlyWatchedChangedCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ZeroPageRemoteService
        {
            private IBinder mRemote;

            Proxy(IBinder remote)
            {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder()
            {
                return mRemote;
            }

            @Override
            public void registerAuthenticationCallback(ZeroPageRemoteAuthenticationCallback callback) throws RemoteException
            {
                transactWithCallback(Stub.TRANSACTION_registerAuthenticationCallback, callback);
            }

            @Override
            public void unregisterAuthenticationCallback(ZeroPageRemoteAuthenticationCallback callback) throws RemoteException
            {
                transactWithCallback(Stub.TRANSACTION_unregisterAuthenticationCallback, callback);
            }

            @Override
            public String getVersion() throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getVersion, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerParentalControlSettingsCallback(ZeroPageParentalControlSettingsCallback callback) throws RemoteException
            {
                transactWithCallback(Stub.TRANSACTION_registerParentalControlSettingsCallback, callback);
            }

            @Override
            public void unregisterParentalControlSettingsCallback(ZeroPageParentalControlSettingsCallback callback) throws RemoteException
            {
                transactWithCallback(Stub.TRANSACTION_unregisterParentalControlSettingsCallback, callback);
            }

            @Override
            public void registerRecentlyWatchedChangedCallback(ZeroPageRecentlyWatchedChangedCallback callback) throws RemoteException
            {
                transactWithCallback(Stub.TRANSACTION_registerRecentlyWatchedChangedCallback, callback);
            }

            @Override
            public void unregisterRecentlyWatchedChangedCallback(ZeroPageRecentlyWatchedChangedCallback callback) throws RemoteException
            {
                transactWithCallback(Stub.TRANSACTION_unregisterRecentlyWatchedChangedCallback, callback);
            }

            private void transactWithCallback(int code, IInterface callback) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    mRemote.transact(code, _data, _reply, 0);
                    _reply.readException();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    void registerAuthenticationCallback(ZeroPageRemoteAuthenticationCallback callback) throws RemoteException;

    void unregisterAuthenticationCallback(ZeroPageRemoteAuthenticationCallback callback) throws RemoteException;

    String getVersion() throws RemoteException;

    void registerParentalControlSettingsCallback(ZeroPageParentalControlSettingsCallback callback) throws RemoteException;

    void unregisterParentalControlSettingsCallback(ZeroPageParentalControlSettingsCallback callback) throws RemoteException;

    void registerRecentlyWatchedChangedCallback(ZeroPageRecentlyWatchedChangedCallback callback) throws RemoteException;

    void unregisterRecentlyWatchedChangedCallback(ZeroPageRecentlyWatchedChangedCallback callback) throws RemoteException;
}

/*
 * Defines a Binder interface with a single one-way call that carries the recently-watched JSON
 * string between processes. Stub unmarshals the string in onTransact and calls
 * onRecentlyWatchedChanged on the implementing object. Proxy writes the token and the string, then
 * sends them without waiting for a reply. asInterface returns the local stub within a process and
 * a Proxy otherwise.
 */
package ca.evtara.fiberemote.zeropage.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ZeroPageRecentlyWatchedChangedCallback extends IInterface
{
    public abstract static class Stub extends Binder implements ZeroPageRecentlyWatchedChangedCallback
    {
        private static final String DESCRIPTOR = "ca.evtara.fiberemote.zeropage.remote.ZeroPageRecentlyWatchedChangedCallback";

        /**
         * Sole transaction code; Stub and Proxy must use the same value for the call to reach
         * onRecentlyWatchedChanged.
         */
        static final int TRANSACTION_onRecentlyWatchedChanged = (IBinder.FIRST_CALL_TRANSACTION);

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub()
        {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an ca.evtara.fiberemote.zeropage.remote.ZeroPageRecentlyWatchedChangedCallback interface,
         * generating a proxy if needed.
         */
        public static ZeroPageRecentlyWatchedChangedCallback asInterface(IBinder obj)
        {
            if ((obj == null))
            {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A local object registered under DESCRIPTOR is returned directly, so in-process calls
            // skip marshalling.
            if (((iin != null) && (iin instanceof ZeroPageRecentlyWatchedChangedCallback)))
            {
                return ((ZeroPageRecentlyWatchedChangedCallback)iin);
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
                case TRANSACTION_onRecentlyWatchedChanged:
                {
                    // Token check comes before the string is read; a mismatched sender fails here.
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    // readString gives back null when the proxy wrote null, so implementers may
                    // receive a null JSON string.
                    _arg0 = data.readString();
                    this.onRecentlyWatchedChanged(_arg0);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ZeroPageRecentlyWatchedChangedCallback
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
            public void onRecentlyWatchedChanged(String recentlyWatchJson) throws RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(recentlyWatchJson);
                    // One-way send with no reply Parcel; the caller does not learn whether the
                    // receiver handled the string.
                    mRemote.transact(Stub.TRANSACTION_onRecentlyWatchedChanged, _data, null, FLAG_ONEWAY);
                }
                finally
                {
                    // Released in finally, so a RemoteException from transact does not leak the
                    // Parcel.
                    _data.recycle();
                }
            }
        }
    }
    void onRecentlyWatchedChanged(String recentlyWatchJson) throws RemoteException;
}

/*
 * Defines a Binder interface through which another process reports authentication results and
 * active TV account changes, using three one-way calls. Proxy writes each call's arguments into a
 * Parcel in a fixed order after the interface token. Stub's onTransact reads them back in that
 * same order and dispatches to the abstract methods. The authentication success call carries a
 * token and a long expiry value, and the failure call carries nothing beyond the token. The
 * account-change call packs ten values, including a boolean sent as an int and two string lists.
 * asInterface returns the local stub in-process and a Proxy otherwise.
 */
package ca.evtara.fiberemote.zeropage.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface ZeroPageRemoteAuthenticationCallback extends IInterface
{
    public abstract static class Stub extends Binder implements ca.evtara.fiberemote.zeropage.remote.ZeroPageRemoteAuthenticationCallback
    {
        private static final String DESCRIPTOR = "ca.evtara.fiberemote.zeropage.remote.ZeroPageRemoteAuthenticationCallback";

        /**
         * Codes follow method order from FIRST_CALL_TRANSACTION: success is +0, failure +1,
         * account change +2; both sides must agree.
         */
        static final int TRANSACTION_onAuthenticationSuccess = (IBinder.FIRST_CALL_TRANSACTION);
        static final int TRANSACTION_onAuthenticationFailure = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onActiveTvAccountChanged = (IBinder.FIRST_CALL_TRANSACTION + 2);

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub()
        {
            // Lets queryLocalInterface return this object, so asInterface can hand it back without
            // a proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an ca.evtara.fiberemote.zeropage.remote.ZeroPageRemoteAuthenticationCallback interface,
         * generating a proxy if needed.
         */
        public static ca.evtara.fiberemote.zeropage.remote.ZeroPageRemoteAuthenticationCallback asInterface(IBinder obj)
        {
            // A null binder gives null, not a Proxy.
            if ((obj == null))
            {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ca.evtara.fiberemote.zeropage.remote.ZeroPageRemoteAuthenticationCallback)))
            {
                return ((ca.evtara.fiberemote.zeropage.remote.ZeroPageRemoteAuthenticationCallback)iin);
            }
            // Binder from another process; calls will be marshalled through transact.
            return new ca.evtara.fiberemote.zeropage.remote.ZeroPageRemoteAuthenticationCallback.Stub.Proxy(obj);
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
                    // Reply to the standard interface-name query.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onAuthenticationSuccess:
                {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    long _arg1;
                    // Read after the string because the proxy writes ctoken first and then the
                    // expiry long.
                    _arg1 = data.readLong();
                    this.onAuthenticationSuccess(_arg0, _arg1);
                    return true;
                }
                case TRANSACTION_onAuthenticationFailure:
                {
                    data.enforceInterface(DESCRIPTOR);
                    // No arguments follow the token for a failure report.
                    this.onAuthenticationFailure();
                    return true;
                }
                case TRANSACTION_onActiveTvAccountChanged:
                {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    boolean _arg1;
                    // The boolean travels as an int; any nonzero value reads as true, matching the
                    // proxy's 1 or 0.
                    _arg1 = (0 != data.readInt());
                    String _arg2;
                    _arg2 = data.readString();
                    String _arg3;
                    _arg3 = data.readString();
                    String _arg4;
                    _arg4 = data.readString();
                    String _arg5;
                    _arg5 = data.readString();
                    String _arg6;
                    _arg6 = data.readString();
                    List<String> _arg7;
                    // createStringArrayList builds a new list from the size-prefixed data, or null
                    // when the proxy wrote a null list.
                    _arg7 = data.createStringArrayList();
                    List<String> _arg8;
                    _arg8 = data.createStringArrayList();
                    String _arg9;
                    _arg9 = data.readString();
                    // Ten values read in the exact order the proxy wrote them; inserting or
                    // reordering a field on one side only shifts every later value.
                    this.onActiveTvAccountChanged(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, _arg7, _arg8, _arg9);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Sending side: wraps the remote binder and turns each call into a one-way transaction.
         */
        private static class Proxy implements ca.evtara.fiberemote.zeropage.remote.ZeroPageRemoteAuthenticationCallback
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
            public void onAuthenticationSuccess(String ctoken, long cTokenExpiryDate) throws RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Token string, then its expiry as a long; the stub reads them in this order.
                    _data.writeString(ctoken);
                    _data.writeLong(cTokenExpiryDate);
                    // One-way: returns without waiting for the receiver and gets no reply.
                    mRemote.transact(Stub.TRANSACTION_onAuthenticationSuccess, _data, null, FLAG_ONEWAY);
                }
                finally
                {
                    _data.recycle();
                }
            }

            @Override
            public void onAuthenticationFailure() throws RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Only the interface token is sent; the code alone identifies the failure.
                    mRemote.transact(Stub.TRANSACTION_onAuthenticationFailure, _data, null, FLAG_ONEWAY);
                }
                finally
                {
                    _data.recycle();
                }
            }

            @Override
            public void onActiveTvAccountChanged(String tvAccountId, boolean guest, String networkTypeJson, String serviceAddress, String channelMap, String providersMap, String subscriptionsToken, List<String> providers, List<String> callSigns, String tvServiceKey) throws RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(tvAccountId);
                    // Encoded as 1 or 0 because the stub reads an int and tests for nonzero.
                    _data.writeInt(((guest) ? (1) : (0)));
                    _data.writeString(networkTypeJson);
                    _data.writeString(serviceAddress);
                    _data.writeString(channelMap);
                    _data.writeString(providersMap);
                    _data.writeString(subscriptionsToken);
                    // Each list is written with a size prefix so the stub can rebuild it; the
                    // providers list precedes callSigns.
                    _data.writeStringList(providers);
                    _data.writeStringList(callSigns);
                    _data.writeString(tvServiceKey);
                    // Sent one-way after all ten values are written.
                    mRemote.transact(Stub.TRANSACTION_onActiveTvAccountChanged, _data, null, FLAG_ONEWAY);
                }
                finally
                {
                    // Parcel released in finally whatever transact does.
                    _data.recycle();
                }
            }
        }
    }

    void onAuthenticationSuccess(String ctoken, long cTokenExpiryDate) throws RemoteException;

    void onAuthenticationFailure() throws RemoteException;

    void onActiveTvAccountChanged(String tvAccountId, boolean guest, String networkTypeJson, String serviceAddress, String channelMap, String providersMap, String subscriptionsToken, List<String> providers, List<String> callSigns, String tvServiceKey) throws RemoteException;
}

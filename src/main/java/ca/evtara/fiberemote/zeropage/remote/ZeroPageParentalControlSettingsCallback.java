/*
 * Defines a Binder interface for receiving parental control settings changes across processes,
 * through two one-way calls. Stub is the receiving side: its constructor registers itself under
 * DESCRIPTOR, and onTransact unpacks each incoming Parcel into arguments and dispatches to the
 * abstract methods an implementer supplies. Proxy is the sending side: it writes an interface
 * token and each argument's binder into a Parcel and transacts it on the remote IBinder.
 * asInterface chooses between them, returning the local object when it lives in the same process
 * and a Proxy otherwise. Transaction codes and argument order must match on both sides.
 */
package ca.evtara.fiberemote.zeropage.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ZeroPageParentalControlSettingsCallback extends IInterface
{
    public abstract static class Stub extends Binder implements ca.evtara.fiberemote.zeropage.remote.ZeroPageParentalControlSettingsCallback
    {
        /**
         * Token that the proxy writes first and enforceInterface checks on arrival; it is also the
         * reply to INTERFACE_TRANSACTION, so both processes must use the same string.
         */
        private static final String DESCRIPTOR = "ca.evtara.fiberemote.zeropage.remote.ZeroPageParentalControlSettingsCallback";

        /**
         * Codes are numbered from FIRST_CALL_TRANSACTION in method order, so the bundle variant is
         * FIRST_CALL_TRANSACTION + 1; renumbering on one side only would route calls to the wrong
         * method.
         */
        static final int TRANSACTION_onParentalControlSettingsChanged = (IBinder.FIRST_CALL_TRANSACTION);
        static final int TRANSACTION_onParentalControlSettingsWithBundleChanged = (IBinder.FIRST_CALL_TRANSACTION + 1);

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub()
        {
            // Registering under DESCRIPTOR lets queryLocalInterface find this object, which is how
            // asInterface avoids a proxy within one process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an ca.evtara.fiberemote.zeropage.remote.ZeroPageParentalControlSettingsCallback interface,
         * generating a proxy if needed.
         */
        public static ca.evtara.fiberemote.zeropage.remote.ZeroPageParentalControlSettingsCallback asInterface(IBinder obj)
        {
            // A null binder yields a null interface rather than a proxy around nothing.
            if ((obj == null))
            {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ca.evtara.fiberemote.zeropage.remote.ZeroPageParentalControlSettingsCallback)))
            {
                return ((ca.evtara.fiberemote.zeropage.remote.ZeroPageParentalControlSettingsCallback)iin);
            }
            // The binder belongs to another process, so calls must be marshalled through a Proxy.
            return new ca.evtara.fiberemote.zeropage.remote.ZeroPageParentalControlSettingsCallback.Stub.Proxy(obj);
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
                // Standard query for the interface name; answered with DESCRIPTOR.
                case INTERFACE_TRANSACTION:
                {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onParentalControlSettingsChanged:
                {
                    // Fails the transaction if the Parcel's token is not DESCRIPTOR, before any
                    // argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    ca.evtara.fiberemote.zeropage.remote.ZeroPageRemoteParentalControlSettings _arg0;
                    // Each settings object arrives as a binder wrapped by its own asInterface, so
                    // a null sent by the proxy arrives as null; read order tvAccountSettings then
                    // deviceSettings mirrors the write order.
                    _arg0 = ca.evtara.fiberemote.zeropage.remote.ZeroPageRemoteParentalControlSettings.Stub.asInterface(data.readStrongBinder());
                    ca.evtara.fiberemote.zeropage.remote.ZeroPageRemoteParentalControlSettings _arg1;
                    _arg1 = ca.evtara.fiberemote.zeropage.remote.ZeroPageRemoteParentalControlSettings.Stub.asInterface(data.readStrongBinder());
                    this.onParentalControlSettingsChanged(_arg0, _arg1);
                    return true;
                }
                case TRANSACTION_onParentalControlSettingsWithBundleChanged:
                {
                    data.enforceInterface(DESCRIPTOR);
                    ZeroPageRemoteParentalControlBundle _arg0;
                    // Three binders are read in the proxy's write order: bundle, then
                    // tvAccountSettings, then deviceSettings.
                    _arg0 = ZeroPageRemoteParentalControlBundle.Stub.asInterface(data.readStrongBinder());
                    ca.evtara.fiberemote.zeropage.remote.ZeroPageRemoteParentalControlSettings _arg1;
                    _arg1 = ca.evtara.fiberemote.zeropage.remote.ZeroPageRemoteParentalControlSettings.Stub.asInterface(data.readStrongBinder());
                    ca.evtara.fiberemote.zeropage.remote.ZeroPageRemoteParentalControlSettings _arg2;
                    _arg2 = ca.evtara.fiberemote.zeropage.remote.ZeroPageRemoteParentalControlSettings.Stub.asInterface(data.readStrongBinder());
                    this.onParentalControlSettingsWithBundleChanged(_arg0, _arg1, _arg2);
                    return true;
                }
            }
            // Codes not handled above fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Caller-side implementation that holds the remote binder and turns each method call into
         * a transaction.
         */
        private static class Proxy implements ca.evtara.fiberemote.zeropage.remote.ZeroPageParentalControlSettingsCallback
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
            public void onParentalControlSettingsChanged(ZeroPageRemoteParentalControlSettings tvAccountSettings, ZeroPageRemoteParentalControlSettings deviceSettings) throws RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null argument is written as a null binder, which the stub turns back into
                    // null.
                    _data.writeStrongBinder((((tvAccountSettings != null)) ? (tvAccountSettings.asBinder()) : (null)));
                    _data.writeStrongBinder((((deviceSettings != null)) ? (deviceSettings.asBinder()) : (null)));
                    // FLAG_ONEWAY with a null reply Parcel means transact returns without waiting
                    // for the receiver, and no result or remote exception comes back.
                    mRemote.transact(Stub.TRANSACTION_onParentalControlSettingsChanged, _data, null, FLAG_ONEWAY);
                }
                finally
                {
                    // Recycled in finally, so the Parcel goes back to the pool even when transact
                    // throws RemoteException.
                    _data.recycle();
                }
            }

            @Override
            public void onParentalControlSettingsWithBundleChanged(ZeroPageRemoteParentalControlBundle parentalControlBundle, ZeroPageRemoteParentalControlSettings tvAccountSettings, ZeroPageRemoteParentalControlSettings deviceSettings) throws RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((((parentalControlBundle != null)) ? (parentalControlBundle.asBinder()) : (null)));
                    _data.writeStrongBinder((((tvAccountSettings != null)) ? (tvAccountSettings.asBinder()) : (null)));
                    _data.writeStrongBinder((((deviceSettings != null)) ? (deviceSettings.asBinder()) : (null)));
                    // Same one-way send as above, with the bundle binder written before the two
                    // settings binders.
                    mRemote.transact(Stub.TRANSACTION_onParentalControlSettingsWithBundleChanged, _data, null, FLAG_ONEWAY);
                }
                finally
                {
                    _data.recycle();
                }
            }
        }
    }

    void onParentalControlSettingsChanged(ZeroPageRemoteParentalControlSettings tvAccountSettings, ZeroPageRemoteParentalControlSettings deviceSettings) throws RemoteException;
    void onParentalControlSettingsWithBundleChanged(ZeroPageRemoteParentalControlBundle parentalControlBundle, ZeroPageRemoteParentalControlSettings tvAccountSettings, ZeroPageRemoteParentalControlSettings deviceSettings) throws RemoteException;
}

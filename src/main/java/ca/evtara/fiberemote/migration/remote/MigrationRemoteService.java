package ca.evtara.fiberemote.migration.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the pairing migration service: a newer install asks an older one for its
 * stored pairings, as Base64 of the stored JSON. The call waits for the reply.
 */
public interface MigrationRemoteService extends IInterface
{
    public abstract static class Stub extends Binder implements MigrationRemoteService
    {
        private static final String DESCRIPTOR = "ca.evtara.fiberemote.migration.remote.MigrationRemoteService";

        static final int TRANSACTION_getJsonStoredPairings = (IBinder.FIRST_CALL_TRANSACTION);

        public Stub()
        {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local object itself when the binder lives in this process, a proxy otherwise.
         */
        public static MigrationRemoteService asInterface(IBinder obj)
        {
            if ((obj == null))
            {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof MigrationRemoteService)))
            {
                return ((MigrationRemoteService) iin);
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
                case TRANSACTION_getJsonStoredPairings:
                {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.getJsonStoredPairings();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements MigrationRemoteService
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
            public String getJsonStoredPairings() throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getJsonStoredPairings, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    String getJsonStoredPairings() throws RemoteException;
}

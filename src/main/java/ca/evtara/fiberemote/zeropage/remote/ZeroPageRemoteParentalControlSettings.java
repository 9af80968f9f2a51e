/*
 * Defines a Binder interface through which one process asks another for parental control settings:
 * the blocked advisory names, the blocked rating level, and flags for hiding unrated content,
 * hiding adult content and inheritance. Stub.asInterface returns the local implementation
 * in-process and a Proxy otherwise. Each Proxy method sends only the interface token under its own
 * transaction code and reads back an exception marker and one value, while Stub.onTransact checks
 * the token, calls the implementation and writes the marker and value in that order.
 */
package ca.evtara.fiberemote.zeropage.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Provides parental control settings from Zeropage
 */
public interface ZeroPageRemoteParentalControlSettings extends IInterface {
    /**
     * Should return the list of advisory names to be blocked by the
     * parental control settings
     */
    List<String> getBlockedAdvisories() throws RemoteException;

    /**
     * Should return the blocked ratings level.
     */
    int getBlockedRatingsLevel() throws RemoteException;

    /**
     * Tells whether unrated programs should be hidden.
     */
    boolean shouldHideUnratedContent() throws RemoteException;

    /**
     * Tells whether adult programs should be hidden.
     */
    boolean shouldHideAdultContent() throws RemoteException;

    /**
     * Tells whether these settings are inherited.
     */
    boolean isInherited() throws RemoteException;

    /**
     * Serving side: a concrete settings source extends Stub and implements the five getters; the
     * descriptor and transaction codes are declared at the end of this class.
     */
    public static abstract class Stub extends Binder implements ZeroPageRemoteParentalControlSettings {
        public Stub() {
            // Registering under DESCRIPTOR lets asInterface return this object directly to callers
            // in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null in gives null out, a local object of this type is returned as is, and any other
         * Binder is wrapped in a Proxy.
         */
        public static ZeroPageRemoteParentalControlSettings asInterface(IBinder obj) {
            final ZeroPageRemoteParentalControlSettings result;
            if (obj == null) {
                result = null;
            } else {
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                if (iin != null && iin instanceof ZeroPageRemoteParentalControlSettings) {
                    result = (ZeroPageRemoteParentalControlSettings) iin;
                } else {
                    result = new Stub.Proxy(obj);
                }
            }
            return result;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Answers the standard descriptor query with DESCRIPTOR; no token check is
                    // made for this code.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getBlockedAdvisories: {
                    // Each method case first checks the token the Proxy wrote; a mismatch throws
                    // SecurityException and the implementation is not called.
                    data.enforceInterface(DESCRIPTOR);
                    List<String> _result = this.getBlockedAdvisories();
                    reply.writeNoException();
                    // writeStringList encodes the count and then each name, and
                    // createStringArrayList on the Proxy side reads the same layout, so a null
                    // list arrives as null.
                    reply.writeStringList(_result);
                    return true;
                }
                case TRANSACTION_getBlockedRatingsLevel: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.getBlockedRatingsLevel();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_shouldHideUnratedContent: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.shouldHideUnratedContent();
                    reply.writeNoException();
                    // Booleans travel as ints, true as 1 and false as 0, and the Proxy treats any
                    // non-zero value as true.
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_shouldHideAdultContent: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.shouldHideAdultContent();
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_isInherited: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.isInherited();
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
            }
            // Unrecognized codes go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client-side implementation used across processes; it keeps no cached values, so each
         * getter makes one blocking transact call and reflects the service at that moment.
         */
        private static class Proxy implements ZeroPageRemoteParentalControlSettings {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public List<String> getBlockedAdvisories() throws RemoteException {
                // Both Parcels are taken from the pool and recycled in the finally block whether
                // or not transact throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                List<String> _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getBlockedAdvisories, _data, _reply, 0);
                    // Rethrows an exception the service recorded in place of the no-exception
                    // marker; it comes before the value because the marker is written first.
                    _reply.readException();
                    // Rebuilds the names from the count and strings written by writeStringList.
                    _result = _reply.createStringArrayList();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override public int getBlockedRatingsLevel() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getBlockedRatingsLevel, _data, _reply, 0);
                    _reply.readException();
                    // The level is read as the raw int the service wrote; neither side checks its
                    // range.
                    _result = _reply.readInt();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override public boolean shouldHideUnratedContent() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_shouldHideUnratedContent, _data, _reply, 0);
                    _reply.readException();
                    // Any non-zero int counts as true, matching the 1 or 0 that onTransact writes.
                    _result = 0 != _reply.readInt();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override public boolean shouldHideAdultContent() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_shouldHideAdultContent, _data, _reply, 0);
                    _reply.readException();
                    _result = 0 != _reply.readInt();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override public boolean isInherited() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isInherited, _data, _reply, 0);
                    _reply.readException();
                    _result = 0 != _reply.readInt();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

        /**
         * Token that the Proxy writes and onTransact enforces, so it must be identical in the
         * calling and serving process.
         */
        private static final String DESCRIPTOR = "ca.evtara.fiberemote.zeropage.remote.ZeroPageRemoteParentalControlSettings";

        /**
         * Codes are assigned from FIRST_CALL_TRANSACTION in the order the getters are declared in
         * the interface; the mapping works only while both processes agree on these numbers.
         */
        static final int TRANSACTION_getBlockedAdvisories = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_getBlockedRatingsLevel = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_shouldHideUnratedContent = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_shouldHideAdultContent = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_isInherited = IBinder.FIRST_CALL_TRANSACTION + 4;
    }
}

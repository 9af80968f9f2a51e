/*
 * Defines a Binder interface through which one process asks another for parental control rating
 * levels and advisories, with a Stub for the serving side and a Proxy for the calling side. A
 * caller turns an IBinder into this interface with Stub.asInterface, which returns the local
 * object when the service runs in the same process and a Proxy otherwise. Each Proxy method writes
 * the interface token and any String argument into a Parcel, sends it under a numbered transaction
 * code, and reads back an exception marker followed by the result. Stub.onTransact undoes those
 * steps in the same order and calls the concrete implementation's method.
 */
package ca.evtara.fiberemote.zeropage.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.List;

/**
 * Provides parental control bundle data (levels and advisories) from zeropage.
 */
public interface ZeroPageRemoteParentalControlBundle extends IInterface {
    /**
     * Provides a list of advisories.
     */
    List<ZeroPageRemoteParentalControlAdvisory> getParentalControlAdvisories() throws RemoteException;

    /**
     * Base for the serving side: a concrete service extends Stub and implements the five query
     * methods, and the Stub only moves arguments and results between Parcels and those methods.
     */
    public static abstract class Stub extends Binder implements ZeroPageRemoteParentalControlBundle {

        /**
         * Interface token written by every Proxy call and checked by onTransact, so both processes
         * must use the same string or enforceInterface rejects the call.
         */
        private static final String DESCRIPTOR = "ca.evtara.fiberemote.zeropage.remote.ZeroPageRemoteParentalControlBundle";

        /**
         * Codes number the methods from FIRST_CALL_TRANSACTION, and Proxy and Stub must agree on
         * each value; renumbering or reordering them breaks calls between a caller and a service
         * that disagree on the numbers.
         */
        static final int TRANSACTION_getParentalControlRatingLevels = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_getParentalControlAdvisories = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getParentalControlRatingLevel = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getLowestBlockableRatingLevel = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_getParentalControlAdvisory = IBinder.FIRST_CALL_TRANSACTION + 4;

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface on the same
            // Binder finds it, which lets asInterface skip marshalling inside one process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null Binder, the object itself when the Binder is local and of this
         * type, and otherwise a Proxy that forwards each call across processes.
         */
        public static ZeroPageRemoteParentalControlBundle asInterface(IBinder obj) {
            final ZeroPageRemoteParentalControlBundle result;
            if (obj == null) {
                result = null;
            } else {
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                // The instanceof test means a local object registered under this descriptor but
                // not implementing this interface is wrapped in a Proxy instead of being cast.
                if (iin != null && iin instanceof ZeroPageRemoteParentalControlBundle) {
                    result = (ZeroPageRemoteParentalControlBundle) iin;
                } else {
                    result = new ZeroPageRemoteParentalControlBundle.Stub.Proxy(obj);
                }
            }
            return result;
        }

        @Override
        public IBinder asBinder() {
            // The Stub is its own Binder, so this object is what clients receive and pass to
            // asInterface.
            return this;
        }
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Answers the standard descriptor query with DESCRIPTOR; no token check is
                    // made for this code.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getParentalControlRatingLevels: {
                    // Checks the token the Proxy wrote first; a mismatch throws SecurityException
                    // before the implementation runs, and reading it moves the Parcel position to
                    // any arguments that follow.
                    data.enforceInterface(DESCRIPTOR);
                    List<ZeroPageRemoteParentalControlRatingLevel> result = this.getParentalControlRatingLevels();
                    // The no-exception marker is written only after the implementation returns,
                    // and it must precede the result because the Proxy calls readException before
                    // reading any value.
                    reply.writeNoException();
                    // writeTypedList writes the element count and then each element, and a null
                    // list is encoded so that the Proxy's createTypedArrayList yields null.
                    reply.writeTypedList(result);
                    return true;
                }
                case TRANSACTION_getParentalControlAdvisories: {
                    data.enforceInterface(DESCRIPTOR);
                    List<ZeroPageRemoteParentalControlAdvisory> result = this.getParentalControlAdvisories();
                    reply.writeNoException();
                    reply.writeTypedList(result);
                    return true;
                }
                case TRANSACTION_getParentalControlRatingLevel: {
                    data.enforceInterface(DESCRIPTOR);
                    // The identifier is the only argument and is read from the position right
                    // after the token, where the Proxy wrote it.
                    String _arg0 = data.readString();
                    ZeroPageRemoteParentalControlRatingLevel result = this.getParentalControlRatingLevel(_arg0);
                    reply.writeNoException();
                    // A leading 1 or 0 tells the Proxy whether a level follows, so a null result
                    // arrives as null instead of as an empty object.
                    if (result!=null) {
                        reply.writeInt(1);
                        // PARCELABLE_WRITE_RETURN_VALUE marks the object as a return value; the
                        // rating level's writeToParcel writes the same four fields whatever the
                        // flags are.
                        result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getLowestBlockableRatingLevel: {
                    data.enforceInterface(DESCRIPTOR);
                    ZeroPageRemoteParentalControlRatingLevel result = this.getLowestBlockableRatingLevel();
                    reply.writeNoException();
                    if (result!=null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getParentalControlAdvisory: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    ZeroPageRemoteParentalControlAdvisory result = this.getParentalControlAdvisory(_arg0);
                    reply.writeNoException();
                    // Advisory results use the same 1-or-0 presence flag as rating levels.
                    if ((result!=null)) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
            }
            // Codes not handled above, such as an unknown transaction number, go to Binder's
            // default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client-side implementation used when the service is in another process; it holds only
         * the remote Binder and turns each method call into one transact call.
         */
        private static class Proxy implements ZeroPageRemoteParentalControlBundle {
            private IBinder mRemote;
            Proxy(IBinder remote) {
                mRemote = remote;
            }
            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public List<ZeroPageRemoteParentalControlRatingLevel> getParentalControlRatingLevels() throws RemoteException {
                // Parcels come from a shared pool and are returned in the finally block even when
                // transact or readException throws, so every path recycles both.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                List<ZeroPageRemoteParentalControlRatingLevel> result;
                try {
                    _data.writeInterfaceToken(ZeroPageRemoteParentalControlBundle.Stub.DESCRIPTOR);
                    // Flags 0 make this a blocking two-way call: transact returns only after the
                    // remote onTransact has filled _reply, and a dead remote process surfaces as a
                    // RemoteException.
                    mRemote.transact(ZeroPageRemoteParentalControlBundle.Stub.TRANSACTION_getParentalControlRatingLevels, _data, _reply, 0);
                    // Rethrows any exception the service side wrote in place of the no-exception
                    // marker; it has to be read first because the marker precedes the result.
                    _reply.readException();
                    // Reads the count and elements written by writeTypedList, rebuilding each
                    // rating level through its CREATOR.
                    result = _reply.createTypedArrayList(ZeroPageRemoteParentalControlRatingLevel.CREATOR);
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return result;
            }

            @Override public List<ZeroPageRemoteParentalControlAdvisory> getParentalControlAdvisories() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                List<ZeroPageRemoteParentalControlAdvisory> result;
                try {
                    _data.writeInterfaceToken(ZeroPageRemoteParentalControlBundle.Stub.DESCRIPTOR);
                    mRemote.transact(ZeroPageRemoteParentalControlBundle.Stub.TRANSACTION_getParentalControlAdvisories, _data, _reply, 0);
                    _reply.readException();
                    result = _reply.createTypedArrayList(ZeroPageRemoteParentalControlAdvisory.CREATOR);
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return result;
            }

            @Override public ZeroPageRemoteParentalControlRatingLevel getParentalControlRatingLevel(String ratingIdentifier) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ZeroPageRemoteParentalControlRatingLevel result;
                try {
                    _data.writeInterfaceToken(ZeroPageRemoteParentalControlBundle.Stub.DESCRIPTOR);
                    // The identifier goes right after the token, matching the single readString in
                    // onTransact.
                    _data.writeString(ratingIdentifier);
                    mRemote.transact(ZeroPageRemoteParentalControlBundle.Stub.TRANSACTION_getParentalControlRatingLevel, _data, _reply, 0);
                    _reply.readException();
                    // Zero means the service returned null; otherwise the level's fields follow
                    // and CREATOR reads them in writeToParcel order.
                    if ((0!=_reply.readInt())) {
                        result = ZeroPageRemoteParentalControlRatingLevel.CREATOR.createFromParcel(_reply);
                    } else {
                        result = null;
                    }
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return result;
            }
            @Override public ZeroPageRemoteParentalControlRatingLevel getLowestBlockableRatingLevel() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ZeroPageRemoteParentalControlRatingLevel result;
                try {
                    // Unqualified DESCRIPTOR and transaction names resolve to the enclosing Stub's
                    // static fields, the same values the methods above name through the Stub
                    // class.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getLowestBlockableRatingLevel, _data, _reply, 0);
                    _reply.readException();
                    if ((0!=_reply.readInt())) {
                        result = ZeroPageRemoteParentalControlRatingLevel.CREATOR.createFromParcel(_reply);
                    } else {
                        result = null;
                    }
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return result;
            }
            @Override public ZeroPageRemoteParentalControlAdvisory getParentalControlAdvisory(String advisoryName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ZeroPageRemoteParentalControlAdvisory result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(advisoryName);
                    mRemote.transact(TRANSACTION_getParentalControlAdvisory, _data, _reply, 0);
                    _reply.readException();
                    if ((0!=_reply.readInt())) {
                        result = ZeroPageRemoteParentalControlAdvisory.CREATOR.createFromParcel(_reply);
                    } else {
                        result = null;
                    }
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return result;
            }
        }
    }

    /**
     * Provides a list of parental control rating levels
     */
    List<ZeroPageRemoteParentalControlRatingLevel> getParentalControlRatingLevels() throws RemoteException;

    /**
     * Returns a rating level by one of its identifiers.
     */
    ZeroPageRemoteParentalControlRatingLevel getParentalControlRatingLevel(String ratingIdentifier) throws RemoteException;

    /**
     * Returns the lowest blockable rating level.
     */
    ZeroPageRemoteParentalControlRatingLevel getLowestBlockableRatingLevel() throws RemoteException;

    /**
     * Returns an advisory by name
     */
    ZeroPageRemoteParentalControlAdvisory getParentalControlAdvisory(String advisoryName) throws RemoteException;

}

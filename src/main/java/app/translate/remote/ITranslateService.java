/*
 * Binder interface for a translation service, written in the standard Android AIDL pattern. The
 * interface lists the remote calls, Stub receives them on the service side, and Proxy sends them
 * from a client. Each call has a transaction code from 1 to 10. Proxy writes the interface token
 * and arguments into a Parcel, transacts with that code, then reads the exception status and
 * result. Stub's onTransact checks the token, reads the arguments in the same order, calls the
 * implementing method and writes the reply. Codes and argument order must match on both sides, or
 * calls decode the wrong fields.
 */
package app.translate.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.evrovan.translate.service.TranslateModel;

import java.util.List;

public interface ITranslateService extends IInterface {

    boolean loadModels(List<TranslateModel> models) throws RemoteException;

    int getErrorCode() throws RemoteException;

    String getFromLanguage() throws RemoteException;

    String getToLanguage() throws RemoteException;

    int[] getVersion() throws RemoteException;

    boolean isCertExpired() throws RemoteException;

    boolean isInitialized() throws RemoteException;

    void release() throws RemoteException;

    boolean setLanguages(String from, String to) throws RemoteException;

    String[] translate(String from, String to, String[] lines) throws RemoteException;

    /**
     * Service-side base class: a subclass such as TranslateService implements the interface
     * methods, and onTransact turns incoming transactions into calls on them.
     */
    public static abstract class Stub extends Binder implements ITranslateService {
        /**
         * Turns a binder from onServiceConnected into an ITranslateService. A null binder gives
         * null. A binder from this process whose local interface matches the descriptor is cast
         * and called directly, with no parceling. Any other binder is wrapped in a Proxy that
         * marshals each call.
         */
        public static ITranslateService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface =
                binder.queryLocalInterface("com.evrovan.translate.service.ITranslateAIDL");
            // The instanceof check keeps a different class registered under the same descriptor
            // from being cast.
            if (localInterface != null && (localInterface instanceof ITranslateService)) {
                return (ITranslateService) localInterface;
            }
            return new Proxy(binder);
        }

        public Stub() {
            // Registers this object as the local interface for the descriptor, which is what
            // queryLocalInterface finds in asInterface for callers in the same process.
            attachInterface(this, "com.evrovan.translate.service.ITranslateAIDL");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
            // INTERFACE_TRANSACTION is the framework's descriptor query, answered after the
            // switch; every other code is dispatched here.
            if (code != IBinder.INTERFACE_TRANSACTION) {
                switch (code) {
                    case 1:
                        // enforceInterface checks the token that Proxy writes first and throws
                        // SecurityException if the descriptor differs.
                        data.enforceInterface("com.evrovan.translate.service.ITranslateAIDL");
                        String fromLanguage = getFromLanguage();
                        // The no-exception marker must come before the value, because Proxy calls
                        // readException before reading the result.
                        reply.writeNoException();
                        reply.writeString(fromLanguage);
                        return true;
                    case 2:
                        data.enforceInterface("com.evrovan.translate.service.ITranslateAIDL");
                        String toLanguage = getToLanguage();
                        reply.writeNoException();
                        reply.writeString(toLanguage);
                        return true;
                    case 3:
                        data.enforceInterface("com.evrovan.translate.service.ITranslateAIDL");
                        // Java evaluates arguments left to right, so the first string read is from
                        // and the second is to, matching Proxy.setLanguages's write order.
                        boolean languages =
                            setLanguages(data.readString(), data.readString());
                        reply.writeNoException();
                        // Booleans travel as ints, 1 for true and 0 for false; Proxy treats any
                        // non-zero value as true.
                        reply.writeInt(languages ? 1 : 0);
                        return true;
                    case 4:
                        data.enforceInterface("com.evrovan.translate.service.ITranslateAIDL");
                        boolean isInitialized = isInitialized();
                        reply.writeNoException();
                        reply.writeInt(isInitialized ? 1 : 0);
                        return true;
                    case 5:
                        data.enforceInterface("com.evrovan.translate.service.ITranslateAIDL");
                        // Reads from, to and then the line array, the order Proxy.translate writes
                        // them in.
                        String[] translate =
                            translate(data.readString(), data.readString(),
                                data.createStringArray());
                        reply.writeNoException();
                        reply.writeStringArray(translate);
                        return true;
                    case 6:
                        data.enforceInterface("com.evrovan.translate.service.ITranslateAIDL");
                        // createTypedArrayList rebuilds each TranslateModel through its CREATOR,
                        // the counterpart of writeTypedList on the Proxy side.
                        boolean loadModels = loadModels(
                            data.createTypedArrayList(TranslateModel.CREATOR));
                        reply.writeNoException();
                        reply.writeInt(loadModels ? 1 : 0);
                        return true;
                    case 7:
                        data.enforceInterface("com.evrovan.translate.service.ITranslateAIDL");
                        // release has no result, so the reply carries only the exception status.
                        release();
                        reply.writeNoException();
                        return true;
                    case 8:
                        data.enforceInterface("com.evrovan.translate.service.ITranslateAIDL");
                        boolean isCertExpired = isCertExpired();
                        reply.writeNoException();
                        reply.writeInt(isCertExpired ? 1 : 0);
                        return true;
                    case 9:
                        data.enforceInterface("com.evrovan.translate.service.ITranslateAIDL");
                        int[] version = getVersion();
                        reply.writeNoException();
                        reply.writeIntArray(version);
                        return true;
                    case 10:
                        data.enforceInterface("com.evrovan.translate.service.ITranslateAIDL");
                        int errorCode = getErrorCode();
                        reply.writeNoException();
                        reply.writeInt(errorCode);
                        return true;
                    default:
                        // Unknown codes fall back to Binder's default handling.
                        return super.onTransact(code, data, reply, flags);
                }
            }
            // Interface descriptor query
            reply.writeString("com.evrovan.translate.service.ITranslateAIDL");
            return true;
        }

        /**
         * Client side, used when the binder is not local. Each method obtains a data Parcel and a
         * reply Parcel, writes the token and arguments, and calls transact with its code and flags
         * 0, a two-way call that waits for the reply. It then reads the exception status and
         * result. Both Parcels are recycled in finally, so they go back to the pool even when the
         * call throws.
         */
        public static class Proxy implements ITranslateService {
            public IBinder remote;

            public Proxy(IBinder binder) {
                this.remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public boolean loadModels(List<TranslateModel> models) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.evrovan.translate.service.ITranslateAIDL");
                    data.writeTypedList(models);
                    // Code 6 must match the loadModels case in onTransact.
                    this.remote.transact(6, data, reply, 0);
                    // readException rethrows an exception the remote side wrote into the reply, so
                    // the int is read only after a normal reply.
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean setLanguages(String from, String to) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.evrovan.translate.service.ITranslateAIDL");
                    data.writeString(from);
                    data.writeString(to);
                    // Writes from before to, the order that case 3 reads them back.
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getErrorCode() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.evrovan.translate.service.ITranslateAIDL");
                    this.remote.transact(10, data, reply, 0);
                    reply.readException();
                    // The service's error code comes back unchanged.
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int[] getVersion() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.evrovan.translate.service.ITranslateAIDL");
                    this.remote.transact(9, data, reply, 0);
                    reply.readException();
                    // createIntArray gives null if the service wrote a null array.
                    return reply.createIntArray();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getFromLanguage() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.evrovan.translate.service.ITranslateAIDL");
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isCertExpired() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.evrovan.translate.service.ITranslateAIDL");
                    this.remote.transact(8, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getToLanguage() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.evrovan.translate.service.ITranslateAIDL");
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isInitialized() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.evrovan.translate.service.ITranslateAIDL");
                    boolean initialized = false;
                    // initialized stays false unless the reply int is non-zero.
                    this.remote.transact(4, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        initialized = true;
                    }
                    return initialized;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void release() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.evrovan.translate.service.ITranslateAIDL");
                    // The reply is still awaited and checked, so an exception the service writes
                    // into it is rethrown here.
                    this.remote.transact(7, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String[] translate(String src, String dst, String[] lines) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.evrovan.translate.service.ITranslateAIDL");
                    data.writeString(src);
                    data.writeString(dst);
                    // writeStringArray writes the length and then each string; a null array is
                    // sent as length -1 and read back as null by createStringArray.
                    data.writeStringArray(lines);
                    this.remote.transact(5, data, reply, 0);
                    reply.readException();
                    return reply.createStringArray();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}

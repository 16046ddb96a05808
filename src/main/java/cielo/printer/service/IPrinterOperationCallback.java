package cielo.printer.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPrinterOperationCallback extends IInterface {

    /**
     * Indicates that the communication is finished with success.
     *
     * @throws RemoteException IPC error
     */
    void onSuccess() throws RemoteException;

    /**
     * Indicates the result of the operation when is a getter.
     *
     * @param result Printer operation return
     * @throws RemoteException IPC error
     */
    void onResult(long result) throws RemoteException;

    /**
     * Indicates an error during the printer operation.
     *
     * @param code         Code of the error
     * @param cause        Memo describing the error
     * @throws RemoteException IPC error
     */
    void onError(int code, String cause) throws RemoteException;

    /**
     * Local-side IPC implementation stub class.
     */
    abstract class Stub extends Binder implements IPrinterOperationCallback {
        /**
         * This token must match on both sides. enforceInterface in onTransact refuses any call
         * written with a different descriptor.
         */
        private static final String DESCRIPTOR = "cielo.printer.service.IPrinterOperationCallback";
        /**
         * Codes follow declaration order: onSuccess, onResult, onError. A peer built with another
         * order would deliver a getter's result as the wrong callback.
         */
        static final int TRANSACTION_onSuccess = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onResult = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onError = (IBinder.FIRST_CALL_TRANSACTION + 2);

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an cielo.printer.service.IPrinterOperationCallback
         * interface, generating a proxy if needed.
         */
        public static IPrinterOperationCallback asInterface(IBinder obj) {
            // A null binder yields null, not a proxy.
            if ((obj == null)) {
                return null;
            }
            // A local Stub is used as is and skips parceling. Only a remote binder is wrapped in a
            // Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IPrinterOperationCallback))) {
                return ((IPrinterOperationCallback) iin);
            }
            return new Proxy(obj);
        }

        /**
         * Return the binder that this object is associated with.
         */
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                // This is the descriptor query from the framework, answered without checking a
                // token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onSuccess: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onSuccess();
                    return true;
                }
                case TRANSACTION_onResult: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0;
                    // This reads the single long that the onResult proxy wrote. The write and read
                    // types must stay identical.
                    _arg0 = data.readLong();
                    this.onResult(_arg0);
                    return true;
                }
                case TRANSACTION_onError: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    // The int code is read before the cause string, matching the proxy's write
                    // order.
                    _arg0 = data.readInt();
                    String _arg1;
                    _arg1 = data.readString();
                    this.onError( _arg0, _arg1);
                    return true;
                }
                // Unknown codes go to Binder's default handling.
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Class that runs on the IPC calling side.
         */
        private static class Proxy implements IPrinterOperationCallback {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Returns the interface descriptor.
             *
             * @return A {@link String} with the interface descriptor
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onSuccess() throws RemoteException {
                Parcel _data = Parcel.obtain();

                try{
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // FLAG_ONEWAY means the caller does not block and gets no reply. Failures
                    // inside the receiver's callback are not reported back here.
                    mRemote.transact(Stub.TRANSACTION_onSuccess, _data, null, IBinder.FLAG_ONEWAY);
                }
                finally {
                    // The parcel is recycled in finally, so it returns to the pool even if
                    // transact throws RemoteException.
                    _data.recycle();
                }
            }

            @Override
            public void onResult(long result) throws RemoteException {
                Parcel _data = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(result);
                    mRemote.transact(Stub.TRANSACTION_onResult, _data, null, IBinder.FLAG_ONEWAY);
                }
                finally {
                    _data.recycle();
                }
            }

            @Override
            public void onError(int code, String cause) throws RemoteException {
                Parcel _data = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(code);
                    _data.writeString(cause);
                    mRemote.transact(Stub.TRANSACTION_onError, _data, null, IBinder.FLAG_ONEWAY);
                }
                finally {
                    _data.recycle();
                }
            }
        }
    }
}

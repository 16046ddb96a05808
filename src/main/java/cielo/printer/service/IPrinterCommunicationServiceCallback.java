package cielo.printer.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPrinterCommunicationServiceCallback extends IInterface {

    /**
     * Indicates that the communication is finished with success.
     *
     * @param printedLines Number of lines printed
     * @throws RemoteException IPC error
     */
    void onSuccess(long printedLines) throws RemoteException;

    /**
     * Indicates an error during the printer operation.
     *
     * @param code         Code of the error
     * @param cause        Memo describing the error
     * @throws RemoteException IPC error
     */
    void onError(int code, String cause) throws RemoteException;

    /**
     * Indicates that there is no paper.
     *
     * @throws RemoteException IPC error
     */
    void onWithoutPaper() throws RemoteException;

    /**
     * Local-side IPC implementation stub class.
     */
    abstract class Stub extends Binder implements IPrinterCommunicationServiceCallback {
        /**
         * Every proxy call writes this string as the interface token, and the receiver checks it
         * with enforceInterface. Both sides must hold the same string, or each call is refused
         * with SecurityException.
         */
        private static final String DESCRIPTOR = "cielo.printer.service.IPrinterCommunicationServiceCallback";
        /**
         * These codes are fixed by position. Reordering or inserting a method makes a peer with
         * the old numbering dispatch to the wrong callback.
         */
        static final int TRANSACTION_onSuccess = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onError = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onWithoutPaper = (IBinder.FIRST_CALL_TRANSACTION + 2);

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an cielo.printer.service.IPrinterCommunicationServiceCallback
         * interface, generating a proxy if needed.
         */
        public static IPrinterCommunicationServiceCallback asInterface(IBinder obj) {
            // A null binder gives null rather than a proxy, so callers must check before use.
            if ((obj == null)) {
                return null;
            }
            // In the same process the binder is the Stub itself. It is returned directly, so calls
            // skip parceling. Any other binder gets a Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IPrinterCommunicationServiceCallback))) {
                return ((IPrinterCommunicationServiceCallback) iin);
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
                throws RemoteException{
            switch (code) {
                // This answers the framework's descriptor query. It carries no interface token, so
                // it is not checked.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onSuccess: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0;
                    _arg0 = data.readLong();
                    this.onSuccess(_arg0);
                    return true;
                }
                case TRANSACTION_onError: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    // Values are read in the order the proxy wrote them, the int code and then the
                    // cause. Swapping either side misreads the parcel.
                    _arg0 = data.readInt();
                    String _arg1;
                    _arg1 = data.readString();
                    this.onError( _arg0, _arg1);
                    return true;
                }
                case TRANSACTION_onWithoutPaper: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onWithoutPaper();
                    return true;
                }
                // Codes not listed here are left to Binder's default handling.
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Class that runs on the IPC calling side.
         */
        private static class Proxy implements IPrinterCommunicationServiceCallback {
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
            public void onSuccess(long printedLines) throws RemoteException{
                Parcel _data = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(printedLines);
                    // This is a one-way call. It returns without waiting and has no reply parcel,
                    // so an exception thrown by the receiver's onSuccess never reaches this
                    // caller.
                    mRemote.transact(Stub.TRANSACTION_onSuccess, _data, null, IBinder.FLAG_ONEWAY);
                }
                finally {
                    // The parcel is returned to the pool in finally, so it is released even when
                    // transact throws.
                    _data.recycle();
                }
            }

            public void onError(int code, String cause) throws RemoteException{
                Parcel _data = Parcel.obtain();

                try{
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(code);
                    _data.writeString(cause);
                    mRemote.transact(Stub.TRANSACTION_onError, _data, null, IBinder.FLAG_ONEWAY);
                }
                finally{
                    _data.recycle();
                }
            }

            @Override
            public void onWithoutPaper() throws RemoteException{
                Parcel _data = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onWithoutPaper, _data, null, IBinder.FLAG_ONEWAY);
                }
                finally {
                    _data.recycle();
                }
            }

        }
    }
}

package cielo.printer.service;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;
import java.util.Map;

/**
 * Binder contract for sending print jobs and counter requests to the printer service. Stub and
 * Proxy must agree on transaction codes, the interface token and the order each argument is
 * written and read. Changing one side alone breaks every call made across processes.
 */
public interface IPrinterCommunicationService extends IInterface {

    /**
     * Prints a line of text with the printer's default style.
     *
     * @param text Text to print
     * @throws RemoteException IPC error
     */
    void printText(String text) throws RemoteException;

    /**
     * Prints a line of text with the given style.
     *
     * @param text  Text to print
     * @param style Style attributes of the text
     * @throws RemoteException IPC error
     */
    void printTextWithAttributes(String text, Map style) throws RemoteException;

    /**
     * Prints one line of columns, all with the same style.
     *
     * @param texts Text of each column
     * @param style Style attributes shared by every column
     * @throws RemoteException IPC error
     */
    void printColumnsTextWithAttributes(String[] texts, Map style) throws RemoteException;

    /**
     * Prints one line of columns, each with its own style.
     *
     * @param texts  Text of each column
     * @param styles Style attributes of each column, in column order
     * @throws RemoteException IPC error
     */
    void printColumnsTextWithListAttributes(String[] texts, List styles) throws RemoteException;

    /**
     * Prints an image with the printer's default style.
     *
     * @param bitmap Image to print
     * @throws RemoteException IPC error
     */
    void printBitmap(Bitmap bitmap) throws RemoteException;

    /**
     * Prints an image with the given style.
     *
     * @param bitmap Image to print
     * @param style  Style attributes of the image
     * @throws RemoteException IPC error
     */
    void printBitmapWithAttributes(Bitmap bitmap, Map style) throws RemoteException;

    /**
     * Prints a QR code.
     *
     * @param text  Content of the code
     * @param align Alignment of the code
     * @param size  Size of the code
     * @throws RemoteException IPC error
     */
    void printQRCode(String text, int align, int size) throws RemoteException;

    /**
     * Prints a barcode.
     *
     * @param text        Content of the code
     * @param align       Alignment of the code
     * @param width       Width of the code
     * @param height      Height of the code
     * @param showContent Whether the content is printed under the code
     * @throws RemoteException IPC error
     */
    void printBarCode(String text, int align, int width, int height, boolean showContent) throws RemoteException;

    /**
     * Registers the callback that hears the outcome of each print.
     *
     * @param callback Outcome callback
     * @throws RemoteException IPC error
     */
    void setCallback(IPrinterCommunicationServiceCallback callback) throws RemoteException;

    /**
     * Sets the printed-lines counter back to zero.
     *
     * @param callback Callback told of the outcome
     * @throws RemoteException IPC error
     */
    void restartCounterLinesPrinted(IPrinterOperationCallback callback) throws RemoteException;

    /**
     * Reads the printed-lines counter.
     *
     * @param callback Callback given the count
     * @throws RemoteException IPC error
     */
    void getCounterLinesPrinted(IPrinterOperationCallback callback) throws RemoteException;

    /**
     * Local-side IPC implementation stub class.
     */
    abstract class Stub extends Binder implements IPrinterCommunicationService {
        /**
         * Every proxy call writes this string as the interface token, and the receiver checks it
         * with enforceInterface. Both sides must hold the same string, or each call is refused
         * with SecurityException.
         */
        private static final String DESCRIPTOR = "cielo.printer.service.IPrinterCommunicationService";
        /**
         * Codes follow declaration order. A peer built with another order would dispatch a call
         * to the wrong method.
         */
        static final int TRANSACTION_printText = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_printTextWithAttributes = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_printColumnsTextWithAttributes = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_printColumnsTextWithListAttributes = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_printBitmap = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_printBitmapWithAttributes = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_printQRCode = (IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_printBarCode = (IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_setCallback = (IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_restartCounterLinesPrinted = (IBinder.FIRST_CALL_TRANSACTION + 9);
        /**
         * A new method takes the next free offset. Inserting one mid-list renumbers everything
         * after it.
         */
        static final int TRANSACTION_getCounterLinesPrinted = (IBinder.FIRST_CALL_TRANSACTION + 10);

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registering this stub under DESCRIPTOR makes queryLocalInterface return it, which is
            // how asInterface recognises a same-process caller.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an cielo.printer.service.IPrinterCommunicationService
         * interface, generating a proxy if needed.
         */
        public static IPrinterCommunicationService asInterface(IBinder obj) {
            // A null binder gives null rather than a proxy, so callers must check before use.
            if ((obj == null)) {
                return null;
            }
            // A local Stub is used as is and skips parceling. Only a remote binder is wrapped in a
            // Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A local object of another type under the same descriptor falls through to a Proxy.
            if (((iin != null) && (iin instanceof IPrinterCommunicationService))) {
                return ((IPrinterCommunicationService) iin);
            }
            return new Proxy(obj);
        }

        /**
         * Return the binder that this object is associated with.
         */
        public IBinder asBinder() {
            return this;
        }

        /**
         * Each case reads arguments in exactly the order the matching Proxy method wrote them.
         * Reading one out of place shifts every later value.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            // Maps and lists are read back with this class loader, in the order the proxy wrote
            // each argument.
            ClassLoader cl = this.getClass().getClassLoader();
            switch (code) {
                // This answers the framework's descriptor query. It carries no interface token, so
                // it is not checked.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_printText: {
                    // Throws SecurityException for a foreign token before any argument is read, so
                    // the method never runs.
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    this.printText(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_printTextWithAttributes: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    Map _arg1;
                    // Whatever map type the caller sent comes back as a HashMap, and a null map
                    // comes back as null.
                    _arg1 = data.readHashMap(cl);
                    this.printTextWithAttributes(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_printColumnsTextWithAttributes: {
                    data.enforceInterface(DESCRIPTOR);
                    String[] _arg0;
                    // A null array written by the proxy is read back as null, not as an empty
                    // array.
                    _arg0 = data.createStringArray();
                    Map _arg1;
                    _arg1 = data.readHashMap(cl);
                    this.printColumnsTextWithAttributes(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_printColumnsTextWithListAttributes: {
                    data.enforceInterface(DESCRIPTOR);
                    String[] _arg0;
                    _arg0 = data.createStringArray();
                    List _arg1;
                    // Elements come back through Parcel's value encoding, so each map in the list
                    // arrives as a HashMap.
                    _arg1 = data.readArrayList(cl);
                    this.printColumnsTextWithListAttributes(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_printBitmap: {
                    data.enforceInterface(DESCRIPTOR);
                    // Uses the same null flag as printBitmapWithAttributes, as written by
                    // Proxy.writeBitmap.
                    this.printBitmap(readBitmap(data));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_printBitmapWithAttributes: {
                    data.enforceInterface(DESCRIPTOR);
                    Bitmap _arg0;
                    _arg0 = readBitmap(data);
                    Map _arg1;
                    _arg1 = data.readHashMap(cl);
                    this.printBitmapWithAttributes(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_printQRCode: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    int _arg1;
                    _arg1 = data.readInt();
                    int _arg2;
                    _arg2 = data.readInt();
                    this.printQRCode(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_printBarCode: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    int _arg1;
                    _arg1 = data.readInt();
                    int _arg2;
                    _arg2 = data.readInt();
                    int _arg3;
                    _arg3 = data.readInt();
                    boolean _arg4;
                    // Any non-zero int counts as true. The proxy writes 1 or 0.
                    _arg4 = (0 != data.readInt());
                    this.printBarCode(_arg0, _arg1, _arg2, _arg3, _arg4);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    // A null binder gives a null callback, which the implementation receives as
                    // is.
                    this.setCallback(IPrinterCommunicationServiceCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_restartCounterLinesPrinted: {
                    data.enforceInterface(DESCRIPTOR);
                    this.restartCounterLinesPrinted(IPrinterOperationCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getCounterLinesPrinted: {
                    data.enforceInterface(DESCRIPTOR);
                    this.getCounterLinesPrinted(IPrinterOperationCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                // Codes not listed here are left to Binder's default handling.
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Reads a bitmap written behind a null flag: 0 for null, else 1 and the bitmap.
         */
        private static Bitmap readBitmap(Parcel data) {
            // Must mirror writeBitmap exactly: an int flag, then the bitmap only when the flag is
            // non-zero.
            if ((0 != data.readInt())) {
                return Bitmap.CREATOR.createFromParcel(data);
            }
            return null;
        }

        /**
         * Class that runs on the IPC calling side.
         */
        private static class Proxy implements IPrinterCommunicationService {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder, not this proxy, so writing the proxy into a parcel
                // sends the service's own binder.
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

            /**
             * Sends a call whose arguments are already in _data and waits for its reply; an
             * exception written by the service is thrown here. Both parcels are recycled in
             * finally, even when transact throws.
             */
            private void call(int code, Parcel _data) throws RemoteException {
                Parcel _reply = Parcel.obtain();

                try {
                    // Flags 0 makes the call two-way. The caller's thread blocks until the
                    // service's onTransact returns, so a slow printer stalls whichever thread
                    // printed.
                    mRemote.transact(code, _data, _reply, 0);
                    // Rethrows an exception the service wrote into the reply, such as the
                    // SecurityException from a token mismatch. On success it only reads the
                    // no-exception marker.
                    _reply.readException();
                }
                finally {
                    // Both parcels are pooled. Each method hands _data over here and must not
                    // touch it after call returns.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * The token goes in first because onTransact checks it before reading any argument.
             */
            private static Parcel obtain() {
                Parcel _data = Parcel.obtain();
                _data.writeInterfaceToken(DESCRIPTOR);
                return _data;
            }

            private static void writeBitmap(Parcel _data, Bitmap bitmap) {
                if ((bitmap != null)) {
                    _data.writeInt(1);
                    bitmap.writeToParcel(_data, 0);
                }
                else {
                    _data.writeInt(0);
                }
            }

            @Override
            public void printText(String text) throws RemoteException {
                Parcel _data = obtain();
                // The writes in each method must keep the order in which the matching onTransact
                // case reads them.
                _data.writeString(text);
                call(Stub.TRANSACTION_printText, _data);
            }

            @Override
            public void printTextWithAttributes(String text, Map style) throws RemoteException {
                Parcel _data = obtain();
                _data.writeString(text);
                // Map keys and values go through Parcel's value encoding. A type it cannot write
                // throws before the transaction is sent.
                _data.writeMap(style);
                call(Stub.TRANSACTION_printTextWithAttributes, _data);
            }

            @Override
            public void printColumnsTextWithAttributes(String[] texts, Map style) throws RemoteException {
                Parcel _data = obtain();
                _data.writeStringArray(texts);
                _data.writeMap(style);
                call(Stub.TRANSACTION_printColumnsTextWithAttributes, _data);
            }

            @Override
            public void printColumnsTextWithListAttributes(String[] texts, List styles) throws RemoteException {
                Parcel _data = obtain();
                _data.writeStringArray(texts);
                // Each style map in the list is encoded the same way and arrives in column order.
                _data.writeList(styles);
                call(Stub.TRANSACTION_printColumnsTextWithListAttributes, _data);
            }

            @Override
            public void printBitmap(Bitmap bitmap) throws RemoteException {
                Parcel _data = obtain();
                writeBitmap(_data, bitmap);
                call(Stub.TRANSACTION_printBitmap, _data);
            }

            @Override
            public void printBitmapWithAttributes(Bitmap bitmap, Map style) throws RemoteException {
                Parcel _data = obtain();
                writeBitmap(_data, bitmap);
                _data.writeMap(style);
                call(Stub.TRANSACTION_printBitmapWithAttributes, _data);
            }

            @Override
            public void printQRCode(String text, int align, int size) throws RemoteException {
                Parcel _data = obtain();
                _data.writeString(text);
                _data.writeInt(align);
                _data.writeInt(size);
                call(Stub.TRANSACTION_printQRCode, _data);
            }

            @Override
            public void printBarCode(String text, int align, int width, int height, boolean showContent)
                    throws RemoteException {
                Parcel _data = obtain();
                _data.writeString(text);
                _data.writeInt(align);
                _data.writeInt(width);
                _data.writeInt(height);
                // Booleans travel as ints: 1 for true, 0 for false.
                _data.writeInt(((showContent) ? (1) : (0)));
                call(Stub.TRANSACTION_printBarCode, _data);
            }

            @Override
            public void setCallback(IPrinterCommunicationServiceCallback callback) throws RemoteException {
                Parcel _data = obtain();
                // A null callback is sent as a null binder rather than throwing here.
                _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                call(Stub.TRANSACTION_setCallback, _data);
            }

            @Override
            public void restartCounterLinesPrinted(IPrinterOperationCallback callback) throws RemoteException {
                Parcel _data = obtain();
                _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                call(Stub.TRANSACTION_restartCounterLinesPrinted, _data);
            }

            @Override
            public void getCounterLinesPrinted(IPrinterOperationCallback callback) throws RemoteException {
                Parcel _data = obtain();
                _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                call(Stub.TRANSACTION_getCounterLinesPrinted, _data);
            }
        }
    }
}

/*
 * Binds to a printer service in another package and forwards print and line-counter requests to it
 * over AIDL. Each request subscribes once to a BehaviorSubject that holds the bound service. Calls
 * made before the connection wait until onServiceConnected pushes the service in, and then run.
 * bind() has to come first for any request to run, and after unbind() requests do nothing. Print
 * outcomes come back through one callback stub that is registered on every connection and relayed
 * to the PrinterServiceListener. Counter requests are answered through a per-call
 * PrinterOperationListener instead.
 */
package cielo.printer.client

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Bitmap
import android.os.IBinder

import cielo.printer.client.di.contract.PrinterClientContract
import cielo.printer.client.di.contract.PrinterClientContract.PrinterOperationListener
import cielo.printer.client.di.contract.PrinterClientContract.PrinterServiceListener
import cielo.printer.service.IPrinterCommunicationService
import cielo.printer.service.IPrinterCommunicationServiceCallback
import cielo.printer.service.IPrinterOperationCallback

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject

import javax.inject.Inject

class PrinterClientImpl @Inject constructor(val context: Context) : PrinterClientContract {
    /**
     * This is a var because onServiceDisconnected swaps in an empty subject, so requests wait for
     * the next connection instead of reaching a dead binder.
     */
    private var printerServiceSubject: BehaviorSubject<IPrinterCommunicationService> = BehaviorSubject.create()
    private var printerListener: PrinterServiceListener? = null
    private val compositeDisposable = CompositeDisposable()
    /**
     * The intent is built once in init and reused by bind(). It picks the service only by package
     * and action.
     */
    private var intent: Intent? = null

    init {
        prepareServiceIntent()
    }

    private fun prepareServiceIntent() {
        intent = Intent().apply {
            setPackage("cielo.printer.manager")
            action = "PRINT"
        }
    }

    override fun bind() {
        // Android does not destroy a service that was started, not just bound, when its last
        // client unbinds, so the service can outlive this client.
        context.startService(intent)
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
    }

    override fun unbind() {
        context.unbindService(serviceConnection)
        // The subject would replay the service to a later subscriber before the disposed
        // CompositeDisposable could drop it, so it is completed too: print calls after unbind()
        // do nothing; a new instance is needed to print again.
        printerServiceSubject.onComplete()
        compositeDisposable.dispose()
    }

    override fun printText(string: String) {
        printerServiceSubject.subscribeOnce(
            onError = { printerListener?.onError(it) },
            onNext = { it.printText(string) }
        )
    }

    override fun printText(string: Array<String>, style: Map<String, Int>) {
        printerServiceSubject.subscribeOnce(
            onError = { printerListener?.onError(it) },
            onNext = PrintColumnsWithAttributes(string, style)
        )
    }

    override fun printText(string: Array<String>, style: List<Map<String, Int>>) {
        printerServiceSubject.subscribeOnce(
            onError = { printerListener?.onError(it) },
            onNext = PrintColumnsWithListAttributes(string, style)
        )
    }

    override fun printText(string: String, style: Map<String, Int>) {
        printerServiceSubject.subscribeOnce(
            onError = { printerListener?.onError(it) },
            onNext = PrintTextWithAttributes(string, style)
        )
    }

    override fun printBitmap(bitmap: Bitmap) {
        printerServiceSubject.subscribeOnce(
            onError = { printerListener?.onError(it) },
            onNext = { it.printBitmap(bitmap) }
        )
    }

    override fun printBitmap(bitmap: Bitmap, style: Map<String, Int>) {
        printerServiceSubject.subscribeOnce(
            onError = { printerListener?.onError(it) },
            onNext = { it.printBitmapWithAttributes(bitmap, style) }
        )
    }

    override fun printQrCode(text: String, align: Int, size: Int) {
        printerServiceSubject.subscribeOnce(
            onError = { printerListener?.onError(it) },
            onNext = { it.printQRCode(text, align, size) }
        )
    }

    override fun printBarCode(text: String, align: Int, width: Int, height: Int, showContent: Boolean) {
        printerServiceSubject.subscribeOnce(
            onError = { printerListener?.onError(it) },
            onNext = { it.printBarCode(text, align, width, height, showContent) }
        )
    }

    /**
     * Runs [onNext] once, on the service the subject holds or else on the next one it gets. A call
     * waiting for the service stays in the composite, so unbind() cancels it; once it has run it is
     * dropped, and keeps nothing it captured.
     */
    private fun BehaviorSubject<IPrinterCommunicationService>.subscribeOnce(
        onError: (Throwable) -> Unit,
        onNext: (IPrinterCommunicationService) -> Unit
    ) {
        // The subscription starts as null because doFinally can fire inside subscribeBy. With the
        // service already in the subject, take(1) emits and completes synchronously, so delete is
        // skipped while the variable is still null. The check below then sees the subscription
        // disposed and does not add it. With no service yet, the subscription stays live, is
        // added, and deletes itself once it runs.
        var subscription: Disposable? = null
        subscription = take(1)
            .doFinally { subscription?.let { compositeDisposable.delete(it) } }
            .subscribeBy(onError = onError, onNext = onNext)
        if (!subscription.isDisposed) compositeDisposable.add(subscription)
    }

    override fun setPrinterListener(printerListener: PrinterServiceListener) {
        this.printerListener = printerListener
    }

    /**
     * This registers serviceCallback with the service so that print results reach printerListener.
     */
    private fun setCallback() {
        printerServiceSubject.subscribeOnce(
            onError = { printerListener?.onError(it) },
            onNext = { it.setCallback(serviceCallback) }
        )
    }

    private val serviceConnection = object : ServiceConnection {
        override fun onServiceDisconnected(name: ComponentName) {
            // A new subject drops the lost service: later calls wait, and run on the service that
            // the system hands over when it reconnects.
            printerServiceSubject = BehaviorSubject.create()
        }

        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            val printerService = IPrinterCommunicationService.Stub.asInterface(service)
            // Only a non-null interface is published to the subject.
            printerService?.apply {
                printerServiceSubject.onNext(this)
            }
            // The subject was just given the service, so this registration runs immediately, once
            // for each connection.
            setCallback()
        }
    }

    /**
     * A single stub serves the whole client. If no listener has been set, its events are dropped.
     */
    private val serviceCallback = object : IPrinterCommunicationServiceCallback.Stub(){
        override fun onSuccess(printedLines: Long) {
            printerListener?.onSuccess(printedLines)
        }

        // The service's code is discarded, and only msg reaches the listener, as the message of a
        // plain Exception.
        override fun onError(code: Int, msg: String?) {
            printerListener?.onError(Exception(msg))
        }

        override fun onWithoutPaper() {
            printerListener?.onWithoutPaper()
        }
    }

    override fun restartCounterLinesPrinted(printerListener: PrinterOperationListener) {
        printerServiceSubject.subscribeOnce(
            onError = { this.printerListener?.onError(it) },
            onNext = { it.restartCounterLinesPrinted(prepareOperationListener(printerListener)) }
        )
    }

    /**
     * The count comes back asynchronously through the listener's onResult, not as a return value.
     */
    override fun getCounterLinesPrinted(printerListener: PrinterOperationListener) {
        printerServiceSubject.subscribeOnce(
            onError = { this.printerListener?.onError(it) },
            onNext = { it.getCounterLinesPrinted(prepareOperationListener(printerListener)) }
        )
    }

    /**
     * Each call wraps its listener in a fresh stub, so the service's answer goes only to the
     * caller of that request.
     */
    private fun prepareOperationListener(printerListener: PrinterOperationListener) : IPrinterOperationCallback.Stub {
        return object : IPrinterOperationCallback.Stub(){
            override fun onSuccess() { printerListener.onSuccess() }
            override fun onResult(result: Long) { printerListener.onResult(result) }
            override fun onError(code: Int, msg: String?) {
                printerListener.onError(Exception(msg))
            }

        }
    }
}

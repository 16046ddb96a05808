/*
 * Checks the binder wire format for the three AIDL interfaces. Each call made on a Proxy is
 * written to a Parcel and transacted, then decoded by the matching Stub.onTransact into a local
 * object that records it in calls. Every stub here returns null from queryLocalInterface, so
 * asInterface wraps it in a Proxy instead of returning it as it is. Without that, calls would skip
 * parcelling entirely. The service stub answers by calling the callback it was handed, which
 * arrives as a binder and is itself proxied, so those rows also cover callbacks passed as binders.
 */
package cielo.printer.service

import android.graphics.Bitmap
import android.os.IBinder
import android.os.IInterface
import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Each call goes through asInterface's Proxy, is parcelled, and is read back by Stub.onTransact. */
@RunWith(RobolectricTestRunner::class)
class BinderRoundTripTest {
    /**
     * Each entry holds the method name followed by the arguments as they were received after
     * parcelling.
     */
    private val calls = mutableListOf<List<Any?>>()

    private val operationCallback = object : IPrinterOperationCallback.Stub() {
        // A null here forces asInterface to build a Proxy. The same override appears in each of
        // the three stubs.
        override fun queryLocalInterface(descriptor: String): IInterface? = null
        override fun onSuccess() { calls += listOf("onSuccess") }
        override fun onResult(result: Long) { calls += listOf("onResult", result) }
        override fun onError(code: Int, cause: String?) { calls += listOf("onError", code, cause) }
    }

    private val serviceCallback = object : IPrinterCommunicationServiceCallback.Stub() {
        override fun queryLocalInterface(descriptor: String): IInterface? = null
        override fun onSuccess(printedLines: Long) { calls += listOf("onSuccess", printedLines) }
        override fun onError(code: Int, cause: String?) { calls += listOf("onError", code, cause) }
        override fun onWithoutPaper() { calls += listOf("onWithoutPaper") }
    }

    private val service = object : IPrinterCommunicationService.Stub() {
        override fun queryLocalInterface(descriptor: String): IInterface? = null
        override fun printText(text: String?) { calls += listOf("printText", text) }
        override fun printTextWithAttributes(text: String?, style: Map<*, *>?) {
            calls += listOf("printTextWithAttributes", text, style)
        }
        override fun printColumnsTextWithAttributes(texts: Array<String>?, style: Map<*, *>?) {
            calls += listOf("printColumnsTextWithAttributes", texts?.toList(), style)
        }
        override fun printColumnsTextWithListAttributes(texts: Array<String>?, styles: List<*>?) {
            calls += listOf("printColumnsTextWithListAttributes", texts?.toList(), styles)
        }
        override fun printBitmap(bitmap: Bitmap?) { calls += listOf("printBitmap", bitmap?.width, bitmap?.height) }
        override fun printBitmapWithAttributes(bitmap: Bitmap?, style: Map<*, *>?) {
            calls += listOf("printBitmapWithAttributes", bitmap?.width, bitmap?.height, style)
        }
        override fun printQRCode(text: String?, align: Int, size: Int) { calls += listOf("printQRCode", text, align, size) }
        override fun printBarCode(text: String?, align: Int, width: Int, height: Int, showContent: Boolean) {
            calls += listOf("printBarCode", text, align, width, height, showContent)
        }
        // The callback arrives through readStrongBinder and asInterface. Calling it therefore
        // makes a second round trip, back into serviceCallback.
        override fun setCallback(callback: IPrinterCommunicationServiceCallback?) { callback?.onWithoutPaper() }
        override fun restartCounterLinesPrinted(callback: IPrinterOperationCallback?) { callback?.onSuccess() }
        // The literal 12 becomes a Long because onResult takes a Long, and the assertion matches
        // it as 12L.
        override fun getCounterLinesPrinted(callback: IPrinterOperationCallback?) { callback?.onResult(12) }
    }

    @Test
    fun serviceCallsArriveIntact() {
        val proxy = IPrinterCommunicationService.Stub.asInterface(service)
        // The maps go through writeMap and readHashMap and come back as new maps, and they compare
        // equal by content.
        val style = mapOf("align" to 1, "textSize" to 20)
        val bitmap = Bitmap.createBitmap(8, 3, Bitmap.Config.ARGB_8888)
        proxy.printText("hello")
        proxy.printTextWithAttributes("styled", style)
        // Arrays are converted with toList before recording, because Kotlin arrays compare by
        // identity and would never equal the expected list.
        proxy.printColumnsTextWithAttributes(arrayOf("a", "b"), style)
        proxy.printColumnsTextWithListAttributes(arrayOf("c", "d"), listOf(style, mapOf("x" to 2)))
        proxy.printBitmap(bitmap)
        proxy.printBitmapWithAttributes(bitmap, style)
        proxy.printQRCode("qr", 2, 300)
        // Both values of showContent are checked, since they travel as the ints 1 and 0 and are
        // read back by testing against 0.
        proxy.printBarCode("123", 0, 4, 80, true)
        proxy.printBarCode("456", 1, 2, 40, false)
        proxy.setCallback(serviceCallback)
        proxy.restartCounterLinesPrinted(operationCallback)
        proxy.getCounterLinesPrinted(operationCallback)
        assertEquals(listOf(
            listOf("printText", "hello"),
            listOf("printTextWithAttributes", "styled", style),
            listOf("printColumnsTextWithAttributes", listOf("a", "b"), style),
            listOf("printColumnsTextWithListAttributes", listOf("c", "d"), listOf(style, mapOf("x" to 2))),
            listOf("printBitmap", 8, 3),
            listOf("printBitmapWithAttributes", 8, 3, style),
            listOf("printQRCode", "qr", 2, 300),
            listOf("printBarCode", "123", 0, 4, 80, true),
            listOf("printBarCode", "456", 1, 2, 40, false),
            listOf("onWithoutPaper"),
            listOf("onSuccess"),
            listOf("onResult", 12L)
        ), calls)
    }

    @Test
    fun callbackCallsArriveIntact() {
        // Because queryLocalInterface returns null, asInterface gives a Proxy even for an object
        // in this process, and assertNotSame confirms it.
        val outcome = IPrinterCommunicationServiceCallback.Stub.asInterface(serviceCallback)
        val operation = IPrinterOperationCallback.Stub.asInterface(operationCallback)
        outcome.onSuccess(7)
        outcome.onError(3, "paper jam")
        outcome.onWithoutPaper()
        operation.onSuccess()
        operation.onResult(42)
        // The expected row shows that a null cause crosses as null, not as an empty string.
        operation.onError(5, null)
        assertEquals(listOf(
            listOf("onSuccess", 7L), listOf("onError", 3, "paper jam"), listOf("onWithoutPaper"),
            listOf("onSuccess"), listOf("onResult", 42L), listOf("onError", 5, null)
        ), calls)
        assertNotSame(serviceCallback, outcome)
    }

    @Test
    fun callUnderAnotherDescriptorIsRefused() {
        val data = Parcel.obtain()
        // The token names a different interface, while the code below selects printText.
        data.writeInterfaceToken("cielo.printer.service.IPrinterOperationCallback")
        data.writeString("hello")
        val reply = Parcel.obtain()
        service.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0)
        // enforceInterface refuses the mismatched token. The test expects the SecurityException in
        // reply, where readException throws it again.
        assertThrows(SecurityException::class.java) { reply.readException() }
        // calls stays empty because dispatch stopped before printText ran.
        assertEquals(emptyList<Any>(), calls)
    }
}

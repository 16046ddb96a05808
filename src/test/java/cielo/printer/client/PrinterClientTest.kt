package cielo.printer.client

import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import cielo.printer.client.di.component.DaggerPrinterManagerComponent
import cielo.printer.client.di.contract.PrinterClientContract
import cielo.printer.client.di.module.PrinterModule
import cielo.printer.manager.StandInPrinterService
import cielo.printer.service.IPrinterOperationCallback
import io.reactivex.disposables.CompositeDisposable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Each job through DaggerPrinterManagerComponent and the real client, bound to the stand-in service. */
@RunWith(RobolectricTestRunner::class)
class PrinterClientTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Both kinds of listener append to this list in arrival order, and assertions compare it as a
     * whole.
     */
    private val events = mutableListOf<String>()
    private val style = mapOf("align" to 1)

    private fun listener(name: String) = object : PrinterClientContract.PrinterOperationListener {
        override fun onSuccess() { events += "$name success" }
        override fun onResult(linesAmount: Long) { events += "$name result $linesAmount" }
        override fun onError(e: Throwable) { events += "$name error ${quoted(e)}" }
    }

    /**
     * A null message becomes "without message" and any other message is quoted, so a null message
     * and an empty one stay apart.
     */
    private fun quoted(e: Throwable) = e.message?.let { "'$it'" } ?: "without message"

    private fun newClient() =
        DaggerPrinterManagerComponent.builder().printerModule(PrinterModule(context)).build().getPrinterClient()

    /** Registers [service] for the library's PRINT intent and gives a client with a listener, bound unless told not to. */
    private fun client(service: StandInPrinterService, bound: Boolean = true): PrinterClientContract {
        shadowOf(context).setComponentNameAndServiceForBindServiceForIntent(
            Intent("PRINT").setPackage("cielo.printer.manager"),
            ComponentName("cielo.printer.manager", "StandInPrinterService"), service)
        return newClient().apply {
            setPrinterListener(object : PrinterClientContract.PrinterServiceListener {
                override fun onSuccess(printedLines: Long) { events += "printed $printedLines" }
                override fun onError(e: Throwable) { events += "error ${quoted(e)}" }
                override fun onWithoutPaper() { events += "without paper" }
            })
            // Passing bound = false leaves the client unconnected, so a test can queue prints
            // first and call connect() later.
            if (bound) connect()
        }
    }

    private fun PrinterClientContract.connect() {
        bind()
        // Without idling, onServiceConnected would not run yet and every print would stay queued.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun buildGivesANewClientForTheContextOnEachCall() {
        val component = DaggerPrinterManagerComponent.builder().printerModule(PrinterModule(context)).build()
        // The cast to PrinterClientImpl is needed only to read its context field.
        val first = component.getPrinterClient() as PrinterClientImpl
        // Each getPrinterClient call is expected to return a fresh instance, even from the same
        // component.
        assertNotSame(first, component.getPrinterClient())
        assertSame(context, first.context)
    }

    @Test
    fun buildRejectsAMissingOrNullModule() {
        // Building without a module must fail with IllegalStateException whose message names
        // PrinterModule. Passing null fails earlier, in the setter.
        val missing = assertThrows(IllegalStateException::class.java) { DaggerPrinterManagerComponent.builder().build() }
        assertTrue(missing.message!!.contains("PrinterModule"))
        assertThrows(NullPointerException::class.java) { DaggerPrinterManagerComponent.builder().printerModule(null) }
    }

    @Test
    fun printsAskedBeforeBindRunInOrderOnceConnectedAndOutcomesAreHeard() {
        val service = StandInPrinterService(10)
        val client = client(service, bound = false)
        client.printText("one")
        client.printQrCode("two", 0, 100)
        // The client is still unbound here, so nothing has reached the service yet.
        assertEquals(emptyList<String>(), service.paper)
        client.connect()
        // connect() sends both queued prints in the order they were asked.
        assertEquals(listOf("one", "[qrcode two align=0 size=100]"), service.paper)
        client.printText("three")
        // Only one event is expected, "printed 3". Its count of 3 covers the two queued prints and
        // this one.
        assertEquals(listOf("printed 3"), events)
    }

    @Test
    fun afterUnbindPrintsReachNothingAndAfterADisconnectTheyWaitForTheReconnect() {
        val service = StandInPrinterService(10)
        val unbound = client(service)
        // After unbind, the print below is expected to leave no trace on paper or in events.
        unbound.unbind()
        unbound.printText("after unbind")
        val disconnected = client(service)
        disconnected.printText("before disconnect")
        // last() is the connection of the client bound most recently, which is disconnected.
        val connection = shadowOf(context).boundServiceConnections.last()
        val name = ComponentName("cielo.printer.manager", "x")
        // Prints made after the disconnect wait for a new connection and go to no service in the
        // meantime.
        connection.onServiceDisconnected(name)
        disconnected.printText("after disconnect")
        assertEquals(listOf("before disconnect"), service.paper)
        val restarted = StandInPrinterService(10)
        // Connecting a new service object acts as a restart. The queued print and every later
        // print go to restarted, never to the old service.
        connection.onServiceConnected(name, restarted)
        disconnected.printText("after reconnect")
        assertEquals(listOf("before disconnect"), service.paper)
        assertEquals(listOf("after disconnect", "after reconnect"), restarted.paper)
        // Two outcomes are expected: "printed 1" from the first service and "printed 2" from
        // restarted.
        assertEquals(listOf("printed 1", "printed 2"), events)
    }

    @Test
    fun printText() {
        val service = StandInPrinterService(10)
        client(service).apply { printText("plain"); printText("styled", style) }
        assertEquals(listOf("plain", "styled"), service.paper)
    }

    @Test
    fun printColumns() {
        val service = StandInPrinterService(10)
        client(service).apply {
            printText(arrayOf("a", "b"), style)
            printText(arrayOf("c", "d", "e"), listOf(style, style, mapOf("align" to 2)))
        }
        assertEquals(listOf("a | b", "c | d | e"), service.paper)
    }

    @Test
    fun printBitmap() {
        val service = StandInPrinterService(10)
        val client = client(service).apply {
            printBitmap(Bitmap.createBitmap(8, 3, Bitmap.Config.ARGB_8888))
            printBitmap(Bitmap.createBitmap(5, 6, Bitmap.Config.ARGB_8888), style)
        }
        assertEquals(listOf("[image 8x3]", "[image 5x6]"), service.paper)
        // Reflection reads the private compositeDisposable. It must be empty once the prints have
        // run, so finished subscriptions are not kept.
        val subscriptions = PrinterClientImpl::class.java.getDeclaredField("compositeDisposable")
            .apply { isAccessible = true }.get(client) as CompositeDisposable
        assertEquals("prints that ran are not held", 0, subscriptions.size())
    }

    @Test
    fun printQrCode() {
        val service = StandInPrinterService(10)
        client(service).printQrCode("https://example.org", 2, 300)
        assertEquals(listOf("[qrcode https://example.org align=2 size=300]"), service.paper)
    }

    @Test
    fun printBarCode() {
        val service = StandInPrinterService(10)
        client(service).printBarCode("123", 1, 4, 80, false)
        assertEquals(listOf("[barcode 123 align=1 width=4 height=80 showContent=false]"), service.paper)
    }

    @Test
    fun listenerHearsSuccessErrorAndWithoutPaper() {
        // With a capacity of 1 line, "fits" uses the only line. The empty text fails with an error
        // without using a line, and "no room" then gets without paper.
        val client = client(StandInPrinterService(1))
        client.printText("fits")
        client.printText("")
        client.printText("no room")
        assertEquals(listOf("printed 1", "error 'nothing to print'", "without paper"), events)
    }

    @Test
    fun counterIsReadAndResetEachAnswerToItsOwnListener() {
        val client = client(StandInPrinterService(10))
        client.printText("a")
        client.printText("b")
        // Clearing drops the two print outcomes, so only the counter answers are compared.
        events.clear()
        client.getCounterLinesPrinted(listener("read"))
        client.restartCounterLinesPrinted(listener("reset"))
        client.getCounterLinesPrinted(listener("again"))
        // Each answer goes to the listener passed with its own call: 2 lines, then the reset, then
        // 0.
        assertEquals(listOf("read result 2", "reset success", "again result 0"), events)
    }

    @Test
    fun serviceErrorsWithANullMessageReachOnErrorAsAnExceptionWithANullMessage() {
        val service = object : StandInPrinterService(10) {
            // This override answers with code 5 and a null cause.
            override fun getCounterLinesPrinted(callback: IPrinterOperationCallback?) { callback?.onError(5, null) }
        }
        client(service).getCounterLinesPrinted(listener("read"))
        // Calling the registered callback directly acts like an outcome pushed by the service,
        // here code 7 with a null cause.
        service.callback!!.onError(7, null)
        assertEquals(listOf("read error without message", "error without message"), events)
    }
}

// Example: a caller app prints a short receipt through the library, against the stand-in printer
// service of stubs/, under Robolectric. Run it with: mvn -B -ntp test -Dtest=PrinterClientExample
package cielo.printer.example

import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import cielo.printer.client.di.component.DaggerPrinterManagerComponent
import cielo.printer.client.di.contract.PrinterClientContract
import cielo.printer.client.di.module.PrinterModule
import cielo.printer.manager.StandInPrinterService
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Robolectric supplies the Android classes and the shadows used below: the shadowed bindService
 * and the main looper that the connection callback is posted to.
 */
@RunWith(RobolectricTestRunner::class)
class PrinterClientExample {

    @Test
    fun printReceipt() {
        // The host's part: the stand-in answers the library's PRINT intent.
        val context = RuntimeEnvironment.getApplication()
        // The test listenerHearsSuccessErrorAndWithoutPaper passes 1 here: one line prints, and
        // the next print reaches onWithoutPaper instead.
        val service = StandInPrinterService(paperLines = 40)
        // Binding works only if the client binds with this exact action and package. Without this
        // registration the connection never happens, and prints keep waiting.
        shadowOf(context).setComponentNameAndServiceForBindServiceForIntent(
            Intent("PRINT").setPackage("cielo.printer.manager"),
            ComponentName("cielo.printer.manager", StandInPrinterService::class.java.name),
            service
        )

        // The caller's part.
        val client = DaggerPrinterManagerComponent.builder().printerModule(PrinterModule(context)).build().getPrinterClient()
        // This listener is told the outcome of each print. onSuccess carries the running line
        // count.
        client.setPrinterListener(object : PrinterClientContract.PrinterServiceListener {
            override fun onSuccess(printedLines: Long) = println("  listener: printed, $printedLines lines so far")
            override fun onError(e: Throwable) = println("  listener: error: ${e.message}")
            override fun onWithoutPaper() = println("  listener: out of paper")
        })
        // bind only starts the connection. The service connection callback runs later, on the main
        // looper.
        client.bind()
        // Idling the looper runs the posted connection callback. Prints asked before this wait and
        // run in order once connected.
        shadowOf(Looper.getMainLooper()).idle()

        // Both styles are plain maps passed through to the service. Each value is written and read
        // back as it is.
        val bold = mapOf("textSize" to 24, "align" to 1)
        val plain = mapOf("textSize" to 20, "align" to 0)
        client.printText("CORNER SHOP", bold)
        client.printText("12 Market Street")
        // These three columns form one line, and all of them share the style given.
        client.printText(arrayOf("Bread", "2", "3.00"), plain)
        // The list gives one style per column, in column order, so its size must match the number
        // of columns.
        client.printText(arrayOf("TOTAL", "3.00"), listOf(bold, plain))
        client.printBitmap(Bitmap.createBitmap(120, 40, Bitmap.Config.ARGB_8888))
        client.printBitmap(Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888), plain)
        client.printQrCode("receipt-0001", 1, 240)
        // The barcode arguments are align 1, width 2 and height 80, and true prints the content.
        client.printBarCode("0001234567890", 1, 2, 80, true)
        client.printText("")

        // One listener serves all three counter calls. Reads answer with onResult and the reset
        // answers with onSuccess.
        val counterListener = object : PrinterClientContract.PrinterOperationListener {
            override fun onSuccess() = println("counter: reset")
            override fun onResult(linesAmount: Long) = println("counter: $linesAmount lines printed")
            override fun onError(e: Throwable) = println("counter: error: ${e.message}")
        }
        client.getCounterLinesPrinted(counterListener)
        // Between the two reads, the counter goes back to zero, so the second read reports 0.
        client.restartCounterLinesPrinted(counterListener)
        client.getCounterLinesPrinted(counterListener)
        // Once unbound, later prints reach no service at all.
        client.unbind()

        println("paper:")
        service.paper.forEach { println("  $it") }
    }
}

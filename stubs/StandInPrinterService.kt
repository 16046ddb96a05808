// Stand-in for the device's printer service (the app cielo.printer.manager), which can't be had here.
// It "prints" on paper that is a list of plain text lines, each also written to standard output.
package cielo.printer.manager

import android.graphics.Bitmap
import cielo.printer.service.IPrinterCommunicationService
import cielo.printer.service.IPrinterCommunicationServiceCallback
import cielo.printer.service.IPrinterOperationCallback

/** Holds [paperLines] lines of paper; a print that no longer fits answers onWithoutPaper. */
open class StandInPrinterService(private val paperLines: Int) : IPrinterCommunicationService.Stub() {
    val paper = mutableListOf<String>()
    var callback: IPrinterCommunicationServiceCallback? = null
        private set
    private var linesPrinted = 0L

    private fun printLines(vararg lines: String) {
        when {
            lines.isEmpty() || lines.all { it.isEmpty() } -> callback?.onError(ERROR_NOTHING_TO_PRINT, "nothing to print")
            paper.size + lines.size > paperLines -> callback?.onWithoutPaper()
            else -> {
                lines.forEach { paper += it; println(it) }
                linesPrinted += lines.size
                callback?.onSuccess(linesPrinted)
            }
        }
    }

    override fun printText(text: String?) = printLines(text.orEmpty())

    override fun printTextWithAttributes(text: String?, style: Map<*, *>?) = printLines(text.orEmpty())

    override fun printColumnsTextWithAttributes(texts: Array<String>?, style: Map<*, *>?) = printColumns(texts)

    override fun printColumnsTextWithListAttributes(texts: Array<String>?, styles: List<*>?) = printColumns(texts)

    private fun printColumns(texts: Array<String>?) =
        if (texts.isNullOrEmpty()) printLines() else printLines(texts.joinToString(" | "))

    override fun printBitmap(bitmap: Bitmap?) = printLines("[image ${bitmap?.width}x${bitmap?.height}]")

    override fun printBitmapWithAttributes(bitmap: Bitmap?, style: Map<*, *>?) = printBitmap(bitmap)

    override fun printQRCode(text: String?, align: Int, size: Int) =
        printLines("[qrcode $text align=$align size=$size]")

    override fun printBarCode(text: String?, align: Int, width: Int, height: Int, showContent: Boolean) =
        printLines("[barcode $text align=$align width=$width height=$height showContent=$showContent]")

    override fun setCallback(callback: IPrinterCommunicationServiceCallback?) {
        this.callback = callback
    }

    override fun restartCounterLinesPrinted(callback: IPrinterOperationCallback?) {
        linesPrinted = 0
        callback?.onSuccess()
    }

    override fun getCounterLinesPrinted(callback: IPrinterOperationCallback?) {
        callback?.onResult(linesPrinted)
    }

    companion object {
        const val ERROR_NOTHING_TO_PRINT = 1
    }
}

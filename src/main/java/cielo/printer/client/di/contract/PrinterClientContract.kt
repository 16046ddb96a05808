/*
 * Declares the printer client API: binding lifecycle, text, bitmap, QR and barcode printing, and a
 * printed-line counter reported through callbacks.
 */
package cielo.printer.client.di.contract

import android.graphics.Bitmap

interface PrinterClientContract {

    fun bind()

    fun unbind()

    fun printText(string: String)

    fun printText(string: Array<String>, style: Map<String, Int>)

    fun printText(string: Array<String>, style: List<Map<String, Int>>)

    fun printText(string: String, style: Map<String, Int>)

    fun printBitmap(bitmap: Bitmap)

    fun printBitmap(bitmap: Bitmap, style: Map<String, Int>)

    /**
     * This takes the nested PrinterServiceListener, not the top-level interface of the same name
     * in cielo.printer.client.
     */
    fun setPrinterListener(printerListener: PrinterServiceListener)

    fun restartCounterLinesPrinted(printerListener: PrinterOperationListener)

    fun getCounterLinesPrinted(printerListener: PrinterOperationListener)

    fun printQrCode(text: String, align: Int, size: Int)

    fun printBarCode(
        text: String,
        align: Int,
        width: Int,
        height: Int,
        showContent: Boolean
    )

    /**
     * Counter results arrive through these callbacks rather than as return values, because the
     * counter calls return Unit.
     */
    interface PrinterOperationListener {
        fun onSuccess()

        fun onResult(linesAmount: Long)

        fun onError(e: Throwable)
    }

    interface PrinterServiceListener {

        fun onSuccess(printedLines: Long)

        fun onError(e: Throwable)

        fun onWithoutPaper()
    }
}

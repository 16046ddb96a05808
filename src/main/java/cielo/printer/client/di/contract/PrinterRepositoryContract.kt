/*
 * Stores the printed-line counter, reporting reads and resets through success and error callbacks
 * instead of return values.
 */
package cielo.printer.client.di.contract

interface PrinterRepositoryContract {
    fun restartCounterLinesPrinted(successAction: () -> Unit, errorAction: (Exception) -> Unit)
    fun updateCounterLinesPrinted(linesPrinted: Long?)
    fun getCounterLinesPrinted(successAction: (Long) -> Unit, errorAction: (Exception) -> Unit)
}

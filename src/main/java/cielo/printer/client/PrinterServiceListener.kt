/*
 * Callback pair that reports when a printer service becomes available or goes away.
 */
package cielo.printer.client

import cielo.printer.service.IPrinterCommunicationService

interface PrinterServiceListener {
    fun onServiceConnected(printerService: IPrinterCommunicationService)

    fun onServiceDisconnected()
}

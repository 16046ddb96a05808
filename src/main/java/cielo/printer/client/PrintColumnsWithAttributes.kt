/*
 * Captures texts and one style map, then replays them as a column print on whichever printer
 * service invokes it.
 */
package cielo.printer.client

import cielo.printer.service.IPrinterCommunicationService

internal class PrintColumnsWithAttributes(
    private val texts: Array<String>,
    private val style: Map<String, Int>
) : (IPrinterCommunicationService) -> Unit {
    override fun invoke(printerService: IPrinterCommunicationService) =
        printerService.printColumnsTextWithAttributes(texts, style)
}

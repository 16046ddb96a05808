/*
 * Holds one text and its style map, then prints them as a single styled text when invoked with a
 * printer service.
 */
package cielo.printer.client

import cielo.printer.service.IPrinterCommunicationService

internal class PrintTextWithAttributes(
    private val text: String,
    private val style: Map<String, Int>
) : (IPrinterCommunicationService) -> Unit {
    override fun invoke(printerService: IPrinterCommunicationService) =
        printerService.printTextWithAttributes(text, style)
}

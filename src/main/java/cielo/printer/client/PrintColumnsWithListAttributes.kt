/*
 * Works the same way but carries a list of style maps, which is passed to the service with the
 * texts unchanged.
 */
package cielo.printer.client

import cielo.printer.service.IPrinterCommunicationService

internal class PrintColumnsWithListAttributes(
    private val texts: Array<String>,
    private val style: List<Map<String, Int>>
) : (IPrinterCommunicationService) -> Unit {
    override fun invoke(printerService: IPrinterCommunicationService) = printerService.printColumnsTextWithListAttributes(texts, style)
}

/*
 * Dagger component that uses PrinterModule to build and return the printer client contract.
 */
package cielo.printer.client.di.component

import cielo.printer.client.di.contract.PrinterClientContract
import cielo.printer.client.di.module.PrinterModule

import dagger.Component

@Component(modules = [PrinterModule::class])
interface PrinterManagerComponent {
    fun getPrinterClient(): PrinterClientContract
}

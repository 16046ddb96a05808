/*
 * Supplies the Context passed to the constructor and binds the client contract to
 * PrinterClientImpl.
 */
package cielo.printer.client.di.module

import android.content.Context

import cielo.printer.client.PrinterClientImpl
import cielo.printer.client.di.contract.PrinterClientContract

import dagger.Module
import dagger.Provides

@Module
class PrinterModule(private val context: Context) {

    @Provides
    internal fun provideContext(): Context = context

    @Provides
    internal fun providePrinterClient(printerClient: PrinterClientImpl): PrinterClientContract {
        return printerClient
    }
}

/*
 * Supplies the PrinterClientContract by taking a PrinterClientImpl from its provider and passing
 * it to the module's provide method, whose return value becomes the result. Both dependencies are
 * fixed at construction, and get() rejects a null result.
 */
package cielo.printer.client.di.module;

import cielo.printer.client.PrinterClientImpl;
import cielo.printer.client.di.contract.PrinterClientContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PrinterModule_ProvidePrinterClient$printer_manager_releaseFactory implements Factory<PrinterClientContract> {
    private final PrinterModule module;
    private final Provider<PrinterClientImpl> printerClientProvider;

    public PrinterModule_ProvidePrinterClient$printer_manager_releaseFactory(PrinterModule module, Provider<PrinterClientImpl> printerClientProvider) {
        assert module != null;

        this.module = module;
        // These asserts run only when Java assertions are enabled; otherwise a null provider
        // surfaces later as a NullPointerException in get().
        assert printerClientProvider != null;

        this.printerClientProvider = printerClientProvider;
    }

    public PrinterClientContract get() {
        return Preconditions.checkNotNull(this.module.providePrinterClient$printer_manager_release(this.printerClientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<PrinterClientContract> create(PrinterModule module, Provider<PrinterClientImpl> printerClientProvider) {
        return new PrinterModule_ProvidePrinterClient$printer_manager_releaseFactory(module, printerClientProvider);
    }
}

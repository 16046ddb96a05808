/*
 * Turns a PrinterModule into a chain of providers and exposes the resulting PrinterClientContract.
 * The Builder must get a non-null module before build(). initialize() then links a Context
 * provider to a PrinterClientImpl factory, and that factory to the module's client provider.
 * getPrinterClient() pulls a value through the whole chain.
 */
package cielo.printer.client.di.component;

import android.content.Context;

import cielo.printer.client.PrinterClientImpl;
import cielo.printer.client.PrinterClientImpl_Factory;
import cielo.printer.client.di.contract.PrinterClientContract;
import cielo.printer.client.di.module.PrinterModule;
import cielo.printer.client.di.module.PrinterModule_ProvideContext$printer_manager_releaseFactory;
import cielo.printer.client.di.module.PrinterModule_ProvidePrinterClient$printer_manager_releaseFactory;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerPrinterManagerComponent implements PrinterManagerComponent {
    private Provider<Context> provideContext$printer_manager_releaseProvider;
    private Provider<PrinterClientContract> providePrinterClient$printer_manager_releaseProvider;
    private Provider<PrinterClientImpl> printerClientImplProvider;

    private DaggerPrinterManagerComponent(Builder builder) {
        assert builder != null;
        this.initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * The order is required: each provider is built from the one before it, so the Context
     * provider must exist before the PrinterClientImpl factory, and that factory before the
     * contract provider.
     */
    private void initialize(final Builder builder) {
        this.provideContext$printer_manager_releaseProvider = PrinterModule_ProvideContext$printer_manager_releaseFactory.create(builder.printerModule);
        this.printerClientImplProvider = PrinterClientImpl_Factory.create(this.provideContext$printer_manager_releaseProvider);
        this.providePrinterClient$printer_manager_releaseProvider = PrinterModule_ProvidePrinterClient$printer_manager_releaseFactory.create(builder.printerModule, this.printerClientImplProvider);
    }

    public PrinterClientContract getPrinterClient() {
        // No provider here caches its value, so each call builds a new PrinterClientImpl and hands
        // it to the module.
        return this.providePrinterClient$printer_manager_releaseProvider.get();
    }

    public static final class Builder {
        private PrinterModule printerModule;

        private Builder() {
        }

        public PrinterManagerComponent build() {
            // Failing here stops the providers from ever being created with a null module when
            // printerModule() was never called.
            if(this.printerModule == null) {
                throw new IllegalStateException(PrinterModule.class.getCanonicalName() + " must be set");
            } else {
                return new DaggerPrinterManagerComponent(this);
            }
        }

        public Builder printerModule(PrinterModule printerModule) {
            this.printerModule = Preconditions.checkNotNull(printerModule);
            return this;
        }
    }
}

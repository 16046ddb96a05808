/*
 * Builds a new PrinterClientImpl on each get() call, passing it the Context that the provider
 * returns at that moment rather than one fixed at construction.
 */
package cielo.printer.client;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PrinterClientImpl_Factory implements Factory<PrinterClientImpl> {
    private final Provider<Context> contextProvider;

    public PrinterClientImpl_Factory(Provider<Context> contextProvider) {
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    public PrinterClientImpl get() {
        // Nothing is cached, so each call creates a fresh client and queries the Context provider
        // again.
        return new PrinterClientImpl(this.contextProvider.get());
    }

    public static Factory<PrinterClientImpl> create(Provider<Context> contextProvider) {
        return new PrinterClientImpl_Factory(contextProvider);
    }
}

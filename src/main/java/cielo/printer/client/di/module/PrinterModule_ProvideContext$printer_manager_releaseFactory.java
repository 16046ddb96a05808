/*
 * Supplies the Context by asking PrinterModule on every get() call. A null result becomes a
 * NullPointerException with a fixed message instead of being passed along.
 */
package cielo.printer.client.di.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PrinterModule_ProvideContext$printer_manager_releaseFactory implements Factory<Context> {
    private final PrinterModule module;

    public PrinterModule_ProvideContext$printer_manager_releaseFactory(PrinterModule module) {
        assert module != null;
        this.module = module;
    }

    public Context get() {
        // checkNotNull returns the value unchanged when it is non-null and otherwise throws with
        // this message.
        return Preconditions.checkNotNull(this.module.provideContext$printer_manager_release(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Context> create(PrinterModule module) {
        return new PrinterModule_ProvideContext$printer_manager_releaseFactory(module);
    }
}

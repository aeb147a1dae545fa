/*
 * A Callable whose call does nothing and returns Unit each time it is invoked.
 */
package app.consent

import java.util.concurrent.Callable

/**
 * Supplies the value the refresh pipeline passes on once the refresh guard is released; the
 * result itself is read from the provider's state in the next step.
 */
internal class RefreshResultSupplier : Callable<Unit> {
    override fun call() = Unit
}

/*
 * Selector 0 forwards the argument to SaversKt.E. Any other selector treats the argument as Unit,
 * sends an Event named EContactSupport, and returns Unit.INSTANCE, so the call always completes
 * with Unit.
 */
package androidx.compose.ui.text;

import com.lorrafen.consent2.unity.ConsentPlugin;

import analytics.Event;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class SupportContactAction implements Function1 {
    public final int selector;

    public SupportContactAction(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.selector) {
            case 0:
                return SaversKt.E(obj);
            default:
                // The cast only checks the argument's type; its value is otherwise unused.
                Unit it = (Unit) obj;
                // Referencing the instance makes sure the plugin class is initialized.
                ConsentPlugin plugin = ConsentPlugin.INSTANCE;
                new Event("EContactSupport").send();
                return Unit.INSTANCE;
        }
    }
}

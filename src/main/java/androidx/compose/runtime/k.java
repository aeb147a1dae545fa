/*
 * Two-argument function capturing a RememberManager and a SlotWriter. Each call unboxes the slot
 * index and forwards it with the value to ComposerImplKt.b.
 */
package androidx.compose.runtime;

public final class k implements xy.p {

    public final RememberManager rememberManager;

    public final SlotWriter slotWriter;

    public k(
            SlotWriter slotWriter, RememberManager rememberManager) {
        this.rememberManager = rememberManager;
        this.slotWriter = slotWriter;
    }

    @Override
    public final Object invoke(Object slot, Object value) {

        // A null or non-Integer slot throws here, before ComposerImplKt.b is reached.
        int slotIndex = (Integer) slot;
        return ComposerImplKt.b(this.rememberManager, this.slotWriter, slotIndex, value);
    }
}

/*
 * Executable that routes a value to one of two calls, chosen by an integer type fixed at
 * construction.
 */
package io.bidmachine;

import io.bidmachine.protobuf.sdk.ContextualData;

public final class ExecutableDispatcher implements Executable{
    public final int type;
    public final Object target;

    // The type selects which call receives the value.
    public final void execute(Object value) {
        switch (type) {
            case 0:
                ContextualDataFiller.applyAdsType((ContextualData.Builder) target,(AdsType)value)  ;
                return;
            // Any type other than 0 treats target as an EventHub.Listener and value as an
            // EventHub.Event; mismatched objects throw ClassCastException.
            default:
                ((EventHub.Listener)target).onEvent((EventHub.Event) value);
        }
    }

    public ExecutableDispatcher(Object target, int type) {
        this.type = type;
        this.target = target;
    }
}

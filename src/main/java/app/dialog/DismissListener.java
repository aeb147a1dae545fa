/*
 * When a dialog is dismissed, launches a coroutine on the shared default scope that runs
 * EmitDismissKt.emitDismiss on the dialog state's callback flow, so the suspending call can run
 * without blocking the dismiss callback.
 */
package app.dialog;

import android.content.DialogInterface;

import coroutines.CoroutineScopes;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.MutableSharedFlow;

import kotlin.coroutines.EmptyCoroutineContext;

public final class DismissListener implements DialogInterface.OnDismissListener {
    public final RateConfig dialogState;
    
    public DismissListener(RateConfig dialogState) {
        this.dialogState = dialogState;
    }
    
    @Override
    public final void onDismiss(DialogInterface dialog) {
        // The flow is fetched once at dismiss time and captured by the coroutine.
        MutableSharedFlow<Integer> callbackSubject = this.dialogState.getCallbackSubject();
        BuildersKt.launch(CoroutineScopes.defaultScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> EmitDismissKt.emitDismiss(callbackSubject, continuation));
    }
}

package app.dialog;

import android.content.DialogInterface;

import app.coroutine.CoroutineScopes;

import app.coroutines2.MutableFlow;

import builders.CoroutineBuilders;

/**
 * On dialog dismissal, emits to the dialog state's callback flow from a coroutine.
 */
public final class DismissListener implements DialogInterface.OnDismissListener {
    public final RateConfig dialogState;
    
    public DismissListener(RateConfig dialogState) {
        this.dialogState = dialogState;
    }
    
    @Override
    public final void onDismiss(DialogInterface dialog) {
        MutableFlow<Integer> callbackSubject = this.dialogState.callbackSubject;
        // The emit runs on the default scope, so it completes after onDismiss returns, not inside
        // it.
        CoroutineBuilders.launch(CoroutineScopes.defaultScope, null, null, new DismissEmitContinuation(callbackSubject, null), 3);
    }
}

/*
 * Receives the Boolean result of an activity result request and passes it unchanged to
 * EasyUtils.onPermissionResult; the class keeps no state.
 */
package com.lorrafen.wrappers;

import androidx.activity.result.ActivityResultCallback;

/**
 * Hands the answer of a runtime permission request to EasyUtils, which reports it to the game.
 */
public final class PermissionRequestCallback implements ActivityResultCallback<Boolean> {
    @Override
    public void onActivityResult(Boolean isGranted) {
        EasyUtils.onPermissionResult(isGranted);
    }
}

/*
 * Routes (type, message) pairs to one registered JavaMessageHandler, either directly on the
 * calling thread or posted to the thread that first called Initialize. Messages sent before
 * Initialize, or while no handler is set, are dropped.
 */
package com.lorrafen.wrappers;

import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorrafen.unity.JavaMessageHandler;

public class WrapperMessageSender {
    @Nullable
    private static JavaMessageHandler javaMessageHandler;
    @Nullable
    private static Handler unityMainThreadHandler;

    public static void Initialize(JavaMessageHandler messageHandler) {
        WrapperMessageSender.javaMessageHandler = messageHandler;
        if (unityMainThreadHandler == null) {
            // The no-argument Handler binds to the current thread's Looper and throws if that
            // thread has none. It is created only once, so later Initialize calls change the
            // handler but keep the first thread.
            unityMainThreadHandler = new Handler();
        }
    }

    public static void SendMessage(@NonNull String type, @NonNull String message) {
        // Defaults to the posted, asynchronous route.
        WrapperMessageSender.SendMessage(type, message, Boolean.valueOf(true));
    }

    public static void SendMessage(@NonNull final String type, @NonNull final String message, Boolean forwardToUnity) {
        if (forwardToUnity.booleanValue()) {
            Runnable onUnityThread = new Runnable() {
                @Override
                public final void run() {
                    WrapperMessageSender.dispatchMessage(type, message);
                }
            };
            runOnUnityThread(onUnityThread);
        } else {
            // With forwarding off, delivery happens synchronously on the caller's thread.
            WrapperMessageSender.deliverMessage(type, message);
        }
    }

    public static void dispatchMessage(String type, String message) {
        WrapperMessageSender.deliverMessage(type, message);
    }

    private static void deliverMessage(String type, String message) {
        JavaMessageHandler handler = javaMessageHandler;
        if (handler != null) {
            handler.onMessage(type, message);
        }
    }

    private static void runOnUnityThread(@NonNull Runnable onUnityThread) {
        Handler handler = unityMainThreadHandler;
        if (handler != null) {
            handler.post(onUnityThread);
        }
    }
}

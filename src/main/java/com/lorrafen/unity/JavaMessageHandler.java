/*
 * Callback that receives an event name and a payload string; @Keep stops shrinkers from removing
 * it.
 */
package com.lorrafen.unity;

import androidx.annotation.Keep;

@Keep
public interface JavaMessageHandler {
    @Keep
    void onMessage(String event, String json);
}

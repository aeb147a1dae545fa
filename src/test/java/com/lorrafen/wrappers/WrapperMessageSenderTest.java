/*
 * Checks that WrapperMessageSender posts a message to the main looper by default, so the handler
 * sees nothing until the looper idles. A false third argument delivers the message at once. The
 * received list keeps delivery order.
 */
package com.lorrafen.wrappers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WrapperMessageSenderTest {
    @Test
    public void messagesReachTheGameHandlerOnItsThreadOrAtOnce() {
        List<String> received = new ArrayList<>();
        WrapperMessageSender.Initialize((event, json) -> received.add(event + ":" + json));
        WrapperMessageSender.SendMessage("EPosted", "{}");
        assertTrue(received.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        WrapperMessageSender.SendMessage("EDirect", "{\"a\":1}", false);
        assertEquals(List.of("EPosted:{}", "EDirect:{\"a\":1}"), received);
    }
}

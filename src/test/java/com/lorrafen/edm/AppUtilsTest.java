/*
 * Checks two AppUtils calls under Robolectric: the version code, read once an activity is set as
 * UnityPlayer.currentActivity, and an asynchronous Adjust id request that answers through a Unity
 * message to the given object and method. The answer is looked for in UnityPlayer.sentMessages
 * rather than returned.
 */
package com.lorrafen.edm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppUtilsTest {
    @Test
    public void versionCodeAndAdjustIdAnswerTheGame() throws Exception {
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(1, AppUtils.GetVersionCode());
        // Offline, Adjust gives no id: the game is still answered, with "", once the wait is over.
        AppUtils.GetAdjustIdAsync("Game", "OnAdjustId", 200);
        // Polls every 20 ms for up to 10 s, far longer than the wait passed above; it stops as
        // soon as the message appears, and the assertion prints all sent messages if it never
        // does.
        long end = System.currentTimeMillis() + 10_000;
        while (!UnityPlayer.sentMessages.contains("Game.OnAdjustId()") && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(UnityPlayer.sentMessages.toString(), UnityPlayer.sentMessages.contains("Game.OnAdjustId()"));
    }
}

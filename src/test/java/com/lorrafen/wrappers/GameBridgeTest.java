/*
 * Checks two EasyUtils bridges through a TemplateActivity. In the first, a denied notification
 * permission reaches the game handler, and a second request is answered again without a new system
 * request. In the second, GetDeeplink follows the launch intent, then a new intent, and reads
 * empty after a reset.
 */
package com.lorrafen.wrappers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.lorrafen.modules.unity.UnityPlugin;
import com.lorrafen.template.TemplateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GameBridgeTest {
    @Test
    public void permissionAnswerReachesTheGameAndThePlayerIsAskedOnce() {
        TemplateActivity host = Robolectric.buildActivity(TemplateActivity.class).setup().get();
        List<String> game = new ArrayList<>();
        UnityPlugin.UnityInit("{\"logs\":false}", (event, json) -> game.add(event + " " + json));

        EasyUtils.RequestNotificationPermission();
        ShadowActivity.PermissionsRequest asked = shadowOf(host).getLastRequestedPermission();
        // -1 is PackageManager.PERMISSION_DENIED, the player's refusal.
        host.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{-1});
        EasyUtils.RequestNotificationPermission();

        String denied = "EPermissionRequestResult {\"permission\":\"android.permission.POST_NOTIFICATIONS\",\"result\":false}";
        // Two identical denied events are expected: one from the answer and one from the repeated
        // request.
        assertEquals(List.of(denied, denied), game);
        // assertSame proves that the second request recorded no new permission request.
        assertSame(asked, shadowOf(host).getLastRequestedPermission());
    }

    @Test
    public void deepLinkOfTheLaunchAndOfANewIntentIsReadBack() {
        Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse("sampleapps://a"));
        ActivityController<TemplateActivity> host = Robolectric.buildActivity(TemplateActivity.class, launch).setup();
        assertEquals("sampleapps://a", EasyUtils.GetDeeplink());
        host.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("sampleapps://b")));
        assertEquals("sampleapps://b", EasyUtils.GetDeeplink());
        // After ResetDeeplink the link reads as the empty string, not null.
        EasyUtils.ResetDeeplink();
        assertEquals("", EasyUtils.GetDeeplink());
    }
}

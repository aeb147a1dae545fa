/*
 * Walks the plug-in surface the way a Unity game would and prints each answer instead of asserting
 * on it. play marks the device online, creates the ads component and launches the host with a deep
 * link. It then calls the Unity, identification, device, permission, rating, ads, app and billing
 * entry points in that order, pumping the main looper wherever an answer is posted. crossPromo
 * reuses LanviTecPluginTest's start and serving helpers with its own local server and counts cross
 * promo messages. settle and the idleFor loops let posted and delayed work through.
 */
package com.lorrafen.template;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.system.OsConstants;

import com.google.gson.JsonObject;
import com.lorrafen.DeviceHelper;
import com.lorrafen.ads.Ads;
import com.lorrafen.ads.unity.AdsPlugin;
import com.lorrafen.billing.unity.BillingPlugin;
import com.lorrafen.edm.AppUtils;
import com.lorrafen.edm.CpuUtils;
import com.lorrafen.edm.RamUtils;
import com.lorrafen.identification.unity.IdentificationPlugin;
import com.lorrafen.lanvitec.ui.LanviTecActivity;
import com.lorrafen.lanvitec.unity.LanviTecPlugin;
import com.lorrafen.lanvitec.unity.LanviTecPluginTest;
import com.lorrafen.modules.unity.UnityPlugin;
import com.lorrafen.unity.RateUsHelper;
import com.lorrafen.wrappers.EasyUtils;
import com.lorrafen.wrappers.WrapperMessageSender;
import com.unity3d.player.UnityPlayerActivity;

import configserver.LocalConfigServer;

import identification.AdConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowOs;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Plays the game's part on the started app (the banner controller needs its session and analytics): starts the Unity host, registers a handler that prints each message, calls
 * the plug-ins and helpers as the game would and prints what they answer.
 * Run: mvn test -Dtest=GameExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
    /**
     * Prints one call and its answer in the shared [example] form.
     */
    static void answer(String call, Object value) {
        System.out.println("[example] " + call + " -> " + value);
    }

    /** Lets messages sent from background threads reach the game's handler on the main thread. */
    static void settle() {
        // Fifty passes of idle plus a 20 ms sleep give background threads about one second of real
        // time to post to the main thread.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * A banner counts as shown only when a MaxAdView directly in the content is visible and has at
     * least one child view of its own.
     */
    static boolean bannerShown(android.view.ViewGroup content) {
        for (int i = 0; i < content.getChildCount(); i++) {
            android.view.View view = content.getChildAt(i);
            if (view instanceof com.applovin.mediation.ads.MaxAdView && view.isShown() && ((android.view.ViewGroup) view).getChildCount() > 0) return true;
        }
        return false;
    }

    @Test
    public void play() {
        // The device is online.
        android.net.ConnectivityManager connectivity =
                RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class);
        android.net.NetworkCapabilities online = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
        // The ads component, as StoryPuzzleApplication.onAppCreate creates it at start, before any activity.
        Ads.holder.getOrCreate(RuntimeEnvironment.getApplication());
        // The deep link and the source extra are what GetDeeplink and GetLaunchParameters print
        // later; the second launch only changes source to notification.
        Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse("sampleapps://level?id=7"))
                .setClass(RuntimeEnvironment.getApplication(), TemplateActivity.class)
                .putExtra("source", "push");
        org.robolectric.android.controller.ActivityController<TemplateActivity> hostController =
                Robolectric.buildActivity(TemplateActivity.class, launch).setup();
        TemplateActivity host = hostController.get();

        UnityPlugin.UnityInit("{\"logs\":false}", (event, json) -> System.out.println("[game handler] " + event + " " + json));
        answer("UnityPlugin.GetModuleVersion", UnityPlugin.GetModuleVersion());
        answer("UnityPlugin.GetModuleStream", UnityPlugin.GetModuleStream());
        answer("UnityPlugin.GetFeatures", Arrays.toString(UnityPlugin.GetFeatures()));
        answer("UnityPlugin.isStreamMute(MUSIC)", UnityPlugin.isStreamMute(AudioManager.STREAM_MUSIC));
        answer("UnityPlugin.getStreamVolume(MUSIC)", UnityPlugin.getStreamVolume(AudioManager.STREAM_MUSIC));

        AdConfigManager.getInstance(RuntimeEnvironment.getApplication()); // made at app start (AppInitializer)
        IdentificationPlugin.SetEuid("player-42");
        answer("IdentificationPlugin.GetEuid", IdentificationPlugin.GetEuid());
        answer("IdentificationPlugin.GetEasyAppId", IdentificationPlugin.GetEasyAppId());
        answer("IdentificationPlugin.GetInstallationId", IdentificationPlugin.GetInstallationId());
        // Quoted so the printed value's bounds stay visible even when it is empty.
        answer("IdentificationPlugin.GetAdjustId", "'" + IdentificationPlugin.GetAdjustId() + "'");
        // The advertising id call may throw IllegalStateException; its message is printed instead
        // of failing the run.
        try {
            answer("IdentificationPlugin.GetAdvertisingId", IdentificationPlugin.GetAdvertisingId());
        } catch (IllegalStateException e) {
            answer("IdentificationPlugin.GetAdvertisingId fails", e.getMessage());
        }

        answer("EasyUtils.GetDeviceScale", EasyUtils.GetDeviceScale());
        answer("EasyUtils.GetInstallDate", EasyUtils.GetInstallDate());
        answer("EasyUtils.GetIsDarkMode", EasyUtils.GetIsDarkMode());
        answer("EasyUtils.GetPreferredLanguages", EasyUtils.GetPreferredLanguages());
        answer("EasyUtils.GetPreferredLanguagesObsolete", EasyUtils.GetPreferredLanguagesObsolete());
        answer("EasyUtils.GetTargetSdk", EasyUtils.GetTargetSdk());
        answer("EasyUtils.IsEmojiSafe", EasyUtils.IsEmojiSafe());
        answer("EasyUtils.GetDeeplink", EasyUtils.GetDeeplink());
        answer("EasyUtils.GetLaunchParameters", EasyUtils.GetLaunchParameters());
        // A second launch while the game runs (the host is singleTask) reaches it as a new intent.
        hostController.newIntent(new Intent(launch).putExtra("source", "notification"));
        answer("EasyUtils.GetLaunchParameters after a new intent", EasyUtils.GetLaunchParameters());
        EasyUtils.ResetDeeplink();
        // Printed in quotes to show what GetDeeplink returns once the link has been reset.
        answer("EasyUtils.ResetDeeplink; GetDeeplink", "'" + EasyUtils.GetDeeplink() + "'");
        answer("EasyUtils.GetStatusBarHeight", EasyUtils.GetStatusBarHeight());
        EasyUtils.SetStatusBarStyle(true);
        DeviceHelper.hideStatusBar();
        UnityPlugin.ShowStatusBar();
        // The idle lets anything the status bar calls posted run before the scale is read.
        shadowOf(Looper.getMainLooper()).idle();
        answer("DeviceHelper.getNativeScale", DeviceHelper.getNativeScale());
        // The host's core count stands for the device's (Robolectric does not answer sysconf itself).
        ShadowOs.setSysconfValue(OsConstants._SC_NPROCESSORS_CONF, Runtime.getRuntime().availableProcessors());
        answer("CpuUtils.getCpuUsage", CpuUtils.getCpuUsage());
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // Shifting by 20 turns MiB into bytes, giving a known split of 1536 of 3840 MiB available,
        // which is 40 %.
        memory.availMem = 1536L << 20;
        memory.totalMem = 3840L << 20;
        shadowOf(host.getSystemService(ActivityManager.class)).setMemoryInfo(memory);
        answer("RamUtils.getRamUsage", RamUtils.getRamUsage());

        answer("EasyUtils.IsNotificationPermissionGranted", EasyUtils.IsNotificationPermissionGranted());
        EasyUtils.RequestNotificationPermission();
        // The last permission request the host made. Answering it with 0,
        // PackageManager.PERMISSION_GRANTED, plays the player allowing it.
        ShadowActivity.PermissionsRequest asked = shadowOf(host).getLastRequestedPermission();
        answer("the system is asked for", Arrays.toString(asked.requestedPermissions) + "; the player allows it");
        host.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0});
        shadowOf(Looper.getMainLooper()).idle();

        RateUsHelper.OpenAppInPlayStore("com.lorrafen.cross.logic.puzzle");
        // The store call starts an activity from the host; its data is the link that was built for
        // the package name.
        answer("RateUsHelper.OpenAppInPlayStore opens", shadowOf(host).getNextStartedActivity().getData());
        RateUsHelper.ShowRateUsDialog();
        shadowOf(Looper.getMainLooper()).idle();
        answer("RateUsHelper.ShowRateUsDialog", "asked the Play review service (no store here: no answer)");

        AdsPlugin.AdsInit("{\"logs\":false}");
        while (!Ads.getInstance().initJob().isCompleted()) settle();
        // Three more settles let what the init posted reach the handler before the ads calls.
        for (int i = 0; i < 3; i++) settle();
        AdsPlugin.SetAppScreen("level");
        AdsPlugin.SetLevelAttempt(3);
        AdsPlugin.TrackUserAction();
        AdsPlugin.ShowMaxMediationDebugger();
        AdsPlugin.EnableBanner();
        // The position is passed as a JSON string literal, quotes included.
        AdsPlugin.ShowBanner("main", "\"bottom\"");
        android.view.ViewGroup content = host.findViewById(android.R.id.content);
        // The placeholder network loads the banner after a short delay.
        for (int i = 0; i < 50 && !bannerShown(content); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        answer("AdsPlugin.ShowBanner(main, bottom): views in the game's content", content.getChildCount());
        answer("AdsPlugin.ShowBanner(main, bottom): a loaded MAX banner shows", bannerShown(content));
        answer("AdsPlugin.GetBannerHeight", AdsPlugin.GetBannerHeight());
        AdsPlugin.HideBanner();
        settle();
        // The child count after hiding shows whether the banner view left the content or only
        // stopped showing.
        answer("AdsPlugin.HideBanner: views in the game's content", content.getChildCount());
        answer("AdsPlugin.GetLastCrashTimeInterval", AdsPlugin.GetLastCrashTimeInterval());
        answer("AdsPlugin.GetLastAnrTimeInterval", AdsPlugin.GetLastAnrTimeInterval());
        AdsPlugin.EnableInterstitial();
        // The placeholder network loads after a short delay.
        for (int i = 0; i < 50 && !AdsPlugin.IsInterstitialCached("level_end"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        answer("AdsPlugin.IsInterstitialReady(level_end)", AdsPlugin.IsInterstitialReady("level_end"));
        // Kept so the dismiss below runs only when the show actually opened the placeholder
        // dialog.
        boolean shown = AdsPlugin.ShowInterstitial("level_end");
        answer("AdsPlugin.ShowInterstitial(level_end)", shown);
        settle();
        // The player closes the placeholder ad.
        if (shown) ShadowDialog.getLatestDialog().dismiss();
        settle();
        // Each of the next two shows is printed after one change: first the updated delay, then
        // the remove-ads flag.
        AdsPlugin.UpdateInterDelay();
        answer("AdsPlugin.ShowInterstitial(level_end) again inside the delay", AdsPlugin.ShowInterstitial("level_end"));
        AdsPlugin.SetRemoveAdsPurchased(true);
        settle();
        answer("AdsPlugin.ShowInterstitial(level_end) after remove-ads", AdsPlugin.ShowInterstitial("level_end"));

        answer("AppUtils.GetVersionCode", AppUtils.GetVersionCode());
        answer("AppUtils.GetAdjustId", AppUtils.GetAdjustId());
        // Answers later through a Unity message to Game.OnAdjustId once the given wait is over,
        // not as a return value.
        AppUtils.GetAdjustIdAsync("Game", "OnAdjustId", 500);

        // The store (no Play Store here: the game hears the billing client's own answer).
        WrapperMessageSender.Initialize((event, json) -> System.out.println("[game handler] " + event + " " + json));
        // Init declares coins as consumable and vip as a subscription; load and buy then refer to
        // them by id.
        BillingPlugin.EasyStoreInit("{\"consumable\":[\"coins\"],\"subs\":[\"vip\"],\"appKey\":\"key\"}");
        BillingPlugin.EasyStoreLoad("{\"productIds\":[\"coins\",\"vip\"]}");
        BillingPlugin.EasyStoreBuy("{\"productId\":\"coins\"}");
        settle();
    }

    /** The cross-promo calls, with campaigns the local config server serves. */
    @Test
    public void crossPromo() throws Exception {
        // Stopped in finally, so a helper that times out still releases the server.
        LocalConfigServer server = LocalConfigServer.start(new JsonObject());
        try {
            List<String> received = new CopyOnWriteArrayList<>();
            UnityPlugin.UnityInit("{}", (event, json) -> {
                System.out.println("[game handler] " + event + " " + json);
                if (event.equals("ELanviTecCallbackChanged")) received.add(json);
            });
            UnityPlayerActivity host = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
            LanviTecPluginTest.startCrossPromo();
            LanviTecPlugin.LanviTecInit();
            LanviTecPluginTest.serveCampaigns(server, "promo_inter", "promo_reward");
            answer("LanviTecPlugin.LanviTecShow", LanviTecPlugin.LanviTecShow());
            // Interstitial: waits for one message, shown, then closes the screen and waits for the
            // second, closed.
            showUntil(host, received, 1);
            answer("LanviTecPlugin.LanviTecShowRewarded", LanviTecPlugin.LanviTecShowRewarded());
            // Two messages are already in the list, so 4 waits for the rewarded screen's shown and
            // reward, and 5 for its close.
            showUntil(host, received, 4);
        } finally {
            server.stop();
        }
    }

    /** The player looks at the campaign screen until the game heard [count] answers, then closes it. */
    private static void showUntil(UnityPlayerActivity host, List<String> received, int count) {
        // Opens the screen from the last intent the host started, waits until count messages have
        // arrived, then destroys it and waits for one more.
        ActivityController<LanviTecActivity> screen =
                Robolectric.buildActivity(LanviTecActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        LanviTecPluginTest.waitFor(() -> received.size() >= count);
        screen.destroy();
        LanviTecPluginTest.waitFor(() -> received.size() >= count + 1);
    }
}

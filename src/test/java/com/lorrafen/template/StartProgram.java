/*
 * Reproduces a launch from the manifest under Robolectric. The local servers are started once for
 * the class. The test then creates each declared provider and resolves and builds the launcher
 * activity. It polls until the consent button is visible, clicks it and checks that the next
 * started activity is TemplateActivity. A sandbox deep link is then resolved to its activity, and
 * the sandbox id found in the config preferences is printed. waitFor idles the same main looper
 * that the flow posts to, and each probe returns null until its state is reached.
 */
package com.lorrafen.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lorrafen.cross.logic.puzzle.R;
import analyticsserver.LocalAnalyticsServer;
import com.google.gson.JsonObject;
import configserver.LocalConfigServer;
import consentserver.LocalConsentServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the program as the launcher would, from its manifest: the application, its content
 * providers (which build the SDK modules), then the launcher activity; accepts the consent request
 * by clicking its button, as a user would, and follows the flow to the Unity host, printing each
 * step. The game's part then is GameExample.
 * Run: mvn test -Dtest=StartProgram -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram {
    /** Runs before Robolectric creates the application (it does so for each test). */
    @BeforeClass
    public static void startTheServers() throws java.io.IOException {
        // The servers the app talks to, each on a loopback port its setting points at: the consent
        // applies server (region 0: outside the EU), the config server and the analytics server (the
        // manifest's test keys).
        LocalConsentServer.start(0);
        // The config server starts with an empty JSON object as its config.
        LocalConfigServer.start(new JsonObject());
        // The analytics server is keyed with the same test key pair the manifest names.
        new LocalAnalyticsServer("test-api-key", "test-hmac-key").start();
    }

    /**
     * Prefixes every printed step, so the launch trace can be told apart from other output.
     */
    private static void step(String what) {
        System.out.println("[start] " + what);
    }

    @SuppressWarnings("unchecked")
    @Test
    public void launchAcceptConsentAndReachTheUnityHost() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        step("application " + app.getClass().getName());
        PackageManager pm = app.getPackageManager();
        // Robolectric does not start the manifest's providers by itself.
        ProviderInfo[] providers = pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        // A null providers array, meaning no provider was declared, becomes an empty loop rather
        // than a NullPointerException.
        for (ProviderInfo provider : providers == null ? new ProviderInfo[0] : providers) {
            // Each provider class is loaded by its manifest name and registered under its
            // authority. This cast is unchecked, hence the annotation on the method.
            Robolectric.setupContentProvider((Class<ContentProvider>) Class.forName(provider.name), provider.authority);
            step("provider " + provider.name);
        }

        // Mirrors the launcher's intent: MAIN with LAUNCHER, limited to this package so that only
        // this app's activities resolve.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = pm.resolveActivity(launch, 0);
        assertNotNull("no launcher activity in the manifest", launcher);
        Class<? extends Activity> splashClass = (Class<? extends Activity>) Class.forName(launcher.activityInfo.name);
        // The launch intent is handed to the activity, and setup runs create, start and resume.
        Activity splash = Robolectric.buildActivity(splashClass, launch).setup().get();
        step("launcher activity " + splashClass.getName());

        // The consent flow shows its first screen after the start-up wait.
        View accept = waitFor(() -> visible(splash.findViewById(R.id.positiveAction)));
        TextView message = splash.findViewById(R.id.message);
        step("screen shown: consent request: " + message.getText());
        accept.performClick();
        step("consent accepted (clicked \"" + ((TextView) accept).getText() + "\")");

        // Polls until the splash has started another activity, and takes that intent off
        // Robolectric's started-activity queue.
        Intent next = waitFor(() -> shadowOf(app).getNextStartedActivity());
        step("activity reached: " + next.getComponent().getClassName() + ", splash finished: " + splash.isFinishing());
        assertEquals(TemplateActivity.class.getName(), next.getComponent().getClassName());

        // Robolectric records started activities without launching them, so the host is built here
        // from the recorded intent.
        Robolectric.buildActivity(TemplateActivity.class, next).setup();
        step("Unity host started; the game's calls: GameExample");

        // A sandbox deep link opens the launcher as well; the app start's deep link handler names the config to ask for.
        Intent sandbox = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("sampleapps://sandbox_qa?id=config-7"));
        ResolveInfo linked = pm.resolveActivity(sandbox, 0);
        // The deep-linked activity is only created, not started or resumed.
        Robolectric.buildActivity((Class<? extends Activity>) Class.forName(linked.activityInfo.name), sandbox).create();
        // The sandbox id is read from the "com.lorrafen.config" preferences and prints null when
        // nothing was written there.
        step("deep link " + sandbox.getData() + " opens " + linked.activityInfo.name + "; the config's sandbox id: "
                + app.getSharedPreferences("com.lorrafen.config", 0).getString("sandbox_id", null));
    }

    private static View visible(View view) {
        // isShown is false while the view or any ancestor is hidden or detached, so a laid-out but
        // invisible button still reads as null.
        return view != null && view.isShown() ? view : null;
    }

    /** Runs the main looper (the flow's waits run on background threads) until [probe] answers. */
    private static <T> T waitFor(java.util.concurrent.Callable<T> probe) throws Exception {
        // 200 rounds with 50 ms sleeps give about the 10 s named in the error. Each round idles
        // the main looper before probing, so results posted from background threads are seen.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = probe.call();
            if (value != null) return value;
            Thread.sleep(50);
        }
        throw new AssertionError("the launch flow did not get there in 10 s");
    }
}

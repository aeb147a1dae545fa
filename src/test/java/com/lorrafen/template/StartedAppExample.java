/*
 * Runs the game's plugin calls on the app that its manifest application builds. The consent and
 * config servers start inside the test. The sequence is: Unity init with a printing handler, a
 * clock advance and the host activity. Lifecycle init and the session answers follow, then a
 * background and foreground cycle. Next come consent init and the consent start check, ahead of
 * the consent queries and screens. Last, the test waits for the trigger state to be enabled before
 * the metrics calls. GameExample.settle is called between steps, and GameExample.answer prints
 * each result.
 */
package com.lorrafen.template;

import static org.robolectric.Shadows.shadowOf;

import com.google.gson.JsonObject;
import com.lorrafen.consent2.ui.consent.ConsentActivity;
import com.lorrafen.consent2.unity.ConsentPlugin;
import com.lorrafen.lifecycle.unity.LifecyclePlugin;
import com.lorrafen.metrics.unity.MetricsPlugin;
import com.lorrafen.modules.unity.UnityPlugin;

import configserver.LocalConfigServer;
import consent4.ConsentManager;
import consentserver.LocalConsentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/**
 * The game's part on the app as its own start builds it (StoryPuzzleApplication from the manifest): the session,
 * consent and product metrics calls, printing what the game receives.
 * Run: mvn test -Dtest=StartedAppExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartedAppExample {
    /** The session, product metrics and consent calls, on the app as its own start builds it. */
    @Test
    public void sessionMetricsAndConsent() throws Exception {
        LocalConsentServer.start(0);
        // The config carries triggers with enabled set to 1, which is the state the loop before
        // the metrics calls waits for.
        LocalConfigServer.start(new JsonObject())
                .triggers(com.google.gson.JsonParser.parseString("{\"enabled\":1}").getAsJsonObject());
        UnityPlugin.UnityInit("{}", (event, json) -> System.out.println("[game handler] " + event + " " + json));
        // Past the start's first seconds, as the config's session wait expects.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(20));
        // The controller is kept so the host can later be paused, stopped and brought back.
        ActivityController<TemplateActivity> host = Robolectric.buildActivity(TemplateActivity.class).setup();
        LifecyclePlugin.LifecycleInit();
        GameExample.settle();
        GameExample.answer("LifecyclePlugin.GetCurrentSessionId", LifecyclePlugin.GetCurrentSessionId());
        GameExample.answer("LifecyclePlugin.GetCurrentSessionNs", LifecyclePlugin.GetCurrentSessionNs());
        // pause and stop, then start and resume, take the host to the background and back.
        host.pause().stop();
        GameExample.settle();
        host.start().resume();
        GameExample.settle();

        ConsentPlugin.ConsentInit();
        // The consent start check, as the launcher runs it; it releases the config's first request.
        ConsentManager.Instance.get().getConsentComponents().getConsentService().start().blockingAwait();
        GameExample.answer("ConsentPlugin.GetApplies", ConsentPlugin.GetApplies());
        GameExample.answer("ConsentPlugin.HasConsent", ConsentPlugin.HasConsent());
        GameExample.answer("ConsentPlugin.IsPrivacyPreferencesAvailable", ConsentPlugin.IsPrivacyPreferencesAvailable());
        ConsentPlugin.SendEventWithConsentParams("level_start");
        ConsentPlugin.ShowPrivacySettings();
        GameExample.answer("ConsentPlugin.ShowPrivacySettings opens",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        ConsentPlugin.ShowPrivacyPolicy();
        // The intent recorded for the privacy policy is used to build a real ConsentActivity,
        // whose fragments can then be read.
        ActivityController<ConsentActivity> policy = Robolectric.buildActivity(ConsentActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        GameExample.settle();
        GameExample.answer("ConsentPlugin.ShowPrivacyPolicy shows", policy.get().getSupportFragmentManager().getFragments());
        // Tearing down the policy screen and cycling the host puts the host back in front before
        // the next screen calls.
        policy.pause().stop().destroy();
        host.pause().resume();
        ConsentPlugin.ShowTerms();
        // For these screens the extras of the recorded intent are printed rather than its class.
        GameExample.answer("ConsentPlugin.ShowTerms opens", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getExtras());
        ConsentPlugin.ShowPrivacyPreferences();
        GameExample.answer("ConsentPlugin.ShowPrivacyPreferences opens",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getExtras());
        ConsentPlugin.SubscribeOnConsentChanges();
        ConsentPlugin.SubscribeOnDeleteUserData();
        ConsentPlugin.DeleteUserDataFinished();

        // Settles up to 100 times until the processor, read as ConfigUpdateTriggerManagerImpl,
        // reports its trigger state enabled; after 100 tries it carries on regardless.
        for (int i = 0; i < 100 && !((io.ConfigUpdateTriggerManagerImpl) app.metrics.Component.Companion.getInstance().getProcessor()).getTriggerState().getEnabled(); i++) GameExample.settle();
        // A JSON array of one lifetime int metric, level, starting at 1; the increment is passed
        // as the string "2".
        MetricsPlugin.RegisterMetrics("[{\"key\":\"level\",\"ttl\":\"lifetime\",\"type\":\"int\",\"value\":1}]");
        MetricsPlugin.IncMetric("level", "2");
        GameExample.answer("MetricsPlugin.RegisterMetrics(level=1); IncMetric(level, 2): metrics",
                app.metrics.Component.Companion.getInstance().getProcessor().getMetrics());
        // SetMetric passes 7, again as a string, and the metrics are printed after it.
        MetricsPlugin.SetMetric("level", "7");
        GameExample.answer("MetricsPlugin.SetMetric(level, 7): metrics", app.metrics.Component.Companion.getInstance().getProcessor().getMetrics());
        MetricsPlugin.UnregisterMetric("level");
        MetricsPlugin.ResetMetrics();
        MetricsPlugin.UpdateConfig();
        // The metrics are printed once more after the unregister, reset and config update.
        GameExample.answer("MetricsPlugin.UnregisterMetric(level); ResetMetrics; UpdateConfig: metrics",
                app.metrics.Component.Companion.getInstance().getProcessor().getMetrics());
    }
}

/*
 * A Function1 that either hands its argument, as FillableData, to
 * CoreTextFieldSemanticsModifierNode.e, or, for any b other than 0, sends an analytics event
 * through the consent dependencies held by a ConsentManager2.
 */
package androidx.compose.foundation.text.input.internal;

import androidx.compose.ui.autofill.FillableData;

import com.lorrafen.analytics.event.AnalyticsEvent;


import quatelin.ConsentDependencies;

import kotlin.Unit;

import consent4.ConsentManager2;

import kotlin.jvm.functions.Function1;

public final class o implements Function1 {
    // selects which call invoke() forwards to
    public final int b;
    /**
     * Either the semantics node or the ConsentManager2, depending on b.
     */
    public final Object c;

    public o(Object obj, int type) {
        b = type;
        c = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (b) {
            case 0:
                return CoreTextFieldSemanticsModifierNode.e((CoreTextFieldSemanticsModifierNode) c, (FillableData) obj);
            // The incoming argument is ignored on this path; only c is used.
            default:
                ConsentManager2 consentManager2 = (ConsentManager2) c;
                ConsentDependencies consentDependencies = consentManager2.consentStore;
                // Builds an event named gdpr_screens_closed with both boolean options false. The
                // settings and the opt-in provider each add their fields before build, so the sent
                // event carries data from both.
                AnalyticsEvent.AnalyticsEventBuilder analyticsEventBuilder = new AnalyticsEvent.AnalyticsEventBuilder("gdpr_screens_closed", false, false);
                consentDependencies.settings.fillEvent(analyticsEventBuilder);
                consentDependencies.optInInfoProvider.fillEvent(analyticsEventBuilder);
                AnalyticsEvent event = analyticsEventBuilder.build();
                // Sends the finished event through the consent store's config, then returns Unit.
                consentDependencies.config.sendEvent(event);
                return Unit.INSTANCE;
        }
    }
}

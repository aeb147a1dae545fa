// Stand-in for com.google.firebase.analytics.FirebaseAnalytics (firebase-analytics, not served here): one instance
// per process that keeps the logged events, the consent and the collection flag; nothing is sent anywhere.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public final class FirebaseAnalytics {
    public enum ConsentType { AD_STORAGE, ANALYTICS_STORAGE, AD_USER_DATA, AD_PERSONALIZATION }

    public enum ConsentStatus { GRANTED, DENIED }

    private static FirebaseAnalytics instance;

    public final List<String> loggedEvents = new ArrayList<>();
    public final Map<ConsentType, ConsentStatus> consent = new EnumMap<>(ConsentType.class);
    public boolean collectionEnabled = true;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        // The params bundle is dropped and only the event name is kept, whereas Firebase Analytics
        // records the parameters with the event.
        if (collectionEnabled) loggedEvents.add(name);
    }

    public void setConsent(Map<ConsentType, ConsentStatus> consentSettings) {
        consent.putAll(consentSettings);
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    public void resetAnalyticsData() {
        loggedEvents.clear();
    }

    /** No app instance id here: the task answers null. */
    public com.google.android.gms.tasks.Task<String> getAppInstanceId() {
        return com.google.android.gms.tasks.Tasks.forResult(null);
    }
}

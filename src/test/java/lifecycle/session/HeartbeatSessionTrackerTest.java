/*
 * Feeds the session trackers a hand-made SessionTracker whose session never changes and whose
 * flows emit nothing, so each test sees one fixed state. The first test checks what a listener
 * receives on registration and the interval derived from its request. The second builds the same
 * tracker graph as startTheAppLifecycle on that fixed session and checks only isEnabled.
 */
package lifecycle.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ads.analytics.AnalyticsHolder;
import analytics2.Analytics;
import android.app.Application;
import app.lifecycle.adjust.AdjustStateTrackerImpl;
import app.session.ActiveStateFlow;
import app.session.Session;
import app.session.SessionInfo;
import app.session.SessionTracker;
import java.util.ArrayList;
import java.util.List;
import kotlin.Pair;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A new listener hears the current session state at once; the heartbeat interval stays within 5..30 s; an upgrade keeps its new sessions. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // a plain application: the trackers are built here, not by the app start
public class HeartbeatSessionTrackerTest {

    /**
     * Each sessionStateFlow call creates a new MutableStateFlow holding the same session, and
     * isForeground always answers true.
     */
    private static SessionTracker trackerOf(Session session) {
        return new SessionTracker() {
            public StateFlow<SessionInfo> sessionStateFlow() { return StateFlowKt.MutableStateFlow(session); }
            public ActiveStateFlow activeFlow() { return new ActiveStateFlow(FlowKt.emptyFlow()); }
            public Flow<Integer> lifecycleFlow() { return FlowKt.emptyFlow(); }
            public boolean isForeground() { return true; }
            public Session getSession() { return session; }
        };
    }

    @Test
    public void listenerGetsCurrentStateAndIntervalIsClamped() {
        SessionTracker tracker = trackerOf(new Session(new Pair<>(3, 1), 101));
        HeartbeatSessionTrackerImpl heartbeat = new HeartbeatSessionTrackerImpl(
                tracker, new SessionRelayPreferences(RuntimeEnvironment.getApplication()));
        List<Integer> states = new ArrayList<>();
        heartbeat.addListener(new SessionListener() {
            public long getInterval() { return 2_000L; }
            // Only the state is recorded; sinceHeartbeat is ignored.
            public void onSessionStateChanged(int state, long sinceHeartbeat) { states.add(state); }
        });
        // The list holds one entry as soon as addListener returns, with no heartbeat or flow
        // emission in between.
        assertEquals(List.of(101), states);
        // The listener asks for 2 000 ms, which is below the 5 s floor, so the interval is raised
        // to 5 000 ms.
        assertEquals(5_000L, heartbeat.getIntervalMs());
    }

    /** An upgrade (session 3 at the first start) without Adjust data keeps counting new sessions. */
    @Test
    public void upgradeWithoutAdjustDataKeepsNewSessionsEnabled() {
        Application app = RuntimeEnvironment.getApplication();
        SessionTracker tracker = trackerOf(new Session(new Pair<>(3, 1), 101));
        SessionRelayPreferences prefs = new SessionRelayPreferences(app);
        NewSessionTrackerImpl sessions = new NewSessionTrackerImpl(tracker, new HeartbeatSessionTrackerImpl(tracker, prefs),
                new AdjustStateTrackerImpl(app), prefs, new AnalyticsHolder(new Analytics(new Analytics.AnalyticsDi(tracker))));
        assertTrue(sessions.getSession().isEnabled());
    }
}

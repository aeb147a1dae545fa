package lifecycle.session;

import static org.junit.Assert.assertEquals;

import android.app.Application;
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

/** A new listener hears the current session state at once; the heartbeat interval stays within 5..30 s. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // a plain application: the trackers are built here, not by the app start
public class HeartbeatSessionTrackerTest {

    @Test
    public void listenerGetsCurrentStateAndIntervalIsClamped() {
        Session session = new Session(new Pair<>(3, 1), 101);
        SessionTracker tracker = new SessionTracker() {
            public StateFlow<SessionInfo> sessionStateFlow() { return StateFlowKt.MutableStateFlow(session); }
            public ActiveStateFlow activeFlow() { return new ActiveStateFlow(FlowKt.emptyFlow()); }
            public Flow<Integer> lifecycleFlow() { return FlowKt.emptyFlow(); }
            public boolean isForeground() { return true; }
            public Session getSession() { return session; }
        };
        HeartbeatSessionTrackerImpl heartbeat = new HeartbeatSessionTrackerImpl(
                tracker, new SessionRelayPreferences(RuntimeEnvironment.getApplication()));
        List<Integer> states = new ArrayList<>();
        heartbeat.addListener(new SessionListener() {
            public long getInterval() { return 2_000L; }
            public void onSessionStateChanged(int state, long sinceHeartbeat) { states.add(state); }
        });
        assertEquals(List.of(101), states);
        assertEquals(5_000L, heartbeat.getIntervalMs());
    }
}

/*
 * A Runnable that chooses one of four calls by kind. Kind 0 calls b on the target with the
 * argument. Kinds 1 and 2 and the default branch each pass the target, then the argument, to a
 * static method. Any kind that is not 0, 1 or 2 runs the default branch. Casts happen only when
 * the task runs, so a mismatch surfaces as a ClassCastException at that point.
 */
package tasks;

import android.app.job.JobParameters;

import com.lormetix.adn.a.H;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.ironsource.B2;

import java.util.Map;

import net.pubnative.lite.sdk.mraid.nativefeature.MRAIDNativeFeatureProvider;

public final class MultiTask implements Runnable {
    public final Object target;
    public final Object argument;
    public final int kind;

    public MultiTask(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                com.lormetix.adn.u.b_2.a_2 listener = (com.lormetix.adn.u.b_2.a_2) target;
                H video = (H) argument;
                listener.b(video);
                break;
            case 1:
                JobInfoSchedulerService service = (JobInfoSchedulerService) target;
                JobParameters parameters = (JobParameters) argument;
                JobInfoSchedulerService.a(service, parameters);
                break;
            case 2:
                B2 bridge = (B2) target;
                // The argument is cast to a raw Map, so its key and value types are not checked
                // here.
                Map spec = (Map) argument;
                B2.R(bridge, spec);
                break;
            default: // case 3:
                MRAIDNativeFeatureProvider provider = (MRAIDNativeFeatureProvider) target;
                String eventType = (String) argument;
                MRAIDNativeFeatureProvider.b(provider, eventType);
                break;
        }
    }
}

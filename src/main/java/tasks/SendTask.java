/*
 * A Runnable that chooses among three calls by kind. Kind 0 calls a on the target. Kind 1 passes
 * the target and the function to the static Completable.a. Any other kind sends through the
 * ReportSender's transport at HIGHEST priority, blocking until the send returns or throws, and
 * then counts the latch down.
 */
package tasks;

import com.lormetix.adn.a.H;
import com.google.android.datatransport.Priority;
import com.google.android.datatransport.runtime.ForcedSender;
import com.ogury.ad.async.Completable;

import kotlin.jvm.functions.Function0;

import java.util.concurrent.CountDownLatch;

import reports.ReportSender;

public final class SendTask implements Runnable {
    public final Object target;
    public final Object argument;
    public final int kind;

    public SendTask(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                com.lormetix.adn.u.m.a_2 listener = (com.lormetix.adn.u.m.a_2) target;
                H video = (H) argument;
                listener.a(video);
                break;
            case 1:
                Completable ad = (Completable) target;
                Function0 function = (Function0) argument;
                Completable.a(ad, function);
                break;
            default: // case 2:
                ReportSender manager = (ReportSender) target;
                CountDownLatch countDownLatch = (CountDownLatch) argument;
                try {
                    ForcedSender.sendBlocking(manager.transport, Priority.HIGHEST);
                } catch (Exception e) {
                    // A failed send is ignored; the latch is released either way.
                }
                // This is reached after a normal send and after a caught Exception alike, so a
                // thread waiting on the latch is released in both cases.
                countDownLatch.countDown();
                break;
        }
    }
}

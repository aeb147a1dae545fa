/*
 * Runnable wrapper whose run just calls the static AdRequest.runAltJob.
 */
package io.bidmachine;

public final class AdRequestAltJob implements Runnable{
    public final void run() {
        AdRequest.runAltJob();
    }
}

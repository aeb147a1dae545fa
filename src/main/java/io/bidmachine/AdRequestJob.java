/*
 * Runnable wrapper whose run just calls the static AdRequest.runJob.
 */
package io.bidmachine;

public final class AdRequestJob implements Runnable{

    public final void run() {
        AdRequest.runJob();
    }
}

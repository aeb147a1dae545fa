/*
 * A Runnable that, when run, calls owner.b with the stored attempt and then the delay. It holds
 * the same data as DelayTask but calls b, passing attempt first.
 */
package tasks;

public final class RetryTask implements Runnable {
    public final com.lormetix.adn.u.m.a_2 owner;
    public final int attempt;
    public final long delayMillis;

    public RetryTask(int attempt, long delayMillis, com.lormetix.adn.u.m.a_2 owner) {
        this.owner = owner;
        this.attempt = attempt;
        this.delayMillis = delayMillis;
    }

    @Override
    public final void run() {
        int attempt = this.attempt;
        long delayMillis = this.delayMillis;
        owner.b(attempt, delayMillis);
    }
}

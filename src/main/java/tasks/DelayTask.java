/*
 * A Runnable that, when run, calls owner.a with the stored delay and attempt.
 */
package tasks;

public final class DelayTask implements Runnable {
    public final com.lormetix.adn.u.m.a_2 owner;
    public final long delayMillis;
    public final int attempt;

    /**
     * The constructor takes attempt before delayMillis, but run passes delayMillis first.
     */
    public DelayTask(int attempt, long delayMillis, com.lormetix.adn.u.m.a_2 owner) {
        this.owner = owner;
        this.delayMillis = delayMillis;
        this.attempt = attempt;
    }

    @Override
    public final void run() {
        long delayMillis = this.delayMillis;
        int attempt = this.attempt;
        owner.a(delayMillis, attempt);
    }
}

/*
 * An Executor that hands each Runnable to b_2.a without calling run itself.
 */
package tasks;

import java.util.concurrent.Executor;

public final class DirectExecutor implements Executor {

    @Override
    public final void execute(Runnable runnable) {
        com.lormetix.adn.u.b_2.a(runnable);
    }

}

/*
 * An Executor that passes every submitted Runnable unchanged to g.a.
 */
package tasks;

import com.lormetix.adn.u.g;

import java.util.concurrent.Executor;

public final class BackgroundExecutor implements Executor {

    @Override
    public final void execute(Runnable runnable) {
        g.a(runnable);
    }

}

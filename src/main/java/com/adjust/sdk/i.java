/*
 * Stateless action that passes the given ActivityHandler to ActivityHandler.m when run.
 */
package com.adjust.sdk;

public final class i implements IRunActivityHandler {
    @Override
    public final
    void run(final ActivityHandler activityHandler) {
        ActivityHandler.m(activityHandler);
    }
}

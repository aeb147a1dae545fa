// Stand-in for a class of the in-house ad SDK (com.lormetix.adn, not served): only the nested task type
// that com.lorrafen.edm.EdmTaskRunnable runs.
package com.lormetix.adn.j;

public final class b_2 {
    private b_2() {
    }

    /** A task of the SDK's that the app's runnable runs. */
    public interface a_2 {
        void a();
    }
}

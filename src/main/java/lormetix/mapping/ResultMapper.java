/*
 * Adapts Function by casting its argument to o and returning whatever m.a returns for it.
 */
package lormetix.mapping;

import com.lormetix.adn.a.m;
import com.lormetix.adn.a.o;

import functional.Function;

public final class ResultMapper implements Function {

    @Override
    public final Object apply(Object obj) {
        return m.a((o) obj);
    }

}

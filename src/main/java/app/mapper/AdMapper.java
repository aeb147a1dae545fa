/*
 * Map function that casts its input to B and returns N.b of it.
 */
package app.mapper;

import com.lormetix.adn.a.B;
import com.lormetix.adn.p.N;

import mapping.MapFunction;

public final class AdMapper implements MapFunction {
    @Override
    public final Object apply(Object obj) {
        return N.b((B) obj);
    }
}

/*
 * Map function that casts its input to n and returns b_2.a of it.
 */
package app.mapper;

import com.lormetix.adn.w.n;

import mapping.MapFunction;

public final class InfoMapper implements MapFunction {
    @Override
    public final Object apply(Object obj) {
        return com.lormetix.adn.p.b_2.a((n) obj);
    }
}

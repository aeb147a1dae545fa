/*
 * Predicate over strings: each input is cast to String and judged by Filters.Rules.matches; input
 * of any other type throws ClassCastException.
 */
package app.filter;

import com.lormetix.adn.rules.Filters;

import predicates.Predicate;

public final class StringFilter implements Predicate {
    public StringFilter() {
    }

    @Override // predicates.Predicate
    public final boolean apply(Object obj) {
        return Filters.Rules.matches((String) obj);
    }
}

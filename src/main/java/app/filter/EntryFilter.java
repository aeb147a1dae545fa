/*
 * Predicate over map entries: each input is cast to Map.Entry and judged by Filters.Rules.matches,
 * so input that is not an entry throws ClassCastException.
 */
package app.filter;

import com.lormetix.adn.rules.Filters;

import java.util.Map;

import predicates.Predicate;

public final class EntryFilter implements Predicate {
    public EntryFilter() {
    }

    @Override // predicates.Predicate
    public final boolean apply(Object obj) {
        return Filters.Rules.matches((Map.Entry) obj);
    }
}

/*
 * Decides whether a Filter's expression tree holds for a nested map of values, and separately
 * whether every rule in a filter is well-formed. Matching recurses through AllOf and AnyOf groups
 * down to rules. Each rule resolves its path through nested maps, converts the found value to a
 * Filter.Value and applies its operator. A missing value or a type mismatch yields the rule's
 * missingBehavior instead of a plain false. The class keeps no state between calls.
 */
package io.bidmachine.analytics.internal.container

import io.bidmachine.analytics.Filter
import io.bidmachine.analytics.internal.sql.columnName
import io.bidmachine.analytics.internal.sql.valueName

internal class FilterMatcher {

    // Evaluates the filter against a nested map of values
    fun matches(filter: Filter, nested: Map<String, Any?>?): Boolean {
        return matchesExpression(filter.expression, nested)
    }

    /**
     * Groups short-circuit through all and any, so an empty AllOf is true and an empty AnyOf is
     * false.
     */
    private fun matchesExpression(expr: Filter.Expression, nested: Map<String, Any?>?): Boolean {
        return when (expr) {
            is Filter.Expression.AllOf -> expr.expressions.all { matchesExpression(it, nested) }
            is Filter.Expression.AnyOf -> expr.expressions.any { matchesExpression(it, nested) }
            is Filter.Expression.Rule  -> matchesRule(expr, nested)
        }
    }

    // Checks that every rule of the filter is well-formed, for both AllOf and AnyOf groups.
    fun matches(filter: Filter): Boolean = isTriviallyTrue(filter.expression)

    /**
     * An empty group of either kind returns true, because all on an empty list is true.
     */
    private fun isTriviallyTrue(expr: Filter.Expression): Boolean {
        return when (expr) {
            is Filter.Expression.AllOf -> expr.expressions.all(::isTriviallyTrue)
            is Filter.Expression.AnyOf -> expr.expressions.all(::isTriviallyTrue)
            is Filter.Expression.Rule  -> isWellFormed(expr)
        }
    }

    private fun matchesRule(rule: Filter.Expression.Rule, nested: Map<String, Any?>?): Boolean {
        // Segments before the last pick nested maps, and the last segment, mapped through
        // columnName, is the key read from the map returned. An empty path makes the rule false.
        val container = resolveNested(rule.path, nested)
        val key = rule.path.lastOrNull()?.columnName() ?: return false

        // EXISTS and NOT_EXISTS look only at key presence, so a key mapped to null counts as
        // existing and missingBehavior is never used for them.
        when (rule.op) {
            Filter.Operator.EXISTS      -> return container != null && container.containsKey(key)
            Filter.Operator.NOT_EXISTS  -> return container == null || !container.containsKey(key)
            else -> Unit
        }

        val actual = container?.get(key)
        // Ints widen to LongValue and Floats to DoubleValue, and strings pass through valueName.
        // Null, maps, lists and any other type become null.
        val actualValue = actual.toFilterValue()

        // Missing value or type mismatch -> missing behavior
        if (actualValue == null) return rule.missingBehavior.value
        if (!hasCompatibleTypes(actualValue, rule.values)) return rule.missingBehavior.value

        return when (rule.op) {
            // EQ, NEQ and the ordering operators read only the first expected value, and any
            // further values are ignored.
            Filter.Operator.EQ     -> valuesEqual(actualValue, rule.values.first())
            Filter.Operator.NEQ    -> !valuesEqual(actualValue, rule.values.first())
            // Ordering needs both sides to be NumberValue. Otherwise the result is false, not
            // missingBehavior.
            Filter.Operator.GT     -> {
                val expectedValue = rule.values.first()
                (actualValue is Filter.Value.NumberValue && expectedValue is Filter.Value.NumberValue) &&
                        actualValue > expectedValue
            }
            Filter.Operator.GTE    -> {
                val expectedValue = rule.values.first()
                (actualValue is Filter.Value.NumberValue && expectedValue is Filter.Value.NumberValue) &&
                        actualValue >= expectedValue
            }
            Filter.Operator.LT     -> {
                val expectedValue = rule.values.first()
                (actualValue is Filter.Value.NumberValue && expectedValue is Filter.Value.NumberValue) &&
                        actualValue < expectedValue
            }
            Filter.Operator.LTE    -> {
                val expectedValue = rule.values.first()
                (actualValue is Filter.Value.NumberValue && expectedValue is Filter.Value.NumberValue) &&
                        actualValue <= expectedValue
            }
            // IN is true when any expected value equals the actual one, and NOT_IN only when none
            // do. An empty list gives false for IN and true for NOT_IN.
            Filter.Operator.IN     -> rule.values.any { valuesEqual(it, actualValue) }
            Filter.Operator.NOT_IN -> rule.values.none { valuesEqual(it, actualValue) }
            else -> rule.missingBehavior.value
        }
    }

    // --- Nested resolution helpers ---

    // Returns the map holding the last path segment, or null when the path cannot be followed.
    @Suppress("UNCHECKED_CAST")
    private fun resolveNested(path: List<String>, root: Map<String, Any?>?): Map<String, Any?>? {
        // The path [a, b, c] walks a, then b, from root and returns the map found under b. A
        // single-segment path returns root itself.
        if (path.isEmpty()) return null
        var current: Map<String, Any?>? = root
        for (i in 0 until path.lastIndex) {
            val obj = current ?: return null
            // as? gives null for a missing or non-map value, so the walk stops and the result is
            // null.
            current = obj[path[i].columnName()] as? Map<String, Any?>
        }
        return current
    }

    private fun Any?.toFilterValue(): Filter.Value? {
        return when (this) {
            is String -> Filter.Value.StringValue(this.valueName())
            is Boolean -> Filter.Value.BoolValue(this)
            is Int -> Filter.Value.LongValue(this.toLong())
            is Long -> Filter.Value.LongValue(this)
            is Float -> Filter.Value.DoubleValue(this.toDouble())
            is Double -> Filter.Value.DoubleValue(this)
            else -> null
        }
    }

    /**
     * Expected values are compatible when all of them share the actual value's type, or when the
     * actual value and all expected values are numbers. An empty list is compatible.
     */
    private fun hasCompatibleTypes(
        actualValue: Filter.Value,
        expectedValues: List<Filter.Value>,
    ): Boolean {
        if (expectedValues.isEmpty()) return true

        val actualType = actualValue::class
        // Exact class equality is tried first. The number branch then lets different number
        // classes be compared.
        return expectedValues.all { it::class == actualType } || (
                actualValue is Filter.Value.NumberValue &&
                        expectedValues.all { it is Filter.Value.NumberValue }
                )
    }

    /**
     * Checks only the rule's shape, never any data. EXISTS and NOT_EXISTS must carry no values,
     * and every other operator needs at least one.
     */
    private fun isWellFormed(rule: Filter.Expression.Rule): Boolean {
        if (rule.path.isEmpty()) return false
        when (rule.op) {
            Filter.Operator.EXISTS, Filter.Operator.NOT_EXISTS -> return rule.values.isEmpty()
            else -> Unit
        }
        if (rule.values.isEmpty()) return false

        // All expected values must share one class, so a list mixing LongValue and DoubleValue is
        // rejected.
        val actualType = rule.values.first()::class
        if (rule.values.any { it::class != actualType }) return false

        // EQ, NEQ and the comparisons need exactly one value, and the comparisons need it to be a
        // NumberValue. IN and NOT_IN accept any count. Any other operator fails.
        return when (rule.op) {
            Filter.Operator.EQ, Filter.Operator.NEQ -> rule.values.size == 1
            Filter.Operator.IN, Filter.Operator.NOT_IN -> rule.values.isNotEmpty()

            Filter.Operator.GT, Filter.Operator.GTE,
            Filter.Operator.LT, Filter.Operator.LTE -> rule.values.size == 1 &&
                    rule.values.first() is Filter.Value.NumberValue
            else -> false
        }
    }

    private fun valuesEqual(actual: Filter.Value, expected: Filter.Value): Boolean {
        // Numbers are compared with compareTo rather than data equality, so values of different
        // number classes can be checked against each other.
        return if (actual is Filter.Value.NumberValue && expected is Filter.Value.NumberValue) {
            actual.compareTo(expected) == 0
        } else actual == expected
    }
}

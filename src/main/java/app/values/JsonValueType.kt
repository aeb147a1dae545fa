package app.values

/**
 * The primitive kinds getPrimitiveType tells apart.
 */
internal enum class JsonValueType { INT, DOUBLE, STRING }

package app.extensions

/**
 * True only for a non-null, non-empty sequence; whitespace counts as content.
 */
fun CharSequence?.isNotNullOrEmpty(): Boolean = !this.isNullOrEmpty()

package loader

/** A banner ad instance's loader. */
interface AdLoader

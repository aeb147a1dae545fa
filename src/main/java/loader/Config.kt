package loader

/** What a banner ad instance's loader is built with. */
interface Config

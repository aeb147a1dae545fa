package results

/** What lays out a post-bid banner for its result; the built banners' results do not read it. */
interface LayoutProvider

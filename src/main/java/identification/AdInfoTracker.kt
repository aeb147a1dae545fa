package identification

/** Tracks the advertising id loads of an [AdInfoSource]. */
interface AdInfoTracker

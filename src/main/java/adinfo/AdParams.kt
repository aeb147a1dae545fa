package adinfo

/**
 * What an ad controller is created with; the controller keeps it as its [Ad].
 */
interface AdParams : Ad

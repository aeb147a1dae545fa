package adinfo

/**
 * The parameters a controller is created with; they are the controller's [Ad].
 */
interface AdParams : Ad

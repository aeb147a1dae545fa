package connection

/**
 * Handler of a request's response, carried in the request body's holder.
 */
interface ResponseHandler

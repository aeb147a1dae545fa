package deviceinfo

import java.io.IOException

/** The connection went away while a request waited to be tried again. */
class NetworkUnavailableException(message: String) : IOException(message)

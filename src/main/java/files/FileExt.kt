/*
 * Streams a response body into a file. Both streams close when the copy ends, even if the copy
 * throws.
 */
package files

import okhttp3.ResponseBody
import java.io.File

/** Writes the whole body to [file], replacing what was there. */
fun ResponseBody.saveToFile(file: File) {
    byteStream().use { input -> file.outputStream().use { input.copyTo(it) } }
}

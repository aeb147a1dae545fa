package buffers

import io.ktor.utils.io.charsets.encodeToByteArray
import java.nio.charset.Charset

/**
 * UTF-8 throws on malformed input such as unpaired surrogates; other charsets go through ktor's encoder.
 */
fun String.encode2(charset: Charset): ByteArray {
    return if (charset == Charsets.UTF_8) {
        encodeToByteArray(0, length, throwOnInvalidSequence = true)
    } else {
        charset.newEncoder().encodeToByteArray(this, 0, length)
    }
}

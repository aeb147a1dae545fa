package buffers

import ex.a_2
import java.nio.charset.Charset

/**
 * UTF-8 throws on malformed input such as unpaired surrogates; other charsets go through a_2.a.
 */
fun String.encode2(charset: Charset): ByteArray {
    return if (charset == Charsets.UTF_8) {
        encodeToByteArray(0, length, throwOnInvalidSequence = true)
    } else {
        a_2.a(charset.newEncoder(), this, 0, length)
    }
}

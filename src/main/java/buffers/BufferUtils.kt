/*
 * Reads the receiver's buffer.d as a Long size and defines a zero default flags constant.
 */
package buffers

import uz.j_2

fun j_2.bufferSize(): Long {
    return buffer.d
}

internal const val DEFAULT_FLAGS = 0

package bitset

import java.util.BitSet

/**
 * Consent flags by TCF id (purpose or vendor ids, which start at 1); [length] is the largest id
 * it holds, growing when a larger id is set.
 */
class ConsentBitSet(size: Int = 0) {

    private val bits = BitSet(size + 1)

    var length: Int = size
        private set

    operator fun get(id: Int): Boolean = bits[id]

    operator fun set(id: Int, value: Boolean) {
        bits[id] = value
        if (id > length) length = id
    }
}

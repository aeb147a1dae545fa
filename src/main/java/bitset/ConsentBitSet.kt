/*
 * Keeps consent flags in a BitSet indexed directly by id.
 */
package bitset

import java.util.BitSet

/**
 * Consent flags by TCF id (purpose or vendor ids, which start at 1); [length] is the largest id
 * it holds, growing when a larger id is set.
 */
class ConsentBitSet(size: Int = 0) {

    /**
     * Sized one past size so that id size fits, and BitSet still grows for larger ids.
     */
    private val bits = BitSet(size + 1)

    var length: Int = size
        private set

    operator fun get(id: Int): Boolean = bits[id]

    /** A copy, so later changes to either leave the other as it was. */
    fun toBitSet(): ConsentBitSet = ConsentBitSet(length).also { copy -> copy.bits.or(bits) }

    operator fun set(id: Int, value: Boolean) {
        bits[id] = value
        // length only grows: setting id 3 to false on a set of length 10 leaves it at 10.
        if (id > length) length = id
    }
}

/*
 * Encodes and decodes framed change records for a string-keyed map. encodeTransaction writes a
 * PendingTransaction's clear flag, written values and removed keys as a payload, then prefixes the
 * payload with its length and CRC32. readRecords reads such frames from a stream, checks each one,
 * and replays it into a map through applyChanges. buildHeader produces a separate header holding
 * the magic bytes, a single byte 1 and a sequence number.
 */
package codec

import java.io.BufferedInputStream
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.util.zip.CRC32

internal object TransactionCodec {
    // Largest payload accepted for a single record (64 MiB)
    private const val MAX_TRANSACTION_BYTES = 64 * 1024 * 1024

    val magic = byteArrayOf('E'.code.toByte(), 'S'.code.toByte(), 'W'.code.toByte(), '1'.code.toByte())

    /**
     * Replays one payload. A leading 0 byte clears target first. Puts are applied before removals,
     * so a key that is both written and removed ends up absent.
     */
    fun applyChanges(length: Int, target: MutableMap<String, StoredValue>, bytes: ByteArray) {
        val stream = DataInputStream(ByteArrayInputStream(bytes, 0, length))
        if (stream.readUnsignedByte() == 0) target.clear()
        repeat(RecordSerializer.readCount(stream)) { target[RecordSerializer.readKey(stream)] = RecordSerializer.readValue(stream) }
        repeat(RecordSerializer.readCount(stream)) { target.remove(RecordSerializer.readKey(stream)) }
    }

    fun encodeTransaction(transaction: PendingTransaction): ByteArray {
        val values = transaction.values
        val removals = transaction.removals
        val payloadBuffer = ByteArrayOutputStream()
        DataOutputStream(payloadBuffer).apply {
            writeByte(if (transaction.clear) 0 else 1)
            RecordSerializer.writeCount(values.size, this)
            values.forEach { (key, value) ->
                RecordSerializer.writeKey(this, key)
                RecordSerializer.writeValue(this, value)
            }
            RecordSerializer.writeCount(removals.size, this)
            removals.forEach { RecordSerializer.writeKey(this, it) }
            flush()
        }
        val payload = payloadBuffer.toByteArray()
        // value is a Long, and toInt keeps its low 32 bits, which matches what readInt returns
        // from the frame header.
        val crc = CRC32().apply { update(payload) }.value.toInt()
        return ByteArrayOutputStream(payload.size + 8).apply {
            DataOutputStream(this).apply {
                writeInt(payload.size)
                writeInt(crc)
                write(payload)
                flush()
            }
        }.toByteArray()
    }

    /**
     * The header is 4 magic bytes, plus 1 byte, plus an 8-byte long, which totals the 13 the
     * buffer is sized for.
     */
    fun buildHeader(sequence: Long): ByteArray {
        return ByteArrayOutputStream(13).apply {
            DataOutputStream(this).apply {
                write(magic)
                writeByte(1)
                writeLong(sequence)
                flush()
            }
        }.toByteArray()
    }

    /**
     * Reads big-endian, matching DataOutputStream.writeInt, so the bytes 00 00 01 02 give 258.
     */
    fun readInt(offset: Int, bytes: ByteArray): Int {
        return ((bytes[offset].toInt() and 0xFF) shl 24) or
            ((bytes[offset + 1].toInt() and 0xFF) shl 16) or
            ((bytes[offset + 2].toInt() and 0xFF) shl 8) or
            (bytes[offset + 3].toInt() and 0xFF)
    }

    /**
     * Returns the byte count of the leading valid frames only. Each frame adds 8 plus its length,
     * so frames with 10- and 20-byte payloads give 46.
     */
    fun readRecords(stream: BufferedInputStream, target: MutableMap<String, StoredValue>): Int {
        var consumed = 0
        val header = ByteArray(8)
        while (true) {
            val headerRead = stream.readFully(header)
            if (headerRead < header.size) return consumed

            val length = readInt(0, header)
            val expectedCrc = readInt(4, header)
            // A length that is zero, negative or above the limit is treated as the end of valid
            // data, and no buffer is allocated for it.
            if (length !in 1..MAX_TRANSACTION_BYTES) return consumed

            val payload = ByteArray(length)
            val payloadRead = stream.readFully(payload)
            if (payloadRead < payload.size) return consumed

            val crc = CRC32().apply { update(payload, 0, length) }.value.toInt()
            if (crc != expectedCrc) return consumed
            // A payload that throws while being applied also ends the scan, and its bytes are not
            // counted.
            val applied = runCatching { applyChanges(length, target, payload) }
            if (applied.isFailure) return consumed
            consumed += 8 + length
        }
    }

    // Reads until the buffer is full or the stream ends; returns the number of bytes read
    private fun BufferedInputStream.readFully(buffer: ByteArray): Int {
        var total = 0
        while (total < buffer.size) {
            val read = read(buffer, total, buffer.size - total)
            if (read < 0) break
            total += read
        }
        return total
    }
}

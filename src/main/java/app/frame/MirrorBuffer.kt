/*
 * A snapshot of one MediaCodec output chunk. The byte array is held by reference, and the offset,
 * size, flags and presentation time are copied out of BufferInfo when the object is built. The
 * caller supplies the time, rotation, facing, diff and dimensions.
 */
package app.frame

import android.media.MediaCodec

class MirrorBuffer(
    buffer: ByteArray,
    info: MediaCodec.BufferInfo,
    time: Long,
    rotation: Float,
    facing: Int,
    diff: Int,
    width: Int,
    height: Int
) {
    val buffer: ByteArray = buffer
    /**
     * BufferInfo is read only here, so reusing that info object later leaves these values
     * unchanged.
     */
    val offset: Int = info.offset
    val size: Int = info.size
    val time: Long = time
    val flags: Int = info.flags
    val rotation: Float = rotation
    val facing: Int = facing
    val diff: Int = diff
    val originalTimestamp: Long = info.presentationTimeUs
    val width: Int = width
    val height: Int = height

    /**
     * Equality and hashing stay identity-based, so two buffers with equal fields are still
     * unequal.
     */
    override fun equals(other: Any?): Boolean {
        return super.equals(other)
    }

    override fun hashCode(): Int {
        return super.hashCode()
    }

    /**
     * Prints every byte of the array, so the text grows with the buffer.
     */
    override fun toString(): String {
        return "MirrorBuffer(buffer=${buffer.contentToString()}, offset=$offset, size=$size, time=$time, flags=$flags, rotation=$rotation, facing=$facing, diff=$diff, originalTimestamp=$originalTimestamp, width=$width, height=$height)"
    }


}

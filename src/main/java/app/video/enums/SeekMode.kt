/*
 * Three seek modes, NONE, SEEK and RATE, with no extra data.
 */
package app.video.enums

enum class SeekMode {
    NONE, SEEK, RATE
}

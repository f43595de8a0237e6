/*
 * Three picture modes, Align, Overlay and Inset, with no extra data.
 */
package app.video.enums

enum class PictureMode {
    Align, Overlay, Inset;
}

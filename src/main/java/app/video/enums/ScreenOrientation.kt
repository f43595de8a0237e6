/*
 * Device orientations, each mapped by rotate to an angle in degrees; UNKNOWN shares PORTRAIT's 0,
 * LANDSCAPE_LEFT gives 90 and LANDSCAPE_RIGHT 270.
 */
package app.video.enums

enum class ScreenOrientation {
    UNKNOWN,
    PORTRAIT,
    PORTRAIT_UPSIDE_DOWN,
    LANDSCAPE_LEFT,
    LANDSCAPE_RIGHT;

    fun rotate(): Float {
        return when (this) {
            UNKNOWN, PORTRAIT -> 0f
            PORTRAIT_UPSIDE_DOWN -> 180f
            LANDSCAPE_LEFT -> 90f
            LANDSCAPE_RIGHT -> 270f
        }
    }

    override fun toString(): String {
        return name
    }

    companion object
}

/*
 * Names one end of a range, either start or end.
 */
package app.player.state

enum class RangeBound {
    start,
    end
}

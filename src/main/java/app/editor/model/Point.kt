/*
 * A mutable point with Float coordinates, built from Int, Float or Double, that measures
 * straight-line distance.
 */
package app.editor.model

import kotlin.math.sqrt

data class Point(var x: Float, var y: Float) {
  constructor(x: Int, y: Int) : this(x.toFloat(), y.toFloat())

  constructor(x: Double, y: Double) : this(x.toFloat(), y.toFloat())

  fun distanceTo(other: Point): Float {
    val dx = this.x - other.x
    val dy = this.y - other.y
    return sqrt(dx * dx + dy * dy)
  }
}

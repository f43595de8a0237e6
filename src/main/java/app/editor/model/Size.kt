/*
 * A mutable Float width and height, where maxSide returns the larger of the two.
 */
package app.editor.model

import kotlin.math.max

data class Size(var width: Float, var height: Float) {
  constructor(width: Int, height: Int) : this(width.toFloat(), height.toFloat())

  val maxSide: Float
    get() = max(this.width, this.height)
}

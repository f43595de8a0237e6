/*
 * An axis-aligned rectangle made of an origin and a size. Right, bottom and center are computed on
 * each read, so they follow later changes to origin or size.
 */
package app.editor.model

data class Rect(var origin: Point, var size: Size) {
  constructor(x: Int, y: Int, width: Int, height: Int) : this(Point(x, y), Size(width, height))

  val bottom: Float
    get() = this.origin.y + this.size.height

  /**
   * For example, origin (10, 20) and size 30 by 40 give the center (25, 40).
   */
  val center: Point
    get() {
      val originX = this.origin.x
      val width = this.size.width
      val halfWidth = width / 2.0f

      val originY = this.origin.y
      val height = this.size.height
      val halfHeight = height / 2.0f

      return Point(originX + halfWidth, originY + halfHeight)
    }

  val right: Float
    get() = this.origin.x + this.size.width
}

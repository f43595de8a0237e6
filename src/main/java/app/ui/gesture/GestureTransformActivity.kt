/*
 * Turns one- and two-finger touches into step-by-step translate, rotate and scale changes for a
 * target view, and maps drags to seek or rate deltas. onTouchEvent first offers each event to a
 * GestureDetector, then tracks two pointer slots and fills in the missing one so that a single
 * finger only pans. Each move builds a Transform from the change since the previous move and
 * passes it to applyTransform, which adds it onto the view. Subclasses hook into onPointerMove and
 * onPointerUp. onCreate must run before any touch event, because it creates the detector.
 */
package app.ui.gesture

import android.os.Bundle
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import app.center
import app.editor.model.Point
import app.editor.model.Rect
import app.editor.model.Transform
import app.video.enums.SeekMode
import kotlin.math.PI
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import androidx.appcompat.app.AppCompatActivity

/**
 * Pointer slots hold MotionEvent.INVALID_POINTER_ID (-1) when empty, so every ">= 0" test below
 * means "slot in use".
 */
abstract class GestureTransformActivity: AppCompatActivity(),
    GestureDetector.OnGestureListener,
    GestureDetector.OnDoubleTapListener,
    GestureDetector.OnContextClickListener
{
    var transformTarget: View? = null
    // Seek factor in the lowest vertical band of bounds; while it stays 0.0, that band gives no
    // seek.
    protected var maxRatio: Double = 0.0
    // Set in onCreate to 8 dp in pixels, e.g. density 2.75 gives 22 px.
    protected var touchSlop: Float = 0.0f
    private lateinit var detector: GestureDetector
    private var primaryPointerId: Int = MotionEvent.INVALID_POINTER_ID
    private var secondaryPointerId: Int = MotionEvent.INVALID_POINTER_ID
    // Where the primary pointer went down; handed unchanged to both hooks for the whole gesture.
    private var initialPoint: Point = Point(0.0f, 0.0f)
    // Primary pointer's position at the last processed move; MOVE turns it into the start of the
    // next step.
    private var previousPoint: Point = Point(0.0f, 0.0f)
    // Last known position of the secondary pointer, not its down position; MOVE updates it each
    // time.
    private var secondPoint: Point = Point(0.0f, 0.0f)

    // Seek factor in the top band of bounds.
    protected var maxScale: Double = 1.0
    // Seek factor in the middle band (0.375 to 0.625 of the height), so drags there move in fine
    // steps.
    protected var minDelta: Double = 0.0125

    // Reference area for computeScrollDelta; the band ratios are measured against its origin and
    // height.
    var bounds: Rect = Rect(0, 0, 0, 0)
    // Each allow flag forces its part of the move Transform to its neutral value (0 or 1) when
    // false.
    protected var allowTranslate: Boolean = true
    protected var allowRotate: Boolean = true
    protected var allowScale: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val density = resources.displayMetrics.density
        touchSlop = density * 8.0f
        detector = GestureDetector(this, this)
    }

    // Returns a Double: SEEK scales the horizontal move by a factor picked from where the gesture
    // sits vertically, RATE scales the vertical move, and null or any other mode gives 0.0.
    fun computeScrollDelta(pre: Point, pos: Point, seekMode: SeekMode?) = with(bounds) {
        val d = size
        val dx = (pos.x - pre.x)
        val dy = (pos.y - pre.y)
        // Worked SEEK number: with origin.y 0 and height 800, a midpoint y of 250 gives ratio
        // 0.3125, so t = 0.5, and with the defaults the factor is 0.5 × 0.0125 + 0.5 × 1.0 =
        // 0.50625; a 20 px dx then seeks 10.125.
        when (seekMode) {
            // The factor depends on the vertical band of the gesture and is blended between neighbouring bands
            SeekMode.SEEK -> dx * when (val ratio = ((pre.y + pos.y) * 0.5 - origin.y) / d.height) {
                in Double.NEGATIVE_INFINITY ..< 0.25 -> maxScale
                in 0.25 ..< 0.375 -> ((ratio - 0.375) / -0.125).let { t -> (1 - t) * minDelta + maxScale * t }
                in 0.375 ..< 0.625 -> minDelta
                in 0.625 ..< 0.75 -> ((ratio - 0.75) / -0.125).let { t -> (1 - t) * maxRatio + minDelta * t }
                else -> maxRatio
            }
            // A drag equal to the denominator gives 4.0, e.g. a dy of 50 over 1000 gives 0.2.
            SeekMode.RATE -> 4.0 * (dy / (size.height - origin.y + bottom))
            else -> 0.0
        }
    }

    // Translation and rotation are added and scale multiplied, so each Transform is a step on top
    // of the view's current state, not an absolute value. With no target, nothing happens.
    open fun applyTransform(transform: Transform) {
        transformTarget?.run {
            translationX += transform.translationX
            translationY += transform.translationY
            rotation += transform.rotation
            scaleX *= transform.scale
            scaleY *= transform.scale
        }
    }

    open fun onPointerMove(point: Point, previous: Point, initialPoint: Point) {}
    open fun onPointerUp(point: Point, previous: Point, initialPoint: Point) {}

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // When the detector reports the event handled, which can happen once a subclass returns
        // true from a callback below, pointer tracking is skipped for that event.
        if (detector.onTouchEvent(event)) return false
        val action = event.actionMasked
        val index = event.actionIndex
        val pointerId = event.getPointerId(index)
        when (action) {
            // A new gesture clears both slots; the first finger always takes the primary slot.
            MotionEvent.ACTION_DOWN -> {
                primaryPointerId = pointerId
                secondaryPointerId = MotionEvent.INVALID_POINTER_ID
                if (pointerId >= 0) {
                    val pointerIndex = event.findPointerIndex(pointerId)
                    if (pointerIndex >= 0) {
                        initialPoint = Point(x = event.getX(pointerIndex), y = event.getY(pointerIndex))
                        previousPoint = initialPoint
                    } else {
                        primaryPointerId = MotionEvent.INVALID_POINTER_ID
                    }
                }
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                // The secondary slot is filled first. The primary slot is refilled only after its
                // finger has lifted. A third finger is ignored while both slots are in use.
                if (secondaryPointerId == MotionEvent.INVALID_POINTER_ID) {
                    secondaryPointerId = pointerId
                    if (pointerId >= 0) {
                        val pointerIndex = event.findPointerIndex(pointerId)
                        if (pointerIndex >= 0) {
                            secondPoint = Point(x = event.getX(pointerIndex), y = event.getY(pointerIndex))
                        } else {
                            secondaryPointerId = MotionEvent.INVALID_POINTER_ID
                        }
                    }
                } else if (primaryPointerId == MotionEvent.INVALID_POINTER_ID) {
                    primaryPointerId = pointerId
                    if (pointerId >= 0) {
                        val pointerIndex = event.findPointerIndex(pointerId)
                        if (pointerIndex >= 0) {
                            initialPoint = Point(x = event.getX(pointerIndex), y = event.getY(pointerIndex))
                            previousPoint = initialPoint
                        } else {
                            primaryPointerId = MotionEvent.INVALID_POINTER_ID
                        }
                    }
                }
            }
            MotionEvent.ACTION_MOVE -> {
                var currentPoint = Point(0.0f, 0.0f)
                var secondCurrentPoint = Point(0.0f, 0.0f)
                // Only the primary pointer drives onPointerMove, with its previous and initial
                // positions.
                if (primaryPointerId >= 0) {
                    val pointerIndex = event.findPointerIndex(primaryPointerId)
                    if (pointerIndex >= 0) {
                        currentPoint = Point(x = event.getX(pointerIndex), y = event.getY(pointerIndex))
                        onPointerMove(currentPoint, previousPoint, initialPoint)
                    } else {
                        primaryPointerId = MotionEvent.INVALID_POINTER_ID
                    }
                }

                if (secondaryPointerId >= 0) {
                    val pointerIndex = event.findPointerIndex(secondaryPointerId)
                    if (pointerIndex >= 0) {
                        secondCurrentPoint = Point(x = event.getX(pointerIndex), y = event.getY(pointerIndex))
                    } else {
                        secondaryPointerId = MotionEvent.INVALID_POINTER_ID
                    }
                }

                // A missing pointer is replaced by one slightly offset from the other
                if (primaryPointerId < 0) {
                    previousPoint = Point(secondPoint.x + 2, secondPoint.y + 2)
                    currentPoint = Point(secondCurrentPoint.x + 2, secondCurrentPoint.y + 2)
                }
                if (secondaryPointerId < 0) {
                    secondPoint = Point(previousPoint.x + 2, previousPoint.y + 2)
                    secondCurrentPoint = Point(currentPoint.x + 2, currentPoint.y + 2)
                }

                val firstPreviousPoint = previousPoint
                val secondPreviousPoint = secondPoint
                val transform = transformTarget?.let { transformTarget ->
                    val center = transformTarget.center
                    // Ratio of the current finger span to the previous one. A NaN (both spans
                    // zero) or a non-positive result falls back to 1.0.
                    val scaleFactor = (if (allowScale) {
                        (currentPoint.distanceTo(secondCurrentPoint) / firstPreviousPoint.distanceTo(secondPreviousPoint))
                    } else {
                        1.0f
                    }).let { factor -> if (factor > 0) factor else 1.0f }

                    // Change in angle, in radians, of the line from the first finger to the
                    // second. Crossing ±π gives a jump near ±2π, which is the same small turn
                    // modulo 360 degrees.
                    val rotationsInRadians = if (allowRotate) {
                        atan2((secondCurrentPoint.y - currentPoint.y).toDouble(), (secondCurrentPoint.x - currentPoint.x).toDouble()).toFloat() -
                                atan2((secondPreviousPoint.y - firstPreviousPoint.y).toDouble(), (secondPreviousPoint.x - firstPreviousPoint.x).toDouble()).toFloat()
                    } else {
                        0.0f
                    }

                    val xTranslate: Float
                    val yTranslate: Float
                    if (allowTranslate) {
                        // Rotates the previous midpoint's offset from the target center by the new
                        // angle and scales it, then subtracts it from the new midpoint's offset,
                        // so the point under the fingers stays there while the view turns and
                        // scales about its center. For example, with no rotation, scale 2, and the
                        // midpoint moving from 10 to 20 px right of center, xTranslate is 20 − 20
                        // = 0.
                        val (sin, cos) = sin(rotationsInRadians) to cos(rotationsInRadians)
                        val xAverage = (firstPreviousPoint.x + secondPreviousPoint.x) * 0.5f - center.x
                        val yAverage = (firstPreviousPoint.y + secondPreviousPoint.y) * 0.5f - center.y
                        yTranslate = (currentPoint.y + secondCurrentPoint.y) * 0.5f - center.y - (xAverage * sin + yAverage * cos) * scaleFactor
                        xTranslate = (currentPoint.x + secondCurrentPoint.x) * 0.5f - center.x - (xAverage * cos - yAverage * sin) * scaleFactor
                    } else {
                        xTranslate = 0.0f
                        yTranslate = 0.0f
                    }
                    Transform(
                        translationX = xTranslate,
                        translationY = yTranslate,
                        rotation = ((rotationsInRadians * 360) / (2 * PI)).toFloat(),
                        scale = scaleFactor
                    )
                } ?: Transform()

                applyTransform(transform)
                // Storing the current points makes the next move's Transform relative to this one,
                // matching the adding in applyTransform.
                previousPoint = currentPoint
                secondPoint = secondCurrentPoint
            }
            MotionEvent.ACTION_UP -> {
                // Reports the primary pointer's last position, or previousPoint if its index is
                // gone, then clears both slots.
                if (primaryPointerId >= 0) {
                    val pointerIndex = event.findPointerIndex(primaryPointerId)
                    onPointerUp(
                        if (pointerIndex >= 0) Point(x = event.getX(pointerIndex), y = event.getY(pointerIndex)) else previousPoint,
                        previousPoint, initialPoint
                    )
                    primaryPointerId = MotionEvent.INVALID_POINTER_ID
                }
                if (secondaryPointerId >= 0) {
                    secondaryPointerId = MotionEvent.INVALID_POINTER_ID
                }
            }
            MotionEvent.ACTION_POINTER_UP -> {
                // Only lifting the primary finger calls onPointerUp. After that, MOVE builds the
                // primary point from the remaining secondary finger.
                if (pointerId == primaryPointerId) {
                    val pointerIndex = event.findPointerIndex(primaryPointerId)
                    onPointerUp(
                        if (pointerIndex >= 0) Point(x = event.getX(pointerIndex), y = event.getY(pointerIndex)) else previousPoint,
                        previousPoint, initialPoint
                    )
                    primaryPointerId = MotionEvent.INVALID_POINTER_ID
                } else if (pointerId == secondaryPointerId) {
                    secondaryPointerId = MotionEvent.INVALID_POINTER_ID
                }
            }
        }
        return super.onTouchEvent(event)
    }
    override fun onDown(e: MotionEvent): Boolean = false
    override fun onShowPress(e: MotionEvent) {}
    override fun onSingleTapUp(e: MotionEvent): Boolean = false
    override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean = false
    override fun onLongPress(e: MotionEvent) {}
    override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean = false
    override fun onSingleTapConfirmed(e: MotionEvent): Boolean = false
    override fun onDoubleTap(e: MotionEvent): Boolean = false
    override fun onDoubleTapEvent(e: MotionEvent): Boolean = false
    override fun onContextClick(e: MotionEvent): Boolean = false
}

/*
 * Draws a rounded-rectangle border over its children, made of a wide ring stroke and a thinner
 * centre line, with coloured dots spaced along it. onSizeChanged builds the border path from the
 * padding and samples dot positions on it. Each dispatchDraw draws the children, the border, the
 * dots, and then calls resume, which posts runnable. runnable lowers curColorIndex and
 * invalidates, so the next draw shifts the colours and posts again. pause resets the shift and
 * drops the pending step, but the next draw calls resume again.
 */
package base.anima

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.Point
import android.graphics.RectF
import android.os.SystemClock
import android.util.AttributeSet
import android.widget.FrameLayout
import selviria.ad.base.R

/**
 * A FrameLayout that make the border line and ball(Some thing move)
 */
class NMoveBallFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        private const val DELAY_MILLIS = 300L
        /**
         * Throttle window for resume. A draw less than this long after the last post posts
         * nothing, so repeated invalidations do not queue extra colour steps.
         */
        private const val ANIMATION_TIME = 300L
        private val DEFAULT_COLORS = intArrayOf(
            Color.parseColor("#5E8DD3"), // colors of balls
            Color.parseColor("#F7B90B"),
            Color.parseColor("#F73A0B"),
            Color.parseColor("#47DE4E")
        )
    }

    /**
     * Ring stroke width in pixels. It also sets the dot spacing (about two widths) and the dot
     * radius (half a width minus 4).
     */
    private var mLineWidth: Int = 0
    private var mRound: Float = 0.toFloat()
    private var mLastTime: Long = 0
    private var mLineColor: Int = 0
    private var mRingColor: Int = 0

    private var mPath: Path? = null
    private var mPaint: Paint? = null
    private var mPathMeasure: PathMeasure? = null
    private val mPointList = ArrayList<Point>()
    private var mPoint: Point? = null
    var runnable: Runnable

    /**
     * Counts down once per colour step. Added to a dot's index, it picks that dot's colour, so
     * lowering it moves the pattern along the ring.
     */
    private var curColorIndex: Long = java.lang.Long.MAX_VALUE
    private val mColors = DEFAULT_COLORS

    init {
        init(context, attrs)
        runnable = object : Runnable {
            override fun run() {
                curColorIndex--
                invalidate()
            }
        }
    }

    private fun init(context: Context, attributeSet: AttributeSet?) {
        val array = context.obtainStyledAttributes(attributeSet, R.styleable.MoveBallFrameLayout)
        mLineWidth = array.getDimensionPixelSize(
            R.styleable.MoveBallFrameLayout_ball_stroke_width,
            10
        )

        mRound = array.getDimensionPixelSize(
            R.styleable.MoveBallFrameLayout_ball_corners_round,
            10
        ).toFloat()

        mLineColor = array.getColor(
            R.styleable.MoveBallFrameLayout_ball_line_color,
            Color.parseColor("#FB7812")
        )
        mRingColor = array.getColor(
            R.styleable.MoveBallFrameLayout_ball_corner_color,
            Color.parseColor("#FB7812")
        )
        array.recycle()

        mPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
        mPath = Path()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w != oldw || h != oldh) {
            mPath?.reset()
            mPointList.clear()
            // The rect below insets every side by paddingLeft, so right and bottom padding are
            // never read.
            if (paddingLeft != paddingTop) {
                throw IllegalArgumentException("padding must be set , or set paddingLeft == paddingTop == PaddingRight == PaddingBottom ")
            }
            // Insetting by half the stroke width puts the stroke's inner edge on the padding line.
            // For example, paddingLeft 20 and width 10 give an inset of 15, so the ring covers 10
            // to 20 px from each edge.
            val padding = paddingLeft - mLineWidth / 2
            val rectF = RectF(
                padding.toFloat(), padding.toFloat(),
                (w - padding).toFloat(), (h - padding).toFloat()
            )
            mPath?.addRoundRect(rectF, mRound, mRound, Path.Direction.CW)

            mPathMeasure = PathMeasure(mPath, false)
            val length = mPathMeasure!!.length
            // Splits the length into a whole number of equal steps near two stroke widths, so dots
            // space evenly round the loop. Length 1010 with width 10 gives 50 steps of 20.2.
            val step = length / (length / (mLineWidth * 2)).toInt()
            val pos = FloatArray(2, { 0f })
            var distance = 0f

            while (distance <= length) {
                if (mPathMeasure?.getPosTan(distance, pos, null) ?: false) {
                    mPointList.add(Point(pos[0].toInt(), pos[1].toInt()))
                }
                distance += step
            }
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        // Children draw first, so the border and dots paint over them.
        super.dispatchDraw(canvas)
        lines(canvas)
        balls(canvas)
        resume()
    }

    private fun lines(canvas: Canvas) {
        mPaint?.setColor(mRingColor)
        mPaint?.setStrokeWidth(mLineWidth.toFloat())
        mPaint?.setStyle(Paint.Style.STROKE)
        canvas.drawPath(mPath!!, mPaint!!)
        mPaint?.setColor(mLineColor)
        // The line colour is drawn at a fifth of the ring width over the ring's centre, so width
        // 10 gives a 2 px line.
        mPaint?.setStrokeWidth((mLineWidth / 5).toFloat())
        canvas.drawPath(mPath!!, mPaint!!)
    }

    private fun balls(canvas: Canvas) {
        mPaint?.setStyle(Paint.Style.FILL)
        val colorlen = mColors.size
        // Half the stroke width minus 4 px keeps each dot inside the ring, so width 20 gives
        // radius 6.
        val roundRadius = mLineWidth / 2 - 4
        val len = mPointList.size
        for (i in 0..len - 1) {
            mPoint = mPointList[i]
            // curColorIndex starts at Long.MAX_VALUE, so i + curColorIndex can wrap to negative.
            // mod keeps the remainder within 0 until colorlen and the order unbroken across the
            // wrap. Each decrement shifts every colour one point along the ring.
            val colorIndex = (i + curColorIndex).mod(colorlen)
            mPaint?.setColor(mColors[colorIndex])
            canvas.drawCircle(
                (mPoint?.x ?: 1).toFloat(), (mPoint?.y ?: 1).toFloat(), roundRadius
                    .toFloat(), mPaint!!
            )
        }
    }

    fun resume() { // posts the next color step at most once per interval
        val currentTime = SystemClock.elapsedRealtime()
        if (currentTime - mLastTime > ANIMATION_TIME) {
            // dispatchDraw calls this on every frame, so each posted step triggers a draw that
            // posts the next one, keeping the animation going.
            postDelayed(runnable, DELAY_MILLIS)
            mLastTime = currentTime
        }
    }

    fun pause() { // resets the color step and removes the pending step
        curColorIndex = java.lang.Long.MAX_VALUE
        removeCallbacks(runnable)
    }
}

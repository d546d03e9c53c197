/*
 * Draws a glowing band around its children, clipped to a rounded rectangle the size of the view,
 * with dots of two alternating colours along the band's middle. On a size change it builds the
 * band from an outer and an inner rounded rect and adds a middle rect used only to place dots.
 * Each draw clips, draws the children, fills the band with an outer blur, outlines its edges,
 * draws the dots and calls resume. resume posts runnable, which lowers curColorIndex and
 * invalidates, so the colours swap places each step. Drawing uses a software layer.
 */
package base.anima

import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.Point
import android.graphics.RectF
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import selviria.ad.base.R
import kotlin.math.abs

/**
 * A FrameLayout that make the border line and ball(Some thing move)
 */
class NMoveLineFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        private const val DELAY_MILLIS = 300L
        private const val ANIMATION_TIME = 300L
        private val DEFAULT_COLORS = intArrayOf(
            Color.parseColor("#ff217b"), // colors of balls
            Color.parseColor("#fbe812")
        )
    }

    /**
     * Corner radius shared by the clip, the band edges and the dot path.
     */
    private var mRound: Float = 0.toFloat()
    private var mLastTime: Long = 0

    private var mPath: Path? = null
    private var mPaint: Paint? = null
    private var mPathMeasure: PathMeasure? = null
    private val mPointList = ArrayList<Point>()
    private var mPoint: Point? = null
    var runnable: Runnable

    private var curColorIndex: Long = java.lang.Long.MAX_VALUE
    private val mColors = DEFAULT_COLORS

    /**
     * Holds the outer and inner band edges. With even-odd fill, only the area between them is
     * painted.
     */
    private var mLinePath: Path? = null
    private var mBlurMaskFilter: BlurMaskFilter? = null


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
        // Reuses the MoveBallFrameLayout attributes but reads only the corner radius. Colours,
        // widths and spacing are fixed in code.
        val array = context.obtainStyledAttributes(attributeSet, R.styleable.MoveBallFrameLayout)

        mRound = array.getDimensionPixelSize(
            R.styleable.MoveBallFrameLayout_ball_corners_round,
            10
        ).toFloat()

        array.recycle()

        mPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
        mPath = Path()

        mLinePath = Path()

        // Draws this view in software, which the blur mask filter below relies on.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // OUTER blur paints a 15 px glow only outside the filled band, leaving the band itself
        // sharp.
        mBlurMaskFilter = BlurMaskFilter(15f, BlurMaskFilter.Blur.OUTER);
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w != oldw || h != oldh) {
            mPath?.reset()
            mLinePath?.reset()
            mPointList.clear()
            if (paddingLeft != paddingTop) {
                throw IllegalArgumentException("padding must be set , or set paddingLeft == paddingTop == PaddingRight == PaddingBottom ")
            }
            val lineWidth = 2
            val gap = 20
            val padding = paddingLeft - lineWidth
            val paddingBall = padding
            // Below paddingLeft 22 this goes negative, and the outer edge falls outside the view,
            // where the clip cuts it.
            val paddingLine = padding - gap
            // With paddingLeft 40, padding and paddingBall are 38, paddingLine is 18 and
            // paddingNew is 28. The band then spans insets 18 to 38, and the dots run along its
            // middle.
            val paddingNew = (paddingLine + paddingBall ) shr 1
            val rectBall = RectF(
                paddingNew.toFloat(), paddingNew.toFloat(),
                (w - paddingNew).toFloat(), (h - paddingNew).toFloat()
            )
            mPath?.addRoundRect(rectBall, mRound, mRound, Path.Direction.CW)

            val rectLine1 = RectF(
                paddingLine.toFloat(), paddingLine.toFloat(),
                (w - paddingLine).toFloat(), (h - paddingLine).toFloat()
            )
            mLinePath?.addRoundRect(rectLine1, mRound, mRound, Path.Direction.CW)

            val rectLine2 = RectF(
                paddingBall.toFloat(), paddingBall.toFloat(),
                (w - paddingBall).toFloat(), (h - paddingBall).toFloat()
            )
            mLinePath?.addRoundRect(rectLine2, mRound, mRound, Path.Direction.CW)
            mLinePath?.setFillType(Path.FillType.EVEN_ODD)

            mPathMeasure = PathMeasure(mPath, false)
            val length = mPathMeasure!!.length
            // Uses the same even spacing as the ball layout but aims at 64 px, so length 1000
            // gives 15 steps of about 66.7.
            val step = length / (length / (32 * 2)).toInt()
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
        val path = Path()
        val rect = RectF(0f, 0f, width.toFloat(), height.toFloat())
        path.addRoundRect(rect, mRound, mRound, Path.Direction.CW)
        // Clips the children, band and dots to a rounded rectangle of the full view with the same
        // corner radius.
        canvas.clipPath(path)
        super.dispatchDraw(canvas)
        lines(canvas)
        balls(canvas)
        resume()
    }

    private fun lines(canvas: Canvas) {
        // Fills the band with the blur filter set, then clears it so the outlines and dots draw
        // sharp.
        mPaint?.setMaskFilter(mBlurMaskFilter);
        mPaint?.setColor(Color.parseColor("#fb7812"))
        mPaint?.setStyle(Paint.Style.FILL)
        canvas.drawPath(mLinePath!!, mPaint!!)
        mPaint?.setMaskFilter(null);

        // A 3 px stroke traces both band edges.
        mPaint?.setColor(Color.parseColor("#fbab12"))
        mPaint?.setStrokeWidth(3f)
        mPaint?.setStyle(Paint.Style.STROKE)
        canvas.drawPath(mLinePath!!, mPaint!!)
    }

    private fun balls(canvas: Canvas) {
        mPaint?.setStyle(Paint.Style.FILL)
        val colorlen = mColors.size
        val len = mPointList.size
        for (i in 0..len - 1) {
            mPoint = mPointList[i]
            // The remainder can be negative once i plus curColorIndex wraps past Long.MAX_VALUE.
            // abs maps it back into range, and with two colours the result still alternates 0 and
            // 1 across the wrap.
            val colorIndex = abs(((i + curColorIndex) % colorlen).toInt())
            mPaint?.setColor(mColors[colorIndex])
            canvas.drawCircle(
                (mPoint?.x ?: 1).toFloat(), (mPoint?.y ?: 1).toFloat(), 10f, mPaint!!
            )
        }
    }

    fun resume() { // posts the next color step at most once per interval
        val currentTime = SystemClock.elapsedRealtime()
        if (currentTime - mLastTime > ANIMATION_TIME) {
            postDelayed(runnable, DELAY_MILLIS)
            mLastTime = currentTime
        }
    }

    fun pause() { // resets the color step and removes the pending step
        curColorIndex = java.lang.Long.MAX_VALUE
        removeCallbacks(runnable)
    }
}

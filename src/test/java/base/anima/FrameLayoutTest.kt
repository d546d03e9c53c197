/*
 * Draws the two animated frame layouts into bitmaps using Robolectric's native graphics, so that
 * real pixels can be checked. attrs sets a 20 px stroke, 10 px corners, a blue line and green
 * corners; draw lays a view out at 300 by 200 px and renders it.
 */
package base.anima

import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import selviria.ad.base.R

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FrameLayoutTest {
    private val attrs = Robolectric.buildAttributeSet()
        .addAttribute(R.attr.ball_stroke_width, "20px").addAttribute(R.attr.ball_corners_round, "10px")
        .addAttribute(R.attr.ball_line_color, "#0000FF").addAttribute(R.attr.ball_corner_color, "#00FF00").build()

    private fun draw(view: FrameLayout): Bitmap {
        view.measure(300, 200); view.layout(0, 0, 300, 200)
        return Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
    }

    @Test fun framesDrawTheirRingAndStepTheirColours() {
        val context = RuntimeEnvironment.getApplication()
        for (view in listOf(NMoveBallFrameLayout(context, attrs), NMoveLineFrameLayout(context, attrs))) {
            view.setPadding(40, 40, 40, 40)
            val first = draw(view)
            // The ring runs through the padding, the inside stays empty.
            assertTrue((0..40).any { first.getPixel(150, it) != 0 })
            // 0 is a fully transparent ARGB pixel, the value every pixel of a new bitmap starts
            // with.
            assertEquals(0, first.getPixel(150, 100))
            // getRunnable is found by reflection and run once by hand to advance one animation
            // step, after which the next frame must differ in its pixels.
            val runnable = view.javaClass.getMethod("getRunnable").invoke(view) as Runnable
            runnable.run()
            val next = draw(view)
            assertFalse(first.sameAs(next))
        }
    }

    @Test fun unequalPaddingThrows() {
        val view = NMoveBallFrameLayout(RuntimeEnvironment.getApplication(), attrs)
        // The top and bottom padding differ from the left and right padding, which layout rejects
        // with IllegalArgumentException.
        view.setPadding(10, 20, 10, 20)
        assertThrows(IllegalArgumentException::class.java) { view.layout(0, 0, 100, 100) }
    }
}

/*
 * Tests InsertDialog by itself: its countdown before the close icon appears, the show, click and
 * dismiss callbacks, and how the image is sized from a "w*h" string against the screen. Each
 * dialog is built on the context of a fresh startAds container with a callback that records
 * events.
 */
package selviria.ad

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.jl.module_camera.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import selviria.ad.insert.InsertDialog
import selviria.ad.model.InsertAdData
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class InsertDialogTest {
    /**
     * JUnit makes a new instance for each test, so this list starts empty every time.
     */
    private val events = mutableListOf<String>()
    private val callback = object : InsertDialog.Callback {
        override fun onShow(view: ViewGroup) { events += "show" }
        override fun onDismiss() { events += "dismiss" }
        override fun onClick(view: View) { events += "click" }
    }

    /**
     * A null size tests the fallback used when the material gives no dimensions.
     */
    private fun dialog(size: String?) = InsertDialog(startAds().context, InsertAdData("http://127.0.0.1:1/a.png", size), callback)

    @Test fun countsDownThenShowsCloseAndReports() {
        val dialog = dialog("200*100")
        dialog.show()
        val looper = shadowOf(Looper.getMainLooper())
        looper.idle()
        val count = dialog.findViewById<TextView>(R.id.ad_dislike_count)
        val close = dialog.findViewById<View>(R.id.ad_dislike_icon_img)
        assertEquals("6", count.text.toString())
        // After 5.1 s the count reads 1 and close is still hidden; one more second hides the count
        // and shows close.
        looper.idleFor(Duration.ofMillis(5100))
        assertEquals("1" to View.GONE, count.text.toString() to close.visibility)
        looper.idleFor(Duration.ofSeconds(1))
        assertEquals(View.GONE to View.VISIBLE, count.visibility to close.visibility)
        dialog.findViewById<ImageView>(R.id.ad_large_img).performClick()
        close.performClick()
        looper.idle()
        assertEquals(listOf("show", "click", "dismiss"), events)
    }

    @Test fun sizesItsImageWithinTheScreen() {
        // The screen is 320 px wide: the image may take 300.
        val small = dialog("200*100").findViewById<ImageView>(R.id.ad_large_img).layoutParams
        // 200*100 fits within 300, so it keeps its own size.
        assertEquals(200 to 100, small.width to small.height)
        val large = dialog("600*300").findViewById<ImageView>(R.id.ad_large_img).layoutParams
        // 600*300 is too wide: the width is capped at 300 and the height keeps the ratio, 300 *
        // 300 / 600 = 150.
        assertEquals(300 to 150, large.width to large.height)
        val none = dialog(null).findViewById<ImageView>(R.id.ad_large_img).layoutParams
        // With no size the image falls back to a 300 by 300 square.
        assertEquals(300 to 300, none.width to none.height)
    }
}

/*
 * Runs the GDT views through showAd in both orders of loadAD and request and checks the events
 * each reports, closing container views by long click and full-screen ones through clickAndClose.
 * GdtNativeAd is tested separately: it binds its material into self-render views found by id
 * inside the given container, wraps that container once in a NativeAdContainer, and takes
 * preloaded NativeUnifiedADData whose pattern decides which views are clickable. An empty posid
 * must fail every view with errorCode 5004.
 */
package selviria.ad.gdt

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.jl.module_camera.R
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.ads.nativ.widget.NativeAdContainer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import selviria.ad.base.BaseAd
import selviria.ad.data.AdConfig
import selviria.ad.data.PreloadAd
import selviria.ad.clickAndClose
import selviria.ad.events
import selviria.ad.showAd
import selviria.ad.idle
import selviria.ad.startAds

@RunWith(RobolectricTestRunner::class)
class GdtAdsTest {
    private fun show(view: BaseAd, loadFirst: Boolean, container: ViewGroup = startAds(), posId: String = "p1") = showAd(view, loadFirst, container, posId)

    /**
     * Follows first children down to a leaf, because the clickable view sits below the wrappers in
     * the container.
     */
    private fun innermost(view: View): View = if (view is ViewGroup && view.childCount > 0) innermost(view.getChildAt(0)) else view

    @Test fun viewsInTheContainerReportTheirEvents() {
        for (make in listOf(::GdtTemplateAd, ::GdtSplashAd, ::GdtBannerAd)) for (loadFirst in listOf(true, false)) {
            val container = startAds()
            val events = show(make(), loadFirst, container)
            val adView = innermost(container)
            adView.performClick()
            // A long click on the shown view is what closes these views.
            adView.performLongClick()
            assertEquals(listOf("load", "show", "click", "close"), events)
        }
    }

    @Test fun fullScreenViewsReportTheirEvents() {
        for (make in listOf(::GdtRewardVideoAd, ::GdtInterstitialAd)) for (loadFirst in listOf(true, false)) {
            val view = make()
            val events = show(view, loadFirst)
            val after = clickAndClose()
            val video = if (view is GdtRewardVideoAd) listOf("complete", "reward") else listOf()
            assertEquals(listOf("load", "show") + video + after, events)
        }
    }

    @Test fun nativeAdBindsIntoTheSelfRenderViewsOnce() {
        val root = startAds()
        val container = FrameLayout(root.context)
        root.addView(container)
        // Title and description are TextViews and image3 an ImageView, each given the id the
        // native ad looks for in its container.
        val views = listOf(R.id.self_render_title, R.id.self_render_desc, R.id.self_render_image3).map { id ->
            (if (id == R.id.self_render_image3) ImageView(root.context) else TextView(root.context)).also { it.id = id; container.addView(it) }
        }
        val view = GdtNativeAd()
        val events = show(view, true, container)
        // Title and description are filled from the posid, showing that binding went by view id.
        assertEquals("title p1" to "desc p1", (views[0] as TextView).text.toString() to (views[1] as TextView).text.toString())
        // A second loadAD on the same container must not wrap it again: root keeps one
        // NativeAdContainer, holding the container as its first child.
        view.loadAD(container, true)
        assertEquals(1, (0 until root.childCount).count { root.getChildAt(it) is NativeAdContainer })
        assertEquals(container, (root.getChildAt(0) as ViewGroup).getChildAt(0))
        views[0].performClick()
        // distinct is used because a click can be reported more than once.
        assertEquals(listOf("load", "show", "click"), events.distinct())
        // Pattern 3 has three images, the third of them a click view; pattern 1 has one.
        for ((pattern, clicks) in listOf(3 to 1, 1 to 0)) {
            val preloaded = GdtNativeAd()
            val preloadEvents = preloaded.events()
            // views[2] is image3, so the click count shows whether the pattern made it a click
            // view.
            preloaded.applyPreloadAd(PreloadAd(NativeUnifiedADData("p2", pattern), AdConfig("p2")), "p2", 1).loadAD(container, true)
            views[2].performClick()
            assertEquals(clicks, preloadEvents.count { it == "click" })
        }
        val wrong = GdtNativeAd()
        // A preloaded ad of the wrong type leaves the view in state 1, as a failed request does.
        wrong.applyPreloadAd(PreloadAd("other", AdConfig("p3")), "p3", 1)
        assertEquals(1, wrong.adState())
    }

    @Test fun anUnusableIdFails() {
        for (view in listOf(GdtNativeAd(), GdtTemplateAd(), GdtSplashAd(), GdtRewardVideoAd(), GdtInterstitialAd(), GdtBannerAd())) {
            assertEquals(listOf("error") to 5004, show(view, true, posId = "") to view.errorCode)
        }
    }
}

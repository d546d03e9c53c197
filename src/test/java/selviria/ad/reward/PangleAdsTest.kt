/*
 * Runs the Pangle views through showAd after TTAdManagerHolder.init and checks the events they
 * report, closing container views by long click and full-screen ones through clickAndClose.
 * Further tests cover failure when appKey is null or the posid is empty, preloaded views and
 * full-screen ads taken through applyPreloadAd, and the toasts shown by SplashAd's download
 * listener.
 */
package selviria.ad.reward

import android.view.View
import android.view.ViewGroup
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import selviria.ad.AdViewFactory
import selviria.ad.base.BaseAd
import selviria.ad.data.AdConfig
import selviria.ad.data.PreloadAd
import selviria.ad.clickAndClose
import selviria.ad.events
import selviria.ad.showAd
import selviria.ad.idle
import selviria.ad.startAds

@RunWith(RobolectricTestRunner::class)
class PangleAdsTest {
    /**
     * TTAdManagerHolder.init needs AdViewFactory.app, so it runs after startAds.
     */
    private fun start(): ViewGroup = startAds().also { TTAdManagerHolder.init(AdViewFactory.app, "app") }

    private fun show(view: BaseAd, loadFirst: Boolean, container: ViewGroup = start()) = showAd(view, loadFirst, container, "p1")

    @Test fun viewsInTheContainerReportTheirEvents() {
        for (make in listOf(::SplashAd, ::TTBannerAd, ::TtTemplateAd, ::TtInterstitialAd, ::TtDrawAd)) for (loadFirst in listOf(true, false)) {
            val container = start()
            val events = show(make(), loadFirst, container)
            val adView = container.getChildAt(0)
            adView.performClick()
            adView.performLongClick()
            assertEquals(listOf("load", "show", "click", "close"), events)
        }
    }

    @Test fun fullScreenViewsReportTheirEvents() {
        for (make in listOf(::TTFullScreenAd, ::TtInterstitialV2Ad, ::RewardVideoLoader)) for (loadFirst in listOf(true, false)) {
            val view = make()
            val events = show(view, loadFirst)
            val after = clickAndClose()
            // The reward video adds complete and reward; the other full-screen ads report complete
            // and then end.
            val video = if (view is RewardVideoLoader) listOf("complete", "reward") else listOf("complete", "end")
            assertEquals(listOf("load", "show") + video + after, events)
        }
    }

    @Test fun anUnusableIdFails() {
        startAds()
        // With appKey null the request fails at once, before any looper idle.
        TTAdManagerHolder.appKey = null
        val beforeInit = TTFullScreenAd()
        val beforeInitEvents = beforeInit.events()
        beforeInit.requestAd("p1", "ssp", 1)
        assertEquals(listOf("error"), beforeInitEvents)
        for (view in listOf(SplashAd(), TTBannerAd(), TTFullScreenAd(), RewardVideoLoader())) {
            // start runs again for each view because appKey was cleared above.
            start()
            val events = view.events()
            view.requestAd("", "ssp", 1)
            idle()
            // An empty posid fails only after the looper idles, with errorCode 40006.
            assertEquals(listOf("error") to 40006, events to view.errorCode)
        }
    }

    @Test fun preloadedAdsAreTakenAndWrongOnesReported() {
        val container = start()
        val banner = TTBannerAd()
        val cached = View(container.context)
        val bannerEvents = banner.events()
        // The preloaded view itself is what goes into the container.
        banner.applyPreloadAd(PreloadAd(cached, AdConfig("p1")), "p1", 1).loadAD(container, true)
        assertEquals(cached, container.getChildAt(0))
        @Suppress("UNCHECKED_CAST")
        (cached.getTag(com.jl.module_camera.R.id.adview_ad_click) as () -> Unit)()
        val full = TTFullScreenAd()
        val fullEvents = full.events()
        full.applyPreloadAd(PreloadAd(TTFullScreenVideoAd("p2"), AdConfig("p2")), "p2", 1).loadAD(container, true)
        // A taken full-screen preload leaves state 2 with only a show event.
        assertEquals(2 to listOf("show"), full.adState() to fullEvents)
        for (view in listOf(TTBannerAd(), TTFullScreenAd())) {
            view.applyPreloadAd(PreloadAd("other", AdConfig("p3")), "p3", 1)
            assertEquals(1, view.adState())
        }
        // The wrong preloads on the new views leave the earlier banner at state 2 with its single
        // click.
        assertEquals(2 to listOf("click"), banner.adState() to bannerEvents)
    }

    @Test fun splashDownloadsToast() {
        start()
        val listener = SplashAd.SplashDownloadListener()
        // The first active call may toast; after the reset, a second active call must show none.
        listener.onDownloadActive(10, 1, null, null)
        ShadowToast.reset()
        listener.onDownloadActive(10, 2, null, null)
        assertEquals(0, ShadowToast.shownToastCount())
        listener.onDownloadPaused(10, 2, null, null)
        // Pause and failure each show their own toast, checked against its exact text.
        assertEquals("下载暂停...", ShadowToast.getTextOfLatestToast())
        listener.onDownloadFailed(10, 2, null, null)
        assertEquals("下载失败...", ShadowToast.getTextOfLatestToast())
    }
}

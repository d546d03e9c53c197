/*
 * Runs the Kuaishou views through showAd after KsAdSDK.init, in both orders of loadAD and request,
 * and checks their events; feed, splash and draw show in the container, reward video and
 * interstitial in a dialog. Further tests cover binding into self-render views, the numeric posid
 * the proxies require, the error code for posid "0", a cleared load manager that silences
 * requests, and preloaded ads taken by feed and splash.
 */
package selviria.ad.kuaishou

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.jl.module_camera.R
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsFeedAd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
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
class KuaishouAdsTest {
    /**
     * KsAdSDK.init uses AdViewFactory.app, which startAds has just set, so the order matters.
     */
    private fun start(): ViewGroup = startAds().also { KsAdSDK.init(AdViewFactory.app, "app") }

    /**
     * The default posid is numeric because the proxies parse it, as the NumberFormatException test
     * below shows.
     */
    private fun show(view: BaseAd, loadFirst: Boolean, container: ViewGroup = start(), posId: String = "123") = showAd(view, loadFirst, container, posId)

    @Test fun viewsInTheContainerReportTheirEvents() {
        for (make in listOf(::KsFeedAdProxy, ::KsSplashAdProxy, ::KsDrawAd)) for (loadFirst in listOf(true, false)) {
            val container = start()
            val view = make()
            val events = show(view, loadFirst, container)
            val adView = container.getChildAt(0)
            if (view is KsFeedAdProxy) {
                // The feed is shown once, however often the SDK tells.
                container.removeView(adView)
                container.addView(adView)
            }
            adView.performClick()
            adView.performLongClick()
            assertEquals(listOf("load", "show", "click", "close"), events)
        }
    }

    @Test fun feedDislikeEmptiesTheContainer() {
        val container = start()
        show(KsFeedAdProxy(), true, container)
        // A long click on the feed view removes it from the container.
        container.getChildAt(0).performLongClick()
        assertEquals(0, container.childCount)
    }

    @Test fun fullScreenViewsReportTheirEvents() {
        for (make in listOf(::KsRewardVideoAd, ::KsInterstitialAd)) for (loadFirst in listOf(true, false)) {
            val view = make()
            val events = show(view, loadFirst)
            val after = clickAndClose()
            val video = if (view is KsRewardVideoAd) listOf("complete", "reward") else listOf()
            assertEquals(listOf("load", "show") + video + after, events)
        }
    }

    @Test fun selfRenderBindsIntoTheContainersViews() {
        val container = start()
        val title = TextView(container.context).apply { id = R.id.self_render_title }
        container.addView(title)
        val view = KsSelfRenderAd()
        val events = show(view, false, container)
        // The title is filled with "ks " followed by the posid.
        assertEquals("ks 123", title.text.toString())
        title.performClick()
        view.destroy()
        assertEquals(listOf("load", "show", "click", "close"), events)
    }

    @Test fun idsAndTheLoadManagerGateTheRequest() {
        start()
        assertThrows(NumberFormatException::class.java) { KsSplashAdProxy().requestAd("abc", "ssp", 1) }
        val failed = KsFeedAdProxy()
        // Posid "0" fails with errorCode 40003 and only an error event.
        assertEquals(listOf("error"), show(failed, true, posId = "0"))
        assertEquals(40003, failed.errorCode)
        // With KsAdSDK's loadManager cleared, a request reports nothing at all, not even an error.
        KsAdSDK::class.java.getDeclaredField("loadManager").apply { isAccessible = true }.set(null, null)
        assertEquals(listOf<String>(), show(KsFeedAdProxy(), true, FrameLayout(AdViewFactory.app)))
    }

    @Test fun feedAndSplashTakePreloadedAds() {
        val container = start()
        val feed = KsFeedAdProxy()
        val events = feed.events()
        feed.applyPreloadAd(PreloadAd(KsFeedAd("preloaded"), AdConfig("123")), "123", 1).loadAD(container, true)
        // The preloaded KsFeedAd appears as a TextView with its own text, and only show is
        // reported, with no load.
        assertEquals("preloaded" to listOf("show"), (container.getChildAt(0) as TextView).text.toString() to events)
        val splash = KsSplashAdProxy()
        val splashEvents = splash.events()
        // The splash accepts a preload whose ad is null, and after idling it still reports load
        // and then show.
        splash.applyPreloadAd(PreloadAd(null, AdConfig("123", adName = "ssp")), "123", 1).loadAD(container, true)
        idle()
        assertEquals(listOf("load", "show"), splashEvents)
        val wrong = KsFeedAdProxy()
        wrong.applyPreloadAd(PreloadAd("other", AdConfig("123")), "123", 1)
        // A preload that is not a KsFeedAd leaves the feed view in state 1.
        assertEquals(1, wrong.adState())
    }
}

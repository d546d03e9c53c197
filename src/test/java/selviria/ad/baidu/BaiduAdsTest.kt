/*
 * Runs each Baidu view through showAd with loadAD both before and after the request and checks the
 * events it reports; container views close by long click or destroy, full-screen ones through
 * clickAndClose on the latest dialog. The baidu2 producers then preload ads that the matching
 * views must take through AdViewFactory.request, and an empty posid must fail in the views and be
 * logged under AdReport for the producers.
 */
package selviria.ad.baidu

import android.view.View
import android.view.ViewGroup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import selviria.ad.AdViewFactory
import selviria.ad.baidu2.BaiduInterstitialAd as BaiduInterstitialProducer
import selviria.ad.baidu2.BaiduNativeAd
import selviria.ad.baidu2.BaiduPreloadRewardAd
import selviria.ad.baiduads.BaiduExpressInterstitialAd
import selviria.ad.baiduads.BaiduFeedAd
import selviria.ad.baiduads.BaiduInterstitialAd
import selviria.ad.baiduads.BaiduInterstitialAd2
import selviria.ad.baiduads.BaiduSplashAd
import selviria.ad.base.BaseAd
import selviria.ad.data.AdConfig
import selviria.ad.clickAndClose
import selviria.ad.events
import selviria.ad.showAd
import selviria.ad.idle
import selviria.ad.producer.AdProducer
import selviria.ad.startAds

@RunWith(RobolectricTestRunner::class)
class BaiduAdsTest {
    /**
     * Defaults to a fresh startAds container and posid p1.
     */
    private fun show(view: BaseAd, loadFirst: Boolean, container: ViewGroup = startAds(), posId: String = "p1") = showAd(view, loadFirst, container, posId)


    @Test fun viewsInTheContainerReportTheirEvents() {
        // Both orders are run, covering a view loaded after loadAD and one whose loadAD comes
        // after the load.
        for (make in listOf(::BaiduSplashAd, ::BaiduFeedAd)) for (loadFirst in listOf(true, false)) {
            val container = startAds()
            val view = make()
            val events = show(view, loadFirst, container)
            val adView = container.getChildAt(0)
            adView.performClick()
            // The feed ad closes through destroy, the splash through a long click on its view.
            if (view is BaiduFeedAd) view.destroy() else adView.performLongClick()
            assertEquals(listOf("load", "show", "click", "close"), events)
        }
    }

    @Test fun fullScreenViewsReportTheirEvents() {
        for (make in listOf(::BaiduExpressInterstitialAd, ::BaiduInterstitialAd, ::BaiduInterstitialAd2)) for (loadFirst in listOf(true, false)) {
            val view = make()
            val events = show(view, loadFirst)
            val video = if (view is BaiduInterstitialAd2) listOf("complete") else listOf()
            // clickAndClose runs while the expected list is being built, so its click and close
            // are already in events when the comparison is made.
            assertEquals(listOf("load", "show") + video + clickAndClose(), events)
        }
        // The reward video shows its own ad once cached, or at loadAD when it has loaded.
        for (loadFirst in listOf(true, false)) {
            val events = show(BaiduRewardAd(), loadFirst)
            assertEquals(listOf("load", "show", "complete", "reward") + clickAndClose(), events)
        }
    }

    @Test fun producersPreloadForTheirViews() {
        val container = startAds()
        // Each producer is paired with the view that must accept its preloaded ad.
        for ((producer, view) in listOf(BaiduPreloadRewardAd() to BaiduRewardAd(), BaiduInterstitialProducer() to BaiduExpressInterstitialAd(), BaiduNativeAd() to BaiduFeedAd())) {
            // A distinct posid per pair keeps one producer's ad from answering another pair's
            // view.
            val config = AdConfig("pre-${view.javaClass.simpleName}")
            producer.load(config)
            idle()
            val events = view.events()
            AdViewFactory.request(view, config, "ssp", 1).loadAD(container, true)
            idle()
            // A taken preload shows without a load event, so the first event must be show.
            assertEquals(view.javaClass.simpleName, listOf("show"), events.take(1))
            assertTrue(view.isCached)
            if (view is BaiduFeedAd) container.getChildAt(0).performClick() else clickAndClose()
            assertTrue(view.javaClass.simpleName, "click" in events)
        }
    }

    @Test fun failuresAreReported() {
        startAds()
        for (view in listOf(BaiduSplashAd(), BaiduFeedAd(), BaiduExpressInterstitialAd(), BaiduInterstitialAd(), BaiduInterstitialAd2(), BaiduRewardAd())) {
            // With an empty posid each view reports error and nothing else.
            assertEquals(listOf("error"), show(view, true, posId = ""))
        }
        for (producer in listOf<AdProducer>(BaiduInterstitialProducer(), BaiduNativeAd())) {
            ShadowLog.clear()
            producer.load(AdConfig(""))
            idle()
            // Producers have no view to report to; their failure is expected as exactly one
            // AdReport log line starting "preFail 10001" and containing "status=9".
            assertTrue(ShadowLog.getLogsForTag("AdReport").single().msg.startsWith("preFail 10001"))
            assertTrue(ShadowLog.getLogsForTag("AdReport").single().msg.contains("status=9"))
        }
    }
}

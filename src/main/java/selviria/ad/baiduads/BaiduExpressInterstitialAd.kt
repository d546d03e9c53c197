/*
 * Shows a Baidu express interstitial that it loads itself or takes from a preloading producer,
 * with the events of either going through sdkListener into BaseAd's callbacks. ready is set when
 * the ad is cached or adopted, and show clears it, so a second loadAD waits for another cache
 * event. pendingShow holds loadAD's flag until the cache event comes.
 */
package selviria.ad.baiduads

import android.view.ViewGroup
import base.AdView
import com.baidu.mobads.sdk.api.ExpressInterstitialAd
import com.baidu.mobads.sdk.api.ExpressInterstitialListener
import selviria.ad.AdViewFactory
import selviria.ad.base.BaseAd
import selviria.ad.data.PreloadAd
import selviria.ad.baidu2.BaiduInterstitialAd as BaiduInterstitialProducer

/**
 * Baidu's express interstitial, its own or the one a producer preloaded, shown once both it and
 * loadAD have come.
 */
class BaiduExpressInterstitialAd : BaseAd() {
    private var expressAd: ExpressInterstitialAd? = null
    private var ready = false
    private var pendingShow = false

    private val sdkListener = object : ExpressInterstitialListener {
        // Only the cache event counts as loaded; onADLoaded is ignored, so the show waits until
        // the material is cached.
        override fun onAdCacheSuccess() {
            ready = true
            loadCallback()
            if (pendingShow) show()
        }

        override fun onAdFailed(code: Int, msg: String?) {
            errorCode = code
            errorMessage = msg
            errorCallback()
        }

        // No-ad and cache failures take the same error path, the cache failure with code -404.
        override fun onNoAd(code: Int, msg: String?) = onAdFailed(code, msg)
        override fun onAdCacheFailed() = onAdFailed(-404, "cache failed")
        override fun onADExposed() = showCallback()
        override fun onAdClick() = clickCallback()
        override fun onAdClose() = closeCallback()
        override fun onADLoaded() {}
        override fun onADExposureFailed() {}
        override fun onVideoDownloadSuccess() {}
        override fun onVideoDownloadFailed() {}
        override fun onLpClosed() {}
    }

    override fun requestAd(posId: String, sspName: String, fromLevel: Int): AdView {
        super.create(posId, sspName, fromLevel)
        expressAd = ExpressInterstitialAd(AdViewFactory.app, posId).apply {
            setLoadListener(sdkListener)
            load()
        }
        return this
    }

    override fun applyPreloadAd(preloadAd: PreloadAd, posId: String, fromLevel: Int): AdView {
        val producer = preloadAd.ad
        // Adopting the producer's ad marks it ready and loaded (state 2, which AdPoolFactory.get
        // requires); any other preload goes to error().
        if (producer is BaiduInterstitialProducer && producer.getExpressAd() != null) {
            producer.setAdListener(sdkListener)
            expressAd = producer.getExpressAd()
            ready = true
            adState = 2
            isCached = true
        } else error()
        return this
    }

    override fun loadAD(container: ViewGroup, show: Boolean) {
        super.loadAD(container, show)
        if (ready) show() else pendingShow = show
    }

    private fun show() {
        ready = false
        expressAd?.show()
    }
}

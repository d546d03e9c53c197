/*
 * Loads a Baidu full-screen video itself, never a preload, and shows it once both the SDK's load
 * event and loadAD have come, through ready and pendingShow. Unlike BaiduInterstitialAd its show
 * takes no activity, and it reports the finished video as well as show, click and close.
 */
package selviria.ad.baiduads

import android.view.ViewGroup
import base.AdView
import com.baidu.mobads.sdk.api.FullScreenVideoAd
import selviria.ad.AdViewFactory
import selviria.ad.base.BaseAd
import selviria.ad.data.PreloadAd

/** Baidu's full-screen video interstitial, shown once both it and loadAD have come. */
class BaiduInterstitialAd2 : BaseAd() {
    private var videoAd: FullScreenVideoAd? = null
    private var ready = false
    private var pendingShow = false

    override fun requestAd(posId: String, sspName: String, fromLevel: Int): AdView {
        super.create(posId, sspName, fromLevel)
        videoAd = FullScreenVideoAd(AdViewFactory.app, posId, object : FullScreenVideoAd.FullScreenVideoListener {
            override fun onAdLoaded() {
                ready = true
                loadCallback()
                if (pendingShow) show()
            }

            override fun onAdFailed(msg: String?) {
                // The failure carries only a message, so the code is fixed at -2.
                setErrorCode(-2)
                setErrorMessage(msg)
                errorCallback()
            }

            override fun onAdShow() = showCallback()
            override fun onAdClick() = clickCallback()
            override fun onAdClose(playScale: Float) = closeCallback()
            override fun playCompletion() = videoCompleteCallback()
        }).apply { load() }
        return this
    }

    override fun applyPreloadAd(preloadAd: PreloadAd, posId: String, fromLevel: Int): AdView = apply { error() }

    override fun loadAD(container: ViewGroup, show: Boolean) {
        super.loadAD(container, show)
        if (ready) show() else pendingShow = show
    }

    private fun show() {
        // Cleared before showing, so a second loadAD waits for another load event.
        ready = false
        videoAd?.show()
    }
}

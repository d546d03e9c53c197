/*
 * Loads a Baidu interstitial itself and never adopts a preload, since applyPreloadAd always calls
 * error(). The load event and loadAD meet through ready and pendingShow, and whichever comes
 * second shows the ad.
 */
package selviria.ad.baiduads

import android.view.ViewGroup
import base.AdView
import com.baidu.mobads.sdk.api.InterstitialAd
import selviria.ad.AdViewFactory
import selviria.ad.base.BaseAd
import selviria.ad.data.PreloadAd

/** Baidu's older interstitial, shown over the container's activity once both it and loadAD have come. */
class BaiduInterstitialAd : BaseAd() {
    private var interstitialAd: InterstitialAd? = null
    /**
     * True from the load event until the ad is shown.
     */
    private var ready = false
    private var pendingShow = false

    override fun requestAd(posId: String, sspName: String, fromLevel: Int): AdView {
        super.create(posId, sspName, fromLevel)
        interstitialAd = InterstitialAd(AdViewFactory.app, posId).apply {
            setListener(object : InterstitialAd.InterstitialAdListener {
                override fun onAdReady() {
                    ready = true
                    loadCallback()
                    if (pendingShow) show()
                }

                override fun onAdFailed(msg: String?) {
                    // The failure carries only a message, so -2 is used as the code.
                    setErrorCode(-2)
                    setErrorMessage(msg)
                    errorCallback()
                }

                override fun onAdPresent() = showCallback()
                override fun onAdClick() = clickCallback()
                override fun onAdDismissed() = closeCallback()
            })
            loadAd()
        }
        return this
    }

    override fun applyPreloadAd(preloadAd: PreloadAd, posId: String, fromLevel: Int): AdView = apply { error() }

    override fun loadAD(container: ViewGroup, show: Boolean) {
        super.loadAD(container, show)
        if (ready) show() else pendingShow = show
    }

    private fun show() {
        // When activity() returns null nothing is shown and ready stays true, so a later loadAD
        // can still show it.
        val activity = activity() ?: return
        ready = false
        interstitialAd?.showAd(activity)
    }
}

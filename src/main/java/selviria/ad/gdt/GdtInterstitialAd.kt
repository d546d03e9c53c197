/*
 * Wraps GDT's unified interstitial. requestAd starts its load on the current activity, and show
 * plays it. Two flags let the load and the caller's request arrive in either order. loadAD shows
 * at once when loaded is set; otherwise it stores its show argument in pendingShow, and
 * onADReceive acts on it. BaseAd keeps the container passed to loadAD, but the display does not
 * use it.
 */
package selviria.ad.gdt

import android.view.ViewGroup
import base.AdView
import com.android.sdk.lib.common.BaseActivity
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
import com.qq.e.comm.util.AdError
import selviria.ad.base.BaseAd
import selviria.ad.data.PreloadAd

/** GDT's unified interstitial over the current activity, shown once both it and loadAD have come. */
class GdtInterstitialAd : BaseAd() {
    private var interstitialAD: UnifiedInterstitialAD? = null
    /**
     * Cleared in show, so an ad shown through loadAD is not shown again by a later loadAD.
     */
    private var loaded = false
    private var pendingShow = false

    override fun requestAd(posId: String, sspName: String, fromLevel: Int): AdView {
        super.create(posId, sspName, fromLevel)
        val activity = BaseActivity.context ?: return this
        interstitialAD = UnifiedInterstitialAD(activity, posId, object : UnifiedInterstitialADListener {
            override fun onNoAD(error: AdError?) {
                setErrorCode(error?.errorCode)
                setErrorMessage(error?.errorMsg)
                errorCallback.invoke()
            }

            override fun onADReceive() {
                loaded = true
                loadCallback.invoke()
                if (pendingShow) show()
            }

            override fun onADExposure() = showCallback.invoke()
            override fun onADClicked() = clickCallback.invoke()
            override fun onADClosed() = closeCallback.invoke()
        }).apply { loadAD() }
        return this
    }

    override fun applyPreloadAd(preloadAd: PreloadAd, posId: String, fromLevel: Int): AdView = apply { error() }

    override fun loadAD(container: ViewGroup, show: Boolean) {
        super.loadAD(container, show)
        // Example: loadAD(c, true) before the load sets pendingShow, and onADReceive shows later.
        // loadAD(c, false) leaves it false, so the load only reports.
        if (loaded) show() else pendingShow = show
    }

    private fun show() {
        loaded = false
        interstitialAD?.show()
    }
}

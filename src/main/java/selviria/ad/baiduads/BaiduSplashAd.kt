/*
 * Requests a Baidu splash as soon as requestAd runs and shows it in the container at whichever
 * comes second: the SDK's load callback or loadAD. The loaded flag records the load, and the
 * container that BaseAd.loadAD stores records the caller. Each SDK callback becomes BaseAd's
 * matching event, which updates adState and tells the listener. Preloads are never taken, because
 * applyPreloadAd fails the view.
 */
package selviria.ad.baiduads

import android.view.ViewGroup
import base.AdView
import com.baidu.mobads.sdk.api.SplashAd
import selviria.ad.AdViewFactory
import selviria.ad.base.BaseAd
import selviria.ad.data.PreloadAd

/** Baidu's splash, shown in its container once both it and loadAD have come; its end closes it. */
class BaiduSplashAd : BaseAd() {
    private var splashAd: SplashAd? = null
    /**
     * Set on load and never cleared, so every later loadAD call asks the SDK to show again.
     */
    private var loaded = false

    override fun requestAd(posId: String, sspName: String, fromLevel: Int): AdView {
        super.create(posId, sspName, fromLevel)
        splashAd = SplashAd(AdViewFactory.app, posId, object : SplashAd.SplashInteractionListener {
            override fun onADLoaded() {
                loaded = true
                loadCallback()
                container?.let { splashAd?.show(it) }
            }

            override fun onAdFailed(msg: String?) {
                // The callback gives only a message, so -2 stands as the code.
                setErrorCode(-2)
                setErrorMessage(msg)
                errorCallback()
            }

            override fun onAdPresent() = showCallback()
            override fun onAdClick() = clickCallback()
            override fun onAdDismissed() = closeCallback()
        }).apply { load() }
        return this
    }

    override fun applyPreloadAd(preloadAd: PreloadAd, posId: String, fromLevel: Int): AdView = apply { error() }

    override fun loadAD(container: ViewGroup, show: Boolean) {
        super.loadAD(container, show)
        if (loaded) splashAd?.show(container)
    }
}

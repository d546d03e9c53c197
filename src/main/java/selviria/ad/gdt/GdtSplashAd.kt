/*
 * Wraps GDT's splash. requestAd only fetches it, and showAd displays it in a container. Display
 * happens at whichever comes second: onADLoaded, which sees a stored container when loadAD came
 * first, or loadAD after the load. SDK callbacks become BaseAd events, and dismissal is reported
 * as close. Preloads are refused with an error.
 */
package selviria.ad.gdt

import android.view.ViewGroup
import base.AdView
import com.qq.e.ads.splash.SplashAD
import com.qq.e.ads.splash.SplashADListener
import com.qq.e.comm.util.AdError
import selviria.ad.AdViewFactory
import selviria.ad.base.BaseAd
import selviria.ad.data.PreloadAd

/** GDT's splash, shown in its container once both it and loadAD have come; its end closes it. */
class GdtSplashAd : BaseAd() {
    private var splashAD: SplashAD? = null
    private var loaded = false

    override fun requestAd(posId: String, sspName: String, fromLevel: Int): AdView {
        super.create(posId, sspName, fromLevel)
        // fetchAdOnly, applied below, loads without showing, which is why display waits for showAd
        // with a container.
        splashAD = SplashAD(AdViewFactory.app, posId, object : SplashADListener {
            override fun onNoAD(error: AdError?) {
                setErrorCode(error?.errorCode)
                setErrorMessage(error?.errorMsg)
                errorCallback.invoke()
            }

            override fun onADLoaded(expireTimestamp: Long) {
                loaded = true
                loadCallback.invoke()
                // A stored container means loadAD already came, so the splash is shown now.
                container?.let { splashAD?.showAd(it) }
            }

            override fun onADExposure() = showCallback.invoke()
            override fun onADClicked() = clickCallback.invoke()
            override fun onADDismissed() = closeCallback.invoke()
        }).apply { fetchAdOnly() }
        return this
    }

    override fun applyPreloadAd(preloadAd: PreloadAd, posId: String, fromLevel: Int): AdView = apply { error() }

    override fun loadAD(container: ViewGroup, show: Boolean) {
        super.loadAD(container, show)
        // loaded is never cleared, so each loadAD after the load calls showAd again.
        if (loaded) splashAD?.showAd(container)
    }
}

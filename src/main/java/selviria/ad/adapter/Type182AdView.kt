/*
 * Loads a TopOn splash itself or adopts a preloaded one, and shows it in the view's container.
 * Unlike the other TopOn views it keeps no pending flag: the load event shows the ad if a
 * container is already set, and loadAD shows it if the ad is already ready.
 */
package selviria.ad.adapter

import android.view.ViewGroup
import base.AdView
import com.android.sdk.lib.common.BaseActivity
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.splashad.api.ATSplashAd
import com.anythink.splashad.api.ATSplashAdListener
import selviria.ad.AdViewFactory
import selviria.ad.base.BaseAd
import selviria.ad.data.PreloadAd

/** TopOn's splash (type 182), its own or Type182Renderer's, shown in its container once both it and loadAD have come. */
class Type182AdView : BaseAd() {
    private var splashAd: ATSplashAd? = null

    private val sdkListener = object : ATSplashAdListener {
        override fun onAdLoaded() {
            loadCallback()
            container?.let { show(it) }
        }

        override fun onNoAdError(error: AdError?) {
            // Null or non-numeric codes become -404.
            errorCode = error?.code?.toIntOrNull() ?: -404
            errorMessage = error?.toString()
            errorCallback()
        }

        override fun onAdShow(info: ATAdInfo?) = showCallback()
        override fun onAdClick(info: ATAdInfo?) = clickCallback()
        override fun onAdDismiss(info: ATAdInfo?) = closeCallback()
    }

    override fun requestAd(posId: String, sspName: String, fromLevel: Int): AdView {
        super.create(posId, sspName, fromLevel)
        // The resumed activity is used when there is one, otherwise the application.
        splashAd = ATSplashAd(BaseActivity.context ?: AdViewFactory.app, posId, sdkListener).apply { loadAd() }
        return this
    }

    override fun applyPreloadAd(preloadAd: PreloadAd, posId: String, fromLevel: Int): AdView =
        apply { splashAd = takePreload(preloadAd, ATSplashAd::class.java)?.apply { setAdListener(sdkListener) } }

    override fun loadAD(container: ViewGroup, show: Boolean) {
        super.loadAD(container, show)
        show(container)
    }

    private fun show(container: ViewGroup) {
        // Does nothing until the SDK reports ready, so an early call from loadAD leaves the show
        // to onAdLoaded.
        if (splashAd?.isAdReady == true) splashAd?.show(BaseActivity.context, container)
    }
}

/*
 * Loads a TopOn interstitial itself or takes the one an InterstitialAdapter preloaded, handing
 * sdkListener to either so their events reach BaseAd's callbacks. The SDK's load event and loadAD
 * can come in either order: loadAD shows at once if the ad is ready, otherwise pendingShow keeps
 * its flag for the load event.
 */
package selviria.ad.adapter

import android.view.ViewGroup
import base.AdView
import com.android.sdk.lib.common.BaseActivity
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.interstitial.api.ATInterstitial
import com.anythink.interstitial.api.ATInterstitialListener
import selviria.ad.AdViewFactory
import selviria.ad.base.BaseAd
import selviria.ad.data.PreloadAd
import selviria.ad.interstitial.InterstitialAdapter

/** TopOn's interstitial (type 180), its own or InterstitialAdapter's, shown once both it and loadAD have come. */
class Type180AdView : BaseAd() {
    /**
     * Set by requestAd or taken from the preloaded adapter; null until one of them runs.
     */
    private var interstitial: ATInterstitial? = null
    private var pendingShow = false

    private val sdkListener = object : ATInterstitialListener {
        override fun onInterstitialAdLoaded() {
            loadCallback()
            if (pendingShow) show()
        }

        override fun onInterstitialAdLoadFail(error: AdError?) {
            // A code of "2001" gives 2001; a null or non-numeric code such as "abc" gives -404.
            errorCode = error?.code?.toIntOrNull() ?: -404
            errorMessage = error?.toString()
            errorCallback()
        }

        override fun onInterstitialAdShow(info: ATAdInfo?) = showCallback()
        override fun onInterstitialAdClicked(info: ATAdInfo?) = clickCallback()
        override fun onInterstitialAdClose(info: ATAdInfo?) = closeCallback()
        override fun onInterstitialAdVideoStart(info: ATAdInfo?) {}
        override fun onInterstitialAdVideoEnd(info: ATAdInfo?) = videoEndCallback()
        override fun onInterstitialAdVideoError(error: AdError?) {}
    }

    override fun requestAd(posId: String, sspName: String, fromLevel: Int): AdView {
        super.create(posId, sspName, fromLevel)
        // Uses the last resumed activity when there is one and falls back to the application
        // otherwise.
        interstitial = ATInterstitial(BaseActivity.context ?: AdViewFactory.app, posId).apply {
            setAdListener(sdkListener)
            load()
        }
        return this
    }

    override fun applyPreloadAd(preloadAd: PreloadAd, posId: String, fromLevel: Int): AdView {
        val adapter = preloadAd.ad
        // Adopting the adapter's ad sets state 2, which AdPoolFactory.get needs before it hands
        // the view out, with no load event; any other preload goes to error().
        if (adapter is InterstitialAdapter && adapter.interstitial != null) {
            adapter.setListener(sdkListener)
            interstitial = adapter.interstitial
            adState = 2
            isCached = true
        } else error()
        return this
    }

    override fun loadAD(container: ViewGroup, show: Boolean) {
        super.loadAD(container, show)
        if (interstitial?.isAdReady == true) show() else pendingShow = show
    }

    private fun show() {
        val activity = activity() ?: return
        interstitial?.show(activity)
    }
}

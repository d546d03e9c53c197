/*
 * Preloads a TopOn splash the same way as Type181Renderer, except that the listener goes into the
 * ad's constructor and loading starts with loadAd.
 */
package selviria.ad.renderer

import com.android.sdk.lib.common.BaseActivity
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.splashad.api.ATSplashAd
import com.anythink.splashad.api.ATSplashAdListener
import selviria.ad.data.AdConfig
import selviria.ad.producer.AdProducer

/** Preloads TopOn's splash (type 182); the view that shows it sets its own listener. */
class Type182Renderer : AdProducer() {
    override fun load(config: AdConfig) {
        super.load(config)
        // lateinit lets the listener, which is built inside the constructor call, refer to the ad
        // that this statement assigns; the listener reads it only in onAdLoaded.
        lateinit var ad: ATSplashAd
        ad = ATSplashAd(BaseActivity.context ?: defaultActivity(), preloadPosId, object : ATSplashAdListener {
            override fun onAdLoaded() = notifyLoaded(ad)
            override fun onNoAdError(error: AdError?) = notifyError(error?.code?.toIntOrNull() ?: -404, error?.toString() ?: "")
            override fun onAdShow(info: ATAdInfo?) {}
            override fun onAdClick(info: ATAdInfo?) {}
            override fun onAdDismiss(info: ATAdInfo?) {}
        })
        ad.loadAd()
    }
}

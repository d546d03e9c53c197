/*
 * Loads an interstitial ad through the AnyThink SDK and reports the result to the AdProducer base
 * through notifyLoaded or notifyError. load builds a new ATInterstitial and attaches an SDK
 * listener. That listener turns load results into base-class notifications and passes show, click,
 * close and video events on to the optional external listener. The interstitial field is filled
 * only after a load finishes and the ad reports ready.
 */
package selviria.ad.interstitial

import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.interstitial.api.ATInterstitial
import com.anythink.interstitial.api.ATInterstitialListener

import java.util.HashMap

import selviria.ad.data.AdConfig
import com.android.sdk.lib.common.BaseActivity
import selviria.ad.producer.AdProducer

/**
 * 插屏广告
 */
class InterstitialAdapter : AdProducer() {
    /**
     * Rebuilt on every load call, and the SDK listener reads it when the loaded callback fires.
     */
    private lateinit var atInterstitial:ATInterstitial
    /**
     * Stays null until a load ends with isAdReady true; a later failed load leaves the previous
     * value in place.
     */
    var interstitial: ATInterstitial? = null
    /**
     * Receives display-time events only; load success and failure go through notifyLoaded and
     * notifyError instead.
     */
    private var listener: ATInterstitialListener?=null

    /**
     * Can be called before or after load, because each callback reads the field at the moment it
     * fires.
     */
    fun setListener(atInterstitialListener: ATInterstitialListener) {
        listener = atInterstitialListener
    }

    override fun load(contentObj: AdConfig) {
        super.load(contentObj)
        // Falls back to defaultActivity() when BaseActivity.context is null.
        val activity = BaseActivity.context ?: defaultActivity()

        atInterstitial = ATInterstitial(activity, preloadPosId)
        atInterstitial.setAdListener(object :ATInterstitialListener{
            override fun onInterstitialAdClicked(info: ATAdInfo?) {
                listener?.onInterstitialAdClicked(info)
            }

            override fun onInterstitialAdClose(info: ATAdInfo?) {
                listener?.onInterstitialAdClose(info)
            }

            override fun onInterstitialAdLoadFail(error: AdError?) {
                // The SDK error code is a string parsed to Int: for example "2001" becomes 2001,
                // while a non-numeric or null code becomes -404, and a null error gives an empty
                // message.
                notifyError(error?.code?.toIntOrNull()?:-404,error?.toString()?:"")

            }

            override fun onInterstitialAdLoaded() {
                // The loaded callback alone is not enough; if the ad is not ready, the load is
                // reported as an error with code -404.
                if(atInterstitial.isAdReady){
                    interstitial = atInterstitial
                    notifyLoaded(this@InterstitialAdapter)
                }else{
                    notifyError(-404,"")
                }
            }

            override fun onInterstitialAdShow(info: ATAdInfo?) {
                listener?.onInterstitialAdShow(info)
            }

            override fun onInterstitialAdVideoEnd(info: ATAdInfo?) {
                listener?.onInterstitialAdVideoEnd(info)
            }

            override fun onInterstitialAdVideoError(error: AdError?) {
                listener?.onInterstitialAdVideoError(error)
            }

            override fun onInterstitialAdVideoStart(info: ATAdInfo?) {
                listener?.onInterstitialAdVideoStart(info)
            }

        })
        val localExtra = HashMap<String, Any>()
        localExtra["is_use_rewarded_video_as_interstitial"] = true
        // The extras are attached before load() so this request carries them.
        atInterstitial.setLocalExtra(localExtra)
        atInterstitial.load()
    }
}

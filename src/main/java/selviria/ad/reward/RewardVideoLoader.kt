/*
 * Loads a Pangle reward video, either through the SDK in requestAd or from a preloaded ad in
 * applyPreloadAd, and shows it once both the ad and a loadAD asking to show have arrived.
 * Whichever comes second triggers show: loadAD shows at once if an ad is held, and otherwise
 * onRewardVideoAdLoad shows if pendingShow was set. show hands the ad to the SDK with listeners
 * that forward to BaseAd's callbacks.
 */
package selviria.ad.reward

import android.view.ViewGroup
import base.AdView
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import selviria.ad.AdViewFactory
import selviria.ad.base.BaseAd
import selviria.ad.data.PreloadAd
import selviria.ad.repository.AdConfigManager

/**
 * Pangle's reward video, shown over the container's activity once both it and loadAD have come.
 */
class RewardVideoLoader : BaseAd() {
    private var rewardAd: TTRewardVideoAd? = null
    /**
     * Set by loadAD when it asks to show before any ad has arrived.
     */
    private var pendingShow = false

    override fun requestAd(posId: String, sspName: String, fromLevel: Int): AdView {
        super.create(posId, sspName, fromLevel)
        // If the SDK has not been initialised, no request is made and no callback fires.
        val manager = TTAdManagerHolder.get() ?: return this
        val adSlot = AdSlot.Builder().setCodeId(posId).setSupportDeepLink(true).setImageAcceptedSize(1080, 1920).build()
        manager.createAdNative(AdViewFactory.app).loadRewardVideoAd(adSlot, object : TTAdNative.RewardVideoAdListener {
            override fun onError(code: Int, message: String?) {
                setErrorCode(code)
                setErrorMessage(message)
                errorCallback.invoke()
            }

            override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {
                // A null ad is treated as an error.
                rewardAd = ad ?: return errorCallback.invoke()
                iad = false
                loadCallback.invoke()
                if (pendingShow) show()
            }

            override fun onRewardVideoCached(ad: TTRewardVideoAd?) {}
        })
        return this
    }

    override fun applyPreloadAd(preloadAd: PreloadAd, posId: String, fromLevel: Int): AdView {
        val ad = preloadAd.ad
        if (ad is TTRewardVideoAd) {
            rewardAd = ad
            adState = 2
            isCached = true
            AdConfigManager.reportApplyCache(sspName, fromLevel, requestId, posId)
        } else {
            // Any other cached object is not used: it is reported and the ad fails.
            AdConfigManager.reportNoS(sspName, fromLevel, requestId, script?.contentObj?.reportData)
            error()
        }
        return this
    }

    override fun loadAD(container: ViewGroup, show: Boolean) {
        super.loadAD(container, show)
        if (rewardAd != null) show() else pendingShow = show
    }

    private fun show() {
        val ad = rewardAd ?: return
        val activity = activity() ?: return
        // Cleared before showing, so a later call finds no ad and does not show the same one
        // twice. If no activity is found, the ad is kept for a later try.
        rewardAd = null
        ad.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
            override fun onAdShow() = showCallback.invoke()
            override fun onAdVideoBarClick() = clickCallback.invoke()
            override fun onAdClose() = closeCallback.invoke()
            override fun onVideoComplete() = videoCompleteCallback.invoke()
            override fun onRewardVerify(verify: Boolean) {
                if (verify) rewardCallback.invoke()
            }
        })
        ad.showRewardVideoAd(activity)
    }
}

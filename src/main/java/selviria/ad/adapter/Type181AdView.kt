/*
 * Loads a TopOn reward video itself or adopts one that takePreload returns, and sends every SDK
 * event, the reward included, into BaseAd's callbacks. The show waits for both the SDK's load
 * event and loadAD, and pendingShow holds loadAD's flag in between.
 */
package selviria.ad.adapter

import android.view.ViewGroup
import base.AdView
import com.android.sdk.lib.common.BaseActivity
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.rewardvideo.api.ATRewardVideoAd
import com.anythink.rewardvideo.api.ATRewardVideoListener
import selviria.ad.AdViewFactory
import selviria.ad.base.BaseAd
import selviria.ad.data.PreloadAd

/** TopOn's reward video (type 181), its own or Type181Renderer's, shown once both it and loadAD have come. */
class Type181AdView : BaseAd() {
    private var rewardAd: ATRewardVideoAd? = null
    private var pendingShow = false

    private val sdkListener = object : ATRewardVideoListener {
        override fun onRewardedVideoAdLoaded() {
            loadCallback()
            if (pendingShow) show()
        }

        override fun onRewardedVideoAdFailed(error: AdError?) {
            // A code of "3001" gives 3001; null or non-numeric gives -404.
            errorCode = error?.code?.toIntOrNull() ?: -404
            errorMessage = error?.toString()
            errorCallback()
        }

        override fun onRewardedVideoAdPlayStart(info: ATAdInfo?) = showCallback()
        override fun onRewardedVideoAdPlayEnd(info: ATAdInfo?) = videoCompleteCallback()
        override fun onRewardedVideoAdPlayClicked(info: ATAdInfo?) = clickCallback()
        override fun onRewardedVideoAdClosed(info: ATAdInfo?) = closeCallback()
        override fun onReward(info: ATAdInfo?) = rewardCallback()
    }

    override fun requestAd(posId: String, sspName: String, fromLevel: Int): AdView {
        super.create(posId, sspName, fromLevel)
        // Uses the resumed activity if any, else the application.
        rewardAd = ATRewardVideoAd(BaseActivity.context ?: AdViewFactory.app, posId).apply {
            setAdListener(sdkListener)
            load()
        }
        return this
    }

    override fun applyPreloadAd(preloadAd: PreloadAd, posId: String, fromLevel: Int): AdView =
        apply { rewardAd = takePreload(preloadAd, ATRewardVideoAd::class.java)?.apply { setAdListener(sdkListener) } }

    override fun loadAD(container: ViewGroup, show: Boolean) {
        super.loadAD(container, show)
        // Shows at once when the SDK reports ready; otherwise the flag waits for
        // onRewardedVideoAdLoaded.
        if (rewardAd?.isAdReady == true) show() else pendingShow = show
    }

    private fun show() {
        val activity = activity() ?: return
        rewardAd?.show(activity)
    }
}

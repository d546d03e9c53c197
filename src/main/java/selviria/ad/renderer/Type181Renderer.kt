/*
 * Preloads a TopOn reward video for AdProducer: load stores the config, builds the ad with the
 * current activity or else the app, and starts loading. The SDK's load and fail callbacks finish
 * the producer, and only the first of them counts.
 */
package selviria.ad.renderer

import com.android.sdk.lib.common.BaseActivity
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.rewardvideo.api.ATRewardVideoAd
import com.anythink.rewardvideo.api.ATRewardVideoListener
import selviria.ad.data.AdConfig
import selviria.ad.producer.AdProducer

/** Preloads TopOn's reward video (type 181); the view that shows it sets its own listener. */
class Type181Renderer : AdProducer() {
    override fun load(config: AdConfig) {
        // Must come first, because preloadPosId reads the config that super.load stores.
        super.load(config)
        val ad = ATRewardVideoAd(BaseActivity.context ?: defaultActivity(), preloadPosId)
        ad.setAdListener(object : ATRewardVideoListener {
            override fun onRewardedVideoAdLoaded() = notifyLoaded(ad)
            // The error's code text becomes the fail code, or -404 when the error is null or its
            // code is not a number; the message is empty when there is no error.
            override fun onRewardedVideoAdFailed(error: AdError?) = notifyError(error?.code?.toIntOrNull() ?: -404, error?.toString() ?: "")
            override fun onRewardedVideoAdPlayStart(info: ATAdInfo?) {}
            override fun onRewardedVideoAdPlayEnd(info: ATAdInfo?) {}
            override fun onRewardedVideoAdPlayClicked(info: ATAdInfo?) {}
            override fun onRewardedVideoAdClosed(info: ATAdInfo?) {}
            override fun onReward(info: ATAdInfo?) {}
        })
        ad.load()
    }
}

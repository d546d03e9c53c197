// Stand-in for the Sigmob classes this project calls; not the vendor's code.
package com.sigmob.windad.rewardVideo

import com.sigmob.windad.WindAdError
import com.sigmob.windad.WindAds
import standin.StandIn

/**
 * Loads post to the main looper; a loaded ad stays ready until shown as a dialog on the SDK
 * context.
 */
class WindRewardAdRequest(val placementId: String?, val userId: String?, val options: Map<String, Any>?)

class WindRewardInfo(val isReward: Boolean)

interface WindRewardVideoAdListener {
    fun onRewardAdLoadSuccess(placementId: String)
    fun onRewardAdPreLoadSuccess(placementId: String)
    fun onRewardAdPreLoadFail(placementId: String)
    fun onRewardAdPlayStart(placementId: String)
    fun onRewardAdPlayEnd(placementId: String)
    fun onRewardAdClicked(placementId: String)
    fun onRewardAdClosed(placementId: String)
    fun onRewardAdRewarded(rewardInfo: WindRewardInfo, placementId: String)
    fun onRewardAdLoadError(error: WindAdError, placementId: String)
    fun onRewardAdPlayError(error: WindAdError, placementId: String)
}

/** A load fills when the SDK has started and the placement id is not empty; shown as a dialog, it plays to its end and rewards. */
class WindRewardVideoAd(private val request: WindRewardAdRequest) {
    private var listener: WindRewardVideoAdListener? = null
    private var ready = false
    private val id get() = request.placementId ?: ""

    fun setWindRewardVideoAdListener(listener: WindRewardVideoAdListener) { this.listener = listener }

    fun loadAd() = StandIn.post {
        if (!WindAds.sharedAds().isInit() || id.isEmpty()) listener?.onRewardAdLoadError(WindAdError(600100, "no ad"), id)
        else {
            ready = true
            listener?.onRewardAdLoadSuccess(id)
            listener?.onRewardAdPreLoadSuccess(id)
        }
    }

    fun isReady() = ready

    fun show(options: HashMap<String, String>?): Boolean {
        val context = WindAds.sharedAds().context ?: return false
        ready = false
        StandIn.fullScreen(context, "reward $id", { listener?.onRewardAdPlayStart(id) }, { listener?.onRewardAdClicked(id) }, { listener?.onRewardAdClosed(id) })
        // Play end and reward are posted at once, unlike the real SDK, which sends them after
        // playback.
        StandIn.post { listener?.onRewardAdPlayEnd(id); listener?.onRewardAdRewarded(WindRewardInfo(true), id) }
        return true
    }

    fun destroy() { listener = null }
}

// Stand-in for the TopOn classes this project calls; not the vendor's code.
package com.anythink.rewardvideo.api

import android.app.Activity
import android.content.Context
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.core.api.topOnLoad
import standin.StandIn

interface ATRewardVideoListener {
    fun onRewardedVideoAdLoaded()
    fun onRewardedVideoAdFailed(error: AdError?)
    fun onRewardedVideoAdPlayStart(info: ATAdInfo?)
    fun onRewardedVideoAdPlayEnd(info: ATAdInfo?)
    fun onRewardedVideoAdPlayClicked(info: ATAdInfo?)
    fun onRewardedVideoAdClosed(info: ATAdInfo?)
    fun onReward(info: ATAdInfo?)
}

/** Shown over an activity as a dialog; its video then ends and rewards. */
class ATRewardVideoAd(context: Context, private val placementId: String?) {
    private var listener: ATRewardVideoListener? = null
    private var info: ATAdInfo? = null

    val isAdReady get() = info != null

    fun setAdListener(listener: ATRewardVideoListener) { this.listener = listener }
    fun load() = topOnLoad(placementId, { listener?.onRewardedVideoAdFailed(it) }) { info = it; listener?.onRewardedVideoAdLoaded() }

    fun show(activity: Activity) {
        val shown = info ?: return
        info = null
        StandIn.fullScreen(activity, "reward $placementId", { listener?.onRewardedVideoAdPlayStart(shown) },
            { listener?.onRewardedVideoAdPlayClicked(shown) }, { listener?.onRewardedVideoAdClosed(shown) })
        // Play end and reward are posted right after show opens its dialog, before any close;
        // TopOn sends them only as its video plays.
        StandIn.post { listener?.onRewardedVideoAdPlayEnd(shown); listener?.onReward(shown) }
    }
}

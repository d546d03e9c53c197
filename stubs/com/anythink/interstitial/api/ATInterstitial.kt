// Stand-in for the TopOn classes this project calls; not the vendor's code.
package com.anythink.interstitial.api

import android.app.Activity
import android.content.Context
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.ATAdStatusInfo
import com.anythink.core.api.AdError
import com.anythink.core.api.topOnLoad
import standin.StandIn

interface ATInterstitialListener {
    fun onInterstitialAdLoaded()
    fun onInterstitialAdLoadFail(error: AdError?)
    fun onInterstitialAdShow(info: ATAdInfo?)
    fun onInterstitialAdClicked(info: ATAdInfo?)
    fun onInterstitialAdClose(info: ATAdInfo?)
    fun onInterstitialAdVideoStart(info: ATAdInfo?)
    fun onInterstitialAdVideoEnd(info: ATAdInfo?)
    fun onInterstitialAdVideoError(error: AdError?)
}

/** Shown over an activity as a dialog; its video then ends. */
class ATInterstitial(context: Context, private val placementId: String?) {
    private var listener: ATInterstitialListener? = null
    private var info: ATAdInfo? = null

    val isAdReady get() = info != null

    fun setAdListener(listener: ATInterstitialListener) { this.listener = listener }
    /**
     * setLocalExtra ignores its map in this stub, whereas TopOn passes these local extras on to
     * the ad request.
     */
    fun setLocalExtra(extra: Map<String, Any>) {}
    fun checkAdStatus() = ATAdStatusInfo(info)
    fun load() = topOnLoad(placementId, { listener?.onInterstitialAdLoadFail(it) }) { info = it; listener?.onInterstitialAdLoaded() }

    fun show(activity: Activity) {
        val shown = info ?: return
        info = null
        StandIn.fullScreen(activity, "interstitial $placementId", { listener?.onInterstitialAdShow(shown); listener?.onInterstitialAdVideoStart(shown) },
            { listener?.onInterstitialAdClicked(shown) }, { listener?.onInterstitialAdClose(shown) })
        StandIn.post { listener?.onInterstitialAdVideoEnd(shown) }
    }
}

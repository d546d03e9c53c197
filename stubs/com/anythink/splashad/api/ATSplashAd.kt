// Stand-in for the TopOn classes this project calls; not the vendor's code.
package com.anythink.splashad.api

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.core.api.topOnLoad
import standin.StandIn

interface ATSplashAdListener {
    fun onAdLoaded()
    fun onNoAdError(error: AdError?)
    fun onAdShow(info: ATAdInfo?)
    fun onAdClick(info: ATAdInfo?)
    fun onAdDismiss(info: ATAdInfo?)
}

/** Its view is shown in the container once on a window; a long click skips it. */
class ATSplashAd(private val context: Context, private val placementId: String?, private var listener: ATSplashAdListener) {
    private var info: ATAdInfo? = null

    val isAdReady get() = info != null

    fun setAdListener(listener: ATSplashAdListener) { this.listener = listener }
    fun loadAd() = topOnLoad(placementId, { listener.onNoAdError(it) }) { info = it; listener.onAdLoaded() }

    fun show(activity: Activity?, container: ViewGroup) {
        val shown = info ?: return
        info = null
        container.removeAllViews()
        container.addView(StandIn.view(container.context, "splash $placementId", { listener.onAdShow(shown) }, { listener.onAdClick(shown) }, { listener.onAdDismiss(shown) }))
    }
}

// Stand-in for the GDT (Tencent Ads) classes this project calls; not the vendor's code.
package com.qq.e.ads.splash

import android.content.Context
import android.view.ViewGroup
import com.qq.e.comm.util.AdError
import com.qq.e.comm.util.gdtLoad
import standin.StandIn

interface SplashADListener {
    fun onNoAD(error: AdError?)
    fun onADLoaded(expireTimestamp: Long)
    fun onADExposure()
    fun onADClicked()
    fun onADDismissed()
}

/** Its view is shown once on a window; a long click skips it. */
class SplashAD(private val context: Context, private val posId: String, private val listener: SplashADListener) {
    fun fetchAdOnly() = gdtLoad(posId, listener::onNoAD) { listener.onADLoaded(Long.MAX_VALUE) }

    fun showAd(container: ViewGroup) {
        container.removeAllViews()
        container.addView(StandIn.view(context, "splash $posId", listener::onADExposure, listener::onADClicked, listener::onADDismissed))
    }
}

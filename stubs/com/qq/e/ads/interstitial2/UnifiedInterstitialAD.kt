// Stand-in for the GDT (Tencent Ads) classes this project calls; not the vendor's code.
package com.qq.e.ads.interstitial2

import android.app.Activity
import com.qq.e.comm.util.AdError
import com.qq.e.comm.util.gdtLoad
import standin.StandIn

interface UnifiedInterstitialADListener {
    fun onNoAD(error: AdError?)
    fun onADReceive()
    fun onADExposure()
    fun onADClicked()
    fun onADClosed()
}

/** Shown over its activity as a dialog. */
class UnifiedInterstitialAD(private val activity: Activity, private val posId: String, private val listener: UnifiedInterstitialADListener) {
    fun loadAD() = gdtLoad(posId, listener::onNoAD) { listener.onADReceive() }

    fun show() = StandIn.fullScreen(activity, "interstitial $posId", listener::onADExposure, listener::onADClicked, listener::onADClosed)
}

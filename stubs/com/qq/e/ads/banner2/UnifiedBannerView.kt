// Stand-in for the GDT (Tencent Ads) classes this project calls; not the vendor's code.
package com.qq.e.ads.banner2

import android.app.Activity
import android.widget.FrameLayout
import com.qq.e.comm.util.AdError
import com.qq.e.comm.util.gdtLoad
import standin.StandIn

interface UnifiedBannerADListener {
    fun onNoAD(error: AdError?)
    fun onADReceive()
    fun onADExposure()
    fun onADClicked()
    fun onADClosed()
}

/** The banner is a view: its ad is shown once on a window, a long click closes it. */
class UnifiedBannerView(activity: Activity, private val posId: String, private val listener: UnifiedBannerADListener) : FrameLayout(activity) {
    fun loadAD() = gdtLoad(posId, listener::onNoAD) {
        listener.onADReceive()
        addView(StandIn.view(context, "banner $posId", listener::onADExposure, listener::onADClicked, listener::onADClosed))
    }

    fun destroy() {}
}

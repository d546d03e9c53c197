// Stand-in for the GDT (Tencent Ads) classes this project calls; not the vendor's code.
package com.qq.e.ads.rewardvideo

import android.app.Activity
import android.content.Context
import com.qq.e.comm.util.AdError
import com.qq.e.comm.util.gdtLoad
import standin.StandIn

interface RewardVideoADListener {
    fun onError(error: AdError?)
    fun onADLoad()
    fun onADExpose()
    fun onADClick()
    fun onADClose()
    fun onVideoComplete()
    fun onReward(map: Map<String, Any>)
}

/** Plays over the activity as a dialog: its video then ends and rewards. */
class RewardVideoAD(context: Context, private val posId: String, private val listener: RewardVideoADListener) {
    fun loadAD() = gdtLoad(posId, listener::onError) { listener.onADLoad() }

    fun showAD(activity: Activity) {
        StandIn.fullScreen(activity, "reward $posId", listener::onADExpose, listener::onADClick, listener::onADClose)
        StandIn.post { listener.onVideoComplete(); listener.onReward(mapOf("transId" to posId)) }
    }
}

/*
 * Wraps GDT's reward video, loaded with the application context and shown over activity(): the
 * container's context when that is an Activity, else the current one. loaded and pendingShow let
 * the load and loadAD meet in either order. loadAD shows at once once loaded; otherwise it records
 * whether onADLoad should show. SDK callbacks become BaseAd events, including reward and video
 * complete.
 */
package selviria.ad.gdt

import android.view.ViewGroup
import base.AdView
import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.qq.e.ads.rewardvideo.RewardVideoADListener
import com.qq.e.comm.util.AdError
import selviria.ad.AdViewFactory
import selviria.ad.base.BaseAd
import selviria.ad.data.PreloadAd

/** GDT's reward video, shown over the container's activity once both it and loadAD have come. */
class GdtRewardVideoAd : BaseAd() {
    private var rewardAD: RewardVideoAD? = null
    private var loaded = false
    private var pendingShow = false

    override fun requestAd(posId: String, sspName: String, fromLevel: Int): AdView {
        super.create(posId, sspName, fromLevel)
        rewardAD = RewardVideoAD(AdViewFactory.app, posId, object : RewardVideoADListener {
            override fun onError(error: AdError?) {
                setErrorCode(error?.errorCode)
                setErrorMessage(error?.errorMsg)
                errorCallback.invoke()
            }

            override fun onADLoad() {
                loaded = true
                loadCallback.invoke()
                if (pendingShow) show()
            }

            override fun onADExpose() = showCallback.invoke()
            override fun onADClick() = clickCallback.invoke()
            override fun onADClose() = closeCallback.invoke()
            override fun onVideoComplete() = videoCompleteCallback.invoke()
            // The reward map is not read; only the reward event is passed on.
            override fun onReward(map: Map<String, Any>) = rewardCallback.invoke()
        }).apply { loadAD() }
        return this
    }

    override fun applyPreloadAd(preloadAd: PreloadAd, posId: String, fromLevel: Int): AdView = apply { error() }

    override fun loadAD(container: ViewGroup, show: Boolean) {
        super.loadAD(container, show)
        if (loaded) show() else pendingShow = show
    }

    private fun show() {
        // Returning here leaves loaded set, so a later loadAD can still show the same ad.
        val activity = activity() ?: return
        // Cleared before showing, so one loaded ad is shown at most once.
        loaded = false
        rewardAD?.showAD(activity)
    }
}

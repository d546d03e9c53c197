/*
 * Wraps Kuaishou's reward video, loaded through the shared load manager or taken from a preload.
 * It plays over activity(): the container's context when that is an Activity, else the current
 * one. The non-null rewardAd marks a loaded ad. loadAD plays at once when the ad exists; otherwise
 * it records in pendingShow whether the load callback should play. show consumes the ad and maps
 * the SDK's playback callbacks to BaseAd events.
 */
package selviria.ad.kuaishou

import android.view.ViewGroup
import base.AdView
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsScene
import selviria.ad.base.BaseAd
import selviria.ad.data.PreloadAd
import selviria.ad.kuaishou.sdk.KsLoadManagerProvider
import com.kwad.sdk.api.KsRewardVideoAd as SdkRewardVideoAd

/** Kuaishou's reward video, shown over the container's activity once both it and loadAD have come. */
class KsRewardVideoAd : BaseAd() {
    private var rewardAd: SdkRewardVideoAd? = null
    private var pendingShow = false

    override fun requestAd(posId: String, sspName: String, fromLevel: Int): AdView {
        super.create(posId, sspName, fromLevel)
        // posId must parse as a Long, since toLong throws otherwise. A null load manager means no
        // request and no event.
        KsLoadManagerProvider.get()?.loadRewardVideoAd(KsScene.Builder(posId.toLong()).build(), object : KsLoadManager.RewardVideoAdListener {
            override fun onError(code: Int, msg: String?) {
                errorCode = code
                errorMessage = msg
                errorCallback()
            }

            override fun onRewardVideoAdLoad(adList: List<SdkRewardVideoAd>?) {
                // A null or empty list fails the view through the error event.
                rewardAd = adList?.firstOrNull() ?: return errorCallback()
                loadCallback()
                if (pendingShow) show()
            }
        })
        return this
    }

    override fun applyPreloadAd(preloadAd: PreloadAd, posId: String, fromLevel: Int): AdView =
        apply { rewardAd = takePreload(preloadAd, SdkRewardVideoAd::class.java) }

    override fun loadAD(container: ViewGroup, show: Boolean) {
        super.loadAD(container, show)
        if (rewardAd != null) show() else pendingShow = show
    }

    private fun show() {
        val ad = rewardAd ?: return
        // With no activity, the ad is kept so a later loadAD can try again.
        val activity = activity() ?: return
        // Cleared so one ad plays at most once.
        rewardAd = null
        ad.setRewardAdInteractionListener(object : SdkRewardVideoAd.RewardAdInteractionListener {
            override fun onAdClicked() = clickCallback()
            // The SDK reports these under other names: page dismiss becomes close, play start
            // becomes show, play end becomes complete, and reward verification becomes reward.
            override fun onPageDismiss() = closeCallback()
            override fun onVideoPlayStart() = showCallback()
            override fun onVideoPlayEnd() = videoCompleteCallback()
            override fun onRewardVerify() = rewardCallback()
        })
        ad.showRewardVideoAd(activity)
    }
}

/*
 * Wraps Kuaishou's draw feed ad. It is loaded through the shared load manager, or taken from a
 * preload of the same SDK type. show fills the container with the ad's view at whichever comes
 * second: the load callback, which sees a stored container, or loadAD, which sees a stored ad.
 * show consumes the ad, and the interaction listener set there turns clicks, shows and dislikes
 * into BaseAd events.
 */
package selviria.ad.kuaishou

import android.view.ViewGroup
import base.AdView
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsScene
import selviria.ad.base.BaseAd
import selviria.ad.data.PreloadAd
import selviria.ad.kuaishou.sdk.KsLoadManagerProvider
import com.kwad.sdk.api.KsDrawAd as SdkDrawAd

/** Kuaishou's draw feed ad, filling its container once both it and loadAD have come. */
class KsDrawAd : BaseAd() {
    private var drawAd: SdkDrawAd? = null

    override fun requestAd(posId: String, sspName: String, fromLevel: Int): AdView {
        super.create(posId, sspName, fromLevel)
        // posId must be numeric, because toLong throws otherwise. If the SDK has not started,
        // get() gives null and no request or event follows.
        KsLoadManagerProvider.get()?.loadDrawAd(KsScene.Builder(posId.toLong()).build(), object : KsLoadManager.DrawAdListener {
            override fun onError(code: Int, msg: String?) {
                errorCode = code
                errorMessage = msg
                errorCallback()
            }

            override fun onDrawAdLoad(adList: List<SdkDrawAd>?) {
                // A null or empty list fails the view through the error event.
                drawAd = adList?.firstOrNull() ?: return errorCallback()
                loadCallback()
                container?.let { show(it) }
            }
        })
        return this
    }

    /**
     * takePreload gives null and fires error when the preload holds another kind of ad.
     */
    override fun applyPreloadAd(preloadAd: PreloadAd, posId: String, fromLevel: Int): AdView =
        apply { drawAd = takePreload(preloadAd, SdkDrawAd::class.java) }

    override fun loadAD(container: ViewGroup, show: Boolean) {
        super.loadAD(container, show)
        show(container)
    }

    private fun show(container: ViewGroup) {
        val ad = drawAd ?: return
        // Cleared so each ad is shown once; a later loadAD finds null and leaves the container as
        // it is.
        drawAd = null
        ad.setAdInteractionListener(object : SdkDrawAd.AdInteractionListener {
            override fun onAdClicked() = clickCallback()
            override fun onAdShow() = showCallback()
            override fun onDislikeClicked() {
                // Dislike removes the ad from view and reports it as a close.
                container.removeAllViews()
                closeCallback()
            }
        })
        container.removeAllViews()
        // -1, -1 fill the container in both directions (MATCH_PARENT).
        container.addView(ad.getDrawView(container.context), ViewGroup.LayoutParams(-1, -1))
    }
}

/*
 * Wraps Kuaishou's interstitial, loaded through the shared load manager or taken from a preload.
 * It is shown over activity(): the container's context when that is an Activity, else the current
 * one. The non-null interstitialAd serves as the loaded flag. loadAD shows at once when the ad
 * exists; otherwise it stores its show argument in pendingShow for the load callback. show
 * consumes the ad and sets the listener that turns clicks, shows and closes into BaseAd events.
 */
package selviria.ad.kuaishou

import android.view.ViewGroup
import base.AdView
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsScene
import selviria.ad.base.BaseAd
import selviria.ad.data.PreloadAd
import selviria.ad.kuaishou.sdk.KsLoadManagerProvider
import com.kwad.sdk.api.KsInterstitialAd as SdkInterstitialAd

/** Kuaishou's interstitial, shown over the container's activity once both it and loadAD have come. */
class KsInterstitialAd : BaseAd() {
    private var interstitialAd: SdkInterstitialAd? = null
    private var pendingShow = false

    override fun requestAd(posId: String, sspName: String, fromLevel: Int): AdView {
        super.create(posId, sspName, fromLevel)
        // posId must parse as a Long. A null load manager means no request and no event.
        KsLoadManagerProvider.get()?.loadInterstitialAd(KsScene.Builder(posId.toLong()).build(), object : KsLoadManager.InterstitialAdListener {
            override fun onError(code: Int, msg: String?) {
                errorCode = code
                errorMessage = msg
                errorCallback()
            }

            override fun onInterstitialAdLoad(adList: List<SdkInterstitialAd>?) {
                // A null or empty list fails the view through the error event.
                interstitialAd = adList?.firstOrNull() ?: return errorCallback()
                loadCallback()
                if (pendingShow) show()
            }
        })
        return this
    }

    override fun applyPreloadAd(preloadAd: PreloadAd, posId: String, fromLevel: Int): AdView =
        apply { interstitialAd = takePreload(preloadAd, SdkInterstitialAd::class.java) }

    override fun loadAD(container: ViewGroup, show: Boolean) {
        super.loadAD(container, show)
        // Example: a preloaded ad followed by loadAD(c, false) still shows, because the show
        // argument is used only while the ad is missing.
        if (interstitialAd != null) show() else pendingShow = show
    }

    private fun show() {
        val ad = interstitialAd ?: return
        // Returning before the clear below keeps the ad, so a later loadAD can retry.
        val activity = activity() ?: return
        // Cleared so each ad is shown at most once.
        interstitialAd = null
        ad.setAdInteractionListener(object : SdkInterstitialAd.AdInteractionListener {
            override fun onAdClicked() = clickCallback()
            override fun onAdShow() = showCallback()
            override fun onAdClosed() = closeCallback()
        })
        ad.showInterstitialAd(activity)
    }
}
